/*
 * Static helpers: a random integer from 1 to 100, packing booleans into a long bit pattern, and
 * two fixed lookups from raw integers to small codes, where anything unlisted maps to 0.
 */
package unnamed;

import java.security.SecureRandom;

public final class BiometricUtils {
   public static int randomPercent() {
      // nextInt(100) gives 0 to 99, so the result lies in 1 to 100; each call builds a new
      // SecureRandom.
      return (new SecureRandom()).nextInt(100) + 1;
   }

   public static long bitsToLong(boolean... bits) {
      int n = bits.length;
      long l = 0L;

      long l2;
      // Each step shifts the accumulated value left and adds the current bit, so bits[0] ends up
      // most significant: (true, false, true) gives binary 101 = 5. With more than 64 entries the
      // earliest bits are shifted out, and no arguments give 0.
      for(int i = 0; i < n; l = (l << 1) + l2) {
         boolean d = bits[i];
         l2 = d ? 1L : 0L;
         ++i;
      }

      return l;
   }

   public static int toolTypeToCode(int toolType) {
      // Values 1 through 4 pass through unchanged; every other value, negatives included, becomes
      // 0.
      switch(toolType) {
      case 1:
      case 2:
      case 3:
      case 4:
         break;
      default:
         toolType = 0;
      }

      return toolType;
   }

   public static int sourceToCode(int source) {
      int code = 0;
      // Exact-match lookup: only the listed values give nonzero codes, so combined or nearby
      // values fall to the default 0.
      switch(source) {
      case 0:
         code = 17;
         break;
      case 1:
         code = 20;
         break;
      case 2:
         code = 16;
         break;
      case -256:
         code = 22;
         break;
      case 4:
         code = 14;
         break;
      case 8:
         code = 15;
         break;
      case 16:
         code = 19;
         break;
      case 255:
         code = 18;
         break;
      case 257:
         code = 9;
         break;
      case 513:
         code = 13;
         break;
      case 1025:
         code = 12;
         break;
      case 4098:
         code = 2;
         break;
      case 8194:
         code = 8;
         break;
      case 16386:
         code = 5;
         break;
      case 49154:
         code = 21;
         break;
      case 65540:
         code = 1;
         break;
      case 131076:
         code = 7;
         break;
      case 1048584:
         code = 3;
         break;
      case 2097152:
         code = 4;
         break;
      case 4194304:
         code = 6;
         break;
      case 16777232:
         code = 10;
         break;
      case 33554433:
         code = 11;
         break;
      default:
         code = 0;
      }

      return code;
   }
}
