/*
 * Orders Named values by name without regard to locale. Null or blank names go last. Other names
 * compare first by the CollationKeys group of their first character, then by that character's raw
 * value, and finally by String.compareTo.
 */
package app.friends3;

import java.util.Comparator;

import kotlin.text.StringsKt;

public final class FallbackNameComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        Named named = (Named) first;
        Named otherNamed = (Named) second;
        return compareNames(named != null ? named.getName() : null, otherNamed != null ? otherNamed.getName() : null);
    }

    public final int compareNames(String name, String otherName) {
        if ((name == null || StringsKt.isBlank(name)) && (otherName == null || StringsKt.isBlank(otherName))) {
            return 0;
        }
        if (name == null || StringsKt.isBlank(name)) {
            return 1;
        }
        if (otherName == null || StringsKt.isBlank(otherName)) {
            return -1;
        }
        char firstChar = CollationKeys.firstChar(name);
        char otherFirstChar = CollationKeys.firstChar(otherName);
        int groupDiff = CollationKeys.INSTANCE.groupOf(firstChar) - CollationKeys.INSTANCE.groupOf(otherFirstChar);
        if (groupDiff != 0) {
            return groupDiff;
        }
        // Example: 'b' and 'd' in the same group give 98 - 100 = -2; only identical first
        // characters reach compareTo.
        int charDiff = firstChar - otherFirstChar;
        return charDiff == 0 ? name.compareTo(otherName) : charDiff;
    }
}
