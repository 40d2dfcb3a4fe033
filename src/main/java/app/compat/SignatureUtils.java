/*
 * Produces SHA-256 fingerprints of a package's signing certificates and compares them with a
 * FingerprintToken. FingerprintProvider has two implementations: the legacy one reads
 * PackageInfo.signatures and the SigningInfo one reads PackageInfo.signingInfo, and callers choose
 * between them by platform level. Both match methods first require the token's package name to
 * equal the requested one. They then rebuild a token from fresh fingerprints and compare the two,
 * except that the SigningInfo path hands a single fingerprint to the platform's
 * hasSigningCertificate.
 */
package app.compat;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;


public final class SignatureUtils {

    /**
     * Hashes the certificate's encoded bytes and returns null only when the digest algorithm is
     * unavailable; the legacy provider turns that null into a null list.
     */
    public static byte[] sha256Digest(@NonNull Signature signature) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA256");
            return messageDigest.digest(signature.toByteArray());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public final static class LegacyFingerprintProvider implements FingerprintProvider {

        @SuppressLint("PackageManagerGetSignatures")
        @Nullable
        @Override
        public List<byte[]> getFingerprintsForPackage(@NonNull String packageName, @NonNull PackageManager packageManager)
                throws PackageManager.NameNotFoundException {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Holds one digest per signature, in the platform's order; a single failed digest
            // discards the whole list, so a partial fingerprint set is never returned.
            List<byte[]> fingerprints = new ArrayList<>(packageInfo.signatures.length);
            for (Signature sig : packageInfo.signatures) {
                byte[] hash = sha256Digest(sig);
                if (hash == null) {
                    return null;
                }
                fingerprints.add(hash);
            }
            return fingerprints;
        }

        @Override
        public boolean packageMatchesToken(@NonNull String packageName, @NonNull PackageManager packageManager, @NonNull FingerprintToken fingerprintToken)
                throws IOException, PackageManager.NameNotFoundException {
            // A token stored for another package never matches, even when the certificates are the
            // same.
            if (!packageName.equals(fingerprintToken.getPackageName())) {
                return false;
            }
            List<byte[]> fingerprints = getFingerprintsForPackage(packageName, packageManager);
            if (fingerprints == null) {
                return false;
            }
            // Rebuilding a token from the live fingerprints lets FingerprintToken.equals decide
            // the match, because both sides are built the same way.
            FingerprintToken packageToken = FingerprintToken.create(packageName, fingerprints);
            return fingerprintToken.equals(packageToken);
        }
    }

    public final static class SigningInfoFingerprintProvider implements FingerprintProvider {

        @Nullable
        @Override
        public List<byte[]> getFingerprintsForPackage(@NonNull String packageName, @NonNull PackageManager packageManager)
                throws PackageManager.NameNotFoundException {
            final int flags = PackageManager.GET_SIGNING_CERTIFICATES;
            PackageInfo pkgInfo = packageManager.getPackageInfo(packageName, flags);
            List<byte[]> fingerprints = new ArrayList<>();
            SigningInfo signingInfo = pkgInfo.signingInfo;
            // With several signers every APK content signer is hashed; with one signer only the
            // first entry of the signing-certificate history is hashed. Digests are added without
            // a null check, so a failed digest shows up as a null element rather than as a null
            // list.
            if (signingInfo.hasMultipleSigners()) {
                for (Signature sig : signingInfo.getApkContentsSigners()) {
                    fingerprints.add(sha256Digest(sig));
                }
            } else {
                // has single signer
                fingerprints.add(sha256Digest(signingInfo.getSigningCertificateHistory()[0]));
            }
            return fingerprints;
        }

        @Override
        public boolean packageMatchesToken(@NonNull String packageName, @NonNull PackageManager packageManager, @NonNull FingerprintToken fingerprintToken)
                throws PackageManager.NameNotFoundException, IOException {
            if (!fingerprintToken.getPackageName().equals(packageName)) {
                return false;
            }
            List<byte[]> fingerprints = getFingerprintsForPackage(packageName, packageManager);
            if (fingerprints == null) {
                return false;
            }
            // A single fingerprint is checked by the platform against the token's first
            // fingerprint, not through token equality.
            if (fingerprints.size() == 1) {
                // CERT_INPUT_SHA256 tells the platform that the bytes are already a SHA-256
                // digest, so the platform compares them with the installed package's certificates
                // itself.
                return packageManager.hasSigningCertificate(packageName, fingerprintToken.getFingerprint(0), PackageManager.CERT_INPUT_SHA256);
            }
            // Two or more live fingerprints go through whole-token equality, as in the legacy
            // provider.
            FingerprintToken packageToken = FingerprintToken.create(packageName, fingerprints);
            return fingerprintToken.equals(packageToken);
        }
    }

    /**
     * Both methods may throw NameNotFoundException for a package that is not installed;
     * getFingerprintsForPackage may return null when it cannot produce fingerprints.
     */
    public interface FingerprintProvider {
        @Nullable
        List<byte[]> getFingerprintsForPackage(@NonNull String packageName, @NonNull PackageManager packageManager)
                throws PackageManager.NameNotFoundException;

        boolean packageMatchesToken(@NonNull String packageName, @NonNull PackageManager packageManager, @NonNull FingerprintToken fingerprintToken)
                throws IOException, PackageManager.NameNotFoundException;
    }


}
