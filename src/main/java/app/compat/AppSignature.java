/*
 * Captures the SHA-256 fingerprints of a package's signing certificates as a FingerprintToken, and
 * later checks an installed package against that token. create and matches each pick the
 * fingerprint provider by platform level, so stored and live fingerprints come from the same kind
 * of source on one device. Every failure in create yields null and every failure in matches yields
 * false, so callers never see the package-manager or IO exceptions. serialize and deserialize move
 * only the token's bytes.
 */
package app.compat;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.List;

public final class AppSignature {
    public final FingerprintToken token;

    public AppSignature(FingerprintToken token) {
        this.token = token;
    }

    @Nullable
    public static AppSignature create(@NonNull String packageName, @NonNull PackageManager packageManager) {
        List<byte[]> fingerprints;
        try {
            SignatureUtils.FingerprintProvider fingerprintProvider;

            // API 28 is where PackageInfo.signingInfo appears; older platforms only expose the
            // flat signature array.
            if (Build.VERSION.SDK_INT >= 28) {
                fingerprintProvider = new SignatureUtils.SigningInfoFingerprintProvider();
            } else {
                fingerprintProvider = new SignatureUtils.LegacyFingerprintProvider();
            }
            fingerprints = fingerprintProvider.getFingerprintsForPackage(packageName, packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        if (fingerprints == null) {
            // a fingerprint digest could not be computed
            return null;
        }

        try {
            // An IOException while building the token is reported the same way as a missing
            // package: as null.
            FingerprintToken token = FingerprintToken.create(packageName, fingerprints);
            return new AppSignature(token);
        } catch (IOException e) {
            return null;
        }

    }

    @NonNull
    public byte[] serialize() {
        return token.serialize();
    }

    @NonNull
    public static AppSignature deserialize(@NonNull byte[] serialized) {
        return new AppSignature(new FingerprintToken(serialized));
    }

    public boolean matches(@NonNull String packageName, @NonNull PackageManager packageManager) {
        SignatureUtils.FingerprintProvider fingerprintProvider;

        if (Build.VERSION.SDK_INT >= 28) {
            fingerprintProvider = new SignatureUtils.SigningInfoFingerprintProvider();
        } else {
            fingerprintProvider = new SignatureUtils.LegacyFingerprintProvider();
        }

        try {
            return fingerprintProvider.packageMatchesToken(packageName, packageManager, token);
        } catch (IOException | PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
