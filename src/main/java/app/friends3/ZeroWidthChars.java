/*
 * Characters that NameComparator trims from both ends of friend names before ordering them.
 */
package app.friends3;

public final class ZeroWidthChars {
    public static final char[] chars = {6158, '\u200b', 8204, 8205, 8288};
}
