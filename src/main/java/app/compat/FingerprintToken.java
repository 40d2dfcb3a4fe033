/*
 * Builds and reads a byte form of a package's certificate fingerprints. create sorts the
 * fingerprints, writes them with the name through DataOutputStream, and fills the parsed fields at
 * once. The byte-array constructor keeps only the bytes, and each getter calls read to parse them
 * on first use. Equality and hashing use only the stored bytes, so a token from create equals one
 * rebuilt from its serialize output.
 */
package app.compat;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A package name with its signing-certificate fingerprints, in one byte form: the package name
 * (modified UTF-8), the number of fingerprints, then each fingerprint's length and bytes. The
 * fingerprints are sorted first, so equal sets give equal bytes, and tokens compare by their bytes.
 */
public final class FingerprintToken {
    private final byte[] serialized;
    private String packageName;
    private List<byte[]> fingerprints;

    /** Wraps bytes made by {@link #serialize()}; they are read when first needed. */
    public FingerprintToken(@NonNull byte[] serialized) {
        this.serialized = serialized;
    }

    @NonNull
    public static FingerprintToken create(@NonNull String packageName, @NonNull List<byte[]> fingerprints)
            throws IOException {
        // Sorting a copy leaves the caller's list in its order.
        List<byte[]> sorted = new ArrayList<>(fingerprints);
        Collections.sort(sorted, FingerprintToken::compare);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream writer = new DataOutputStream(bytes);
        // writeUTF throws UTFDataFormatException when the encoded name exceeds 65535 bytes.
        writer.writeUTF(packageName);
        writer.writeInt(sorted.size());
        for (byte[] fingerprint : sorted) {
            writer.writeInt(fingerprint.length);
            writer.write(fingerprint);
        }
        writer.flush();
        FingerprintToken token = new FingerprintToken(bytes.toByteArray());
        token.packageName = packageName;
        // Filled here so getters on a new token never re-parse the bytes just written.
        token.fingerprints = sorted;
        return token;
    }

    @NonNull
    public byte[] serialize() {
        // A copy, so callers can't change the bytes that equals and hashCode depend on.
        return serialized.clone();
    }

    @NonNull
    public String getPackageName() throws IOException {
        read();
        return packageName;
    }

    public int getFingerprintCount() throws IOException {
        read();
        return fingerprints.size();
    }

    @NonNull
    public byte[] getFingerprint(int i) throws IOException {
        read();
        // An index outside 0 to count-1 throws IndexOutOfBoundsException; the clone keeps the
        // stored fingerprint unchanged.
        return fingerprints.get(i).clone();
    }

    private void read() throws IOException {
        // A set packageName marks the bytes as parsed.
        if (packageName != null) {
            return;
        }
        DataInputStream reader = new DataInputStream(new ByteArrayInputStream(serialized));
        String name = reader.readUTF();
        int count = reader.readInt();
        List<byte[]> read = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            byte[] fingerprint = new byte[reader.readInt()];
            // Truncated bytes end in EOFException from readInt or readFully.
            reader.readFully(fingerprint);
            read.add(fingerprint);
        }
        fingerprints = read;
        // Assigned last, so a read that throws leaves packageName null and the next getter parses
        // again.
        packageName = name;
    }

    /** Shorter arrays first, then byte by byte. */
    private static int compare(byte[] a, byte[] b) {
        if (a.length != b.length) {
            // Lengths are never negative, so this difference can't overflow.
            return a.length - b.length;
        }
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) {
                // Bytes compare signed: 0x80 (-128) sorts before 0x7F (127).
                return a[i] - b[i];
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        return this == other
                || other instanceof FingerprintToken && Arrays.equals(serialized, ((FingerprintToken) other).serialized);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(serialized);
    }
}
