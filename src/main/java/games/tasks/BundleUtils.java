/*
 * Gives bundles content-based hashing and equality instead of reference identity. computeHash
 * visits keys in sorted order, so equal entries hash alike whatever order they were inserted in.
 * It recurses into nested bundles, including those inside Object arrays and SparseArrays.
 * areBundlesEqual follows the same type cases. Primitive and CharSequence arrays go through the
 * Arrays helpers, and other values use their own hashCode and equals.
 */
package games.tasks;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.Arrays;
import java.util.Set;

/**
 * Content-based hashing and equality for bundles, descending into nested
 * bundles, arrays and sparse arrays.
 */
public final class BundleUtils {
  /**
   * Returns 0 for both null and empty bundles. Example: a single key "a" mapped to Integer 5 gives
   * 1*31 + 5 = 36.
   */
  public static int computeHash(Bundle bundle) {
    if (bundle == null) {
      return 0;
    }

    int size = bundle.size();
    if (size == 0) {
      return 0;
    }

    // Keys themselves are not hashed. They only fix the order in which values are mixed in.
    String[] stringArray = (String[]) bundle.keySet().toArray(new String[size]);
    Arrays.sort(stringArray);
    int hashCode = 1;
    for (String str : stringArray) {
      hashCode *= 31;
      Object obj = bundle.get(str);
      // A null value adds nothing, but the multiply by 31 has already run, so its position still
      // shifts later values.
      if (obj != null) {
        if (obj instanceof Bundle) {
          hashCode = computeHash((Bundle) obj) + hashCode;
        } else if (obj instanceof byte[]) {
          hashCode = Arrays.hashCode((byte[]) obj) + hashCode;
        } else if (obj instanceof char[]) {
          hashCode = Arrays.hashCode((char[]) obj) + hashCode;
        } else if (obj instanceof short[]) {
          hashCode = Arrays.hashCode((short[]) obj) + hashCode;
        } else if (obj instanceof float[]) {
          hashCode = Arrays.hashCode((float[]) obj) + hashCode;
        } else if (obj instanceof CharSequence[]) {
          hashCode += Arrays.hashCode((CharSequence[]) obj);
        } else if (obj instanceof Object[]) {
          // Elements mix like Arrays.hashCode, except that nested bundles use computeHash and null
          // counts as 0. Example: a one-element array holding null gives 31.
          Object[] objArr = (Object[]) obj;
          int arrayHash = 1;
          for (Object obj2 : objArr) {
            arrayHash *= 31;
            int computeHash = obj2 instanceof Bundle ? computeHash((Bundle) obj2) : obj2 == null ? 0 : obj2.hashCode();
            arrayHash += computeHash;
          }
          hashCode += arrayHash;
        } else if (obj instanceof SparseArray) {
          SparseArray sparseArray = (SparseArray) obj;
          int size2 = sparseArray.size();
          int sparseHash = 1;
          for (int index = 0; index < size2; index++) {
            // Each entry mixes in its key and then its value, with a multiply by 31 before each.
            // Example: key 2 with Integer 7 gives ((1*31)+2)*31 = 1023, plus 7 = 1030.
            sparseHash = ((sparseHash * 31) + sparseArray.keyAt(index)) * 31;
            Object valueAt = sparseArray.valueAt(index);
            int computeHash2 = valueAt instanceof Bundle ? computeHash((Bundle) valueAt) : valueAt == null ? 0 : valueAt.hashCode();
            sparseHash += computeHash2;
          }
          hashCode += sparseHash;
        } else {
          hashCode += obj.hashCode();
        }
      }
    }
    return hashCode;
  }

  /**
   * Returns true for the same reference, which covers both being null. Otherwise the key sets must
   * be equal and every value must match under its type-specific rule.
   */
  public static boolean areBundlesEqual(Bundle firstBundle, Bundle secondBundle) {
    if (firstBundle == secondBundle) {
      return true;
    }
    // Comparing sizes is a cheap reject before the key sets are compared.
    if (firstBundle == null || secondBundle == null || firstBundle.size() != secondBundle.size()) {
      return false;
    }

    Set<String> keySet = firstBundle.keySet();
    if (!keySet.equals(secondBundle.keySet())) {
      return false;
    }

    // The first bundle's value type picks the comparison, and the second value must be of the
    // matching type or the bundles differ.
    for (String str : keySet) {
      Object obj = firstBundle.get(str);
      Object obj2 = secondBundle.get(str);
      if (obj == null) {
        if (obj2 != null) {
          return false;
        }
      } else if (obj instanceof Bundle) {
        if (!(obj2 instanceof Bundle) || !areBundlesEqual((Bundle) obj, (Bundle) obj2)) {
          return false;
        }
      } else if (obj instanceof byte[]) {
        if (!(obj2 instanceof byte[]) || !Arrays.equals((byte[]) obj, (byte[]) obj2)) {
          return false;
        }
      } else if (obj instanceof char[]) {
        if (!(obj2 instanceof char[]) || !Arrays.equals((char[]) obj, (char[]) obj2)) {
          return false;
        }
      } else if (obj instanceof short[]) {
        if (!(obj2 instanceof short[]) || !Arrays.equals((short[]) obj, (short[]) obj2)) {
          return false;
        }
      } else if (obj instanceof float[]) {
        if (!(obj2 instanceof float[]) || !Arrays.equals((float[]) obj, (float[]) obj2)) {
          return false;
        }
      } else if (obj instanceof CharSequence[]) {
        if (!(obj2 instanceof CharSequence[]) || !Arrays.equals((CharSequence[]) obj, (CharSequence[]) obj2)) {
          return false;
        }
      } else if (obj instanceof Object[]) {
        if (!(obj2 instanceof Object[])) {
          return false;
        }
        // Elements are compared in order. Nulls must line up, nested bundles recurse, and anything
        // else uses equals.
        Parcelable[] parcelables = (Parcelable[]) obj;
        Parcelable[] parcelables2 = (Parcelable[]) obj2;
        // The same array reference skips the element loop.
        if (parcelables != parcelables2) {
          int length = parcelables.length;
          if (parcelables2.length != length) {
            return false;
          }
          for (int index = 0; index < length; index++) {
            Parcelable parcelable = parcelables[index];
            Parcelable parcelable2 = parcelables2[index];
            if (parcelable == null) {
              if (parcelable2 != null) {
                return false;
              }
            } else if (parcelable instanceof Bundle) {
              if (!(parcelable2 instanceof Bundle) || !areBundlesEqual((Bundle) parcelable, (Bundle) parcelable2)) {
                return false;
              }
            } else if (!parcelable.equals(parcelable2)) {
              return false;
            }
          }
        }
      } else if (obj instanceof SparseArray) {
        if (!(obj2 instanceof SparseArray)) {
          return false;
        }
        SparseArray sparseArray = (SparseArray) obj;
        SparseArray sparseArray2 = (SparseArray) obj2;
        if (sparseArray != sparseArray2) {
          int size = sparseArray.size();
          if (sparseArray2.size() != size) {
            return false;
          }
          for (int index = 0; index < size; index++) {
            // Keys are checked index by index alongside the values, not as a set.
            if (sparseArray.keyAt(index) != sparseArray2.keyAt(index)) {
              return false;
            }
            Object valueAt = sparseArray.valueAt(index);
            Object valueAt2 = sparseArray2.valueAt(index);
            if (valueAt == null) {
              if (valueAt2 != null) {
                return false;
              }
            } else if (valueAt instanceof Bundle) {
              if (!(valueAt2 instanceof Bundle) || !areBundlesEqual((Bundle) valueAt, (Bundle) valueAt2)) {
                return false;
              }
            } else if (!valueAt.equals(valueAt2)) {
              return false;
            }
          }
        }
      } else if (!obj.equals(obj2)) {
        return false;
      }
    }
    return true;
  }
}
