package app.friends3;

/**
 * Script group of a name's first character, for NameComparator's buckets: 1 Hangul, 2 Japanese
 * kana, 3 Latin, 4 Cyrillic, 5 Thai, 6 Arabic, 7 Han, 8 digits, 9 anything else. The sorters put
 * their own script (secondary group) first and Hangul or Latin (primary group) second; 8 and 9
 * go last.
 */
public final class CollationKeys {

    public static final CollationKeys INSTANCE = new CollationKeys();

    private CollationKeys() {
    }

    public static char firstChar(String name) {
        return name.charAt(0);
    }

    public int groupOf(char c) {
        return codePointKey(c);
    }

    /**
     * Same groups for a whole code point, so characters outside the BMP (Han extensions, emoji)
     * are placed too.
     */
    public int codePointKey(int codePoint) {
        Character.UnicodeScript script;
        try {
            script = Character.UnicodeScript.of(codePoint);
        } catch (IllegalArgumentException e) {
            return 9;
        }
        switch (script) {
            case HANGUL:
                return 1;
            case HIRAGANA:
            case KATAKANA:
                return 2;
            case LATIN:
                return 3;
            case CYRILLIC:
                return 4;
            case THAI:
                return 5;
            case ARABIC:
                return 6;
            case HAN:
                return 7;
            default:
                return Character.isDigit(codePoint) ? 8 : 9;
        }
    }
}
