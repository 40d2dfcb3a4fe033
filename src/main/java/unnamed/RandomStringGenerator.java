/*
 * Builds random 36-character strings, drawing each character uniformly with SecureRandom from an
 * allowed alphabet. By default the alphabet is the 62 ASCII letters and digits. generate fills one
 * reused buffer and copies it into a new String.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.Locale;

public final class RandomStringGenerator {
    public final char[] allowedChars;
    public final char[] buffer;

    public final SecureRandom random;

    public static final String ALPHANUMERIC;

    static {
        String upperCase = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        // Locale.ROOT keeps the lowercase letters plain ASCII whatever the device locale is.
        String lowerCase = upperCase.toLowerCase(Locale.ROOT);
        ALPHANUMERIC = upperCase + lowerCase + "0123456789";
    }

    public RandomStringGenerator() {
        this(new SecureRandom(), ALPHANUMERIC);
    }

    public RandomStringGenerator(SecureRandom random, String allowed) {
        // An alphabet of fewer than two characters, including an empty string, throws.
        if(allowed.length() < 2) {
            throw new IllegalArgumentException("allowed characters must include at least 2 characters");
        } else {
            this.allowedChars = allowed.toCharArray();
            this.buffer = new char[36];
            this.random = random;
        }
    }

    public final String generate() {
        int index = 0;

        while(true) {
            char[] target = this.buffer;
            if(index >= target.length) {
                return new String(this.buffer);
            }

            char[] chars = this.allowedChars;
            // nextInt(n) returns a value from 0 to n minus 1, so every allowed character is
            // equally likely.
            target[index] = chars[this.random.nextInt(chars.length)];
            ++index;
        }
    }
}
