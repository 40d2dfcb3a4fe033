/*
 * Orders friend list entries by name, using rules picked from the device's first system locale.
 * compare trims the ZeroWidthChars characters from both ends of each name and hands off to
 * compareNames. compareNames puts null or blank names last, ranks the rest by a bucket that the
 * SortStrategy derives from the CollationKeys group of the first character, and breaks bucket ties
 * with a Collator for the strategy's locale. The strategy and collator are fixed in the
 * constructor, so a later change of system locale does not affect an existing instance.
 */
package app.friends3;

import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

import model.FriendList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class NameComparator implements Comparator {

    /**
     * Created once from the strategy's locale; compareNames consults it only when two names land
     * in the same bucket.
     */
    public Collator collator;

    /**
     * Chosen by createStrategy in the constructor; supplies the group-to-bucket mapping and the
     * collator's locale.
     */
    public SortStrategy strategy;

    /**
     * Used for languages without a dedicated sorter, and with English when the system reports no
     * locale; names whose first character is in group 3 come first, then group 1.
     */
    public static final class DefaultLocaleSorter implements SortStrategy {

        public final Locale locale;

        public DefaultLocaleSorter(Locale locale) {
            Intrinsics.checkNotNullParameter(locale, "locale");
            this.locale = locale;
        }

        @Override
        public int getBucket(int group) {
            return SortStrategyDefaults.defaultBucket(this, group);
        }

        @Override
        public Collator getCollator() {
            return SortStrategyDefaults.defaultCollator(this);
        }

        @Override
        public int getPrimaryGroup() {
            return 1;
        }

        @Override
        public int getSecondaryGroup() {
            return 3;
        }

        @Override
        public Locale getLocale() {
            return this.locale;
        }
    }

    /**
     * Swaps the default order so that group 1 sorts ahead of group 3, with its collator fixed to
     * Korean.
     */
    public static final class KoreanSorter implements SortStrategy {

        public final Locale locale;

        public KoreanSorter() {
            Locale KOREAN = Locale.KOREAN;
            Intrinsics.checkNotNullExpressionValue(KOREAN, "KOREAN");
            this.locale = KOREAN;
        }

        @Override
        public int getBucket(int group) {
            return SortStrategyDefaults.defaultBucket(this, group);
        }

        @Override
        public Collator getCollator() {
            return SortStrategyDefaults.defaultCollator(this);
        }

        @Override
        public int getPrimaryGroup() {
            return 3;
        }

        @Override
        public int getSecondaryGroup() {
            return 1;
        }

        @Override
        public Locale getLocale() {
            return this.locale;
        }
    }

    /**
     * Puts group 2 first and group 1 second; group 3 falls in with the unlisted groups in bucket
     * 3.
     */
    public static final class JapaneseSorter implements SortStrategy {

        public final Locale locale;

        public JapaneseSorter() {
            Locale JAPANESE = Locale.JAPANESE;
            Intrinsics.checkNotNullExpressionValue(JAPANESE, "JAPANESE");
            this.locale = JAPANESE;
        }

        @Override
        public int getBucket(int group) {
            return SortStrategyDefaults.defaultBucket(this, group);
        }

        @Override
        public Collator getCollator() {
            return SortStrategyDefaults.defaultCollator(this);
        }

        @Override
        public int getPrimaryGroup() {
            return 1;
        }

        @Override
        public int getSecondaryGroup() {
            return 2;
        }

        @Override
        public Locale getLocale() {
            return this.locale;
        }
    }

    /**
     * Like the Thai, Arabic and Chinese sorters, ranks a group of its own first (here 4) and group
     * 1 second, with a collator for its language.
     */
    public static final class RussianSorter implements SortStrategy {

        public final Locale locale = new Locale("ru");

        @Override
        public int getBucket(int group) {
            return SortStrategyDefaults.defaultBucket(this, group);
        }

        @Override
        public Collator getCollator() {
            return SortStrategyDefaults.defaultCollator(this);
        }

        @Override
        public int getPrimaryGroup() {
            return 1;
        }

        @Override
        public int getSecondaryGroup() {
            return 4;
        }

        @Override
        public Locale getLocale() {
            return this.locale;
        }
    }

    /**
     * Group 5 first, group 1 second, Thai collator.
     */
    public static final class ThaiSorter implements SortStrategy {

        public final Locale locale = new Locale("th");

        @Override
        public int getBucket(int group) {
            return SortStrategyDefaults.defaultBucket(this, group);
        }

        @Override
        public Collator getCollator() {
            return SortStrategyDefaults.defaultCollator(this);
        }

        @Override
        public int getPrimaryGroup() {
            return 1;
        }

        @Override
        public int getSecondaryGroup() {
            return 5;
        }

        @Override
        public Locale getLocale() {
            return this.locale;
        }
    }

    /**
     * Group 6 first, group 1 second, Arabic collator.
     */
    public static final class ArabicSorter implements SortStrategy {

        public final Locale locale = new Locale("ar");

        @Override
        public int getBucket(int group) {
            return SortStrategyDefaults.defaultBucket(this, group);
        }

        @Override
        public Collator getCollator() {
            return SortStrategyDefaults.defaultCollator(this);
        }

        @Override
        public int getPrimaryGroup() {
            return 1;
        }

        @Override
        public int getSecondaryGroup() {
            return 6;
        }

        @Override
        public Locale getLocale() {
            return this.locale;
        }
    }

    /**
     * Group 7 first, group 1 second, Chinese collator.
     */
    public static final class ChineseSorter implements SortStrategy {

        public final Locale locale;

        public ChineseSorter() {
            Locale CHINESE = Locale.CHINESE;
            Intrinsics.checkNotNullExpressionValue(CHINESE, "CHINESE");
            this.locale = CHINESE;
        }

        @Override
        public int getBucket(int group) {
            return SortStrategyDefaults.defaultBucket(this, group);
        }

        @Override
        public Collator getCollator() {
            return SortStrategyDefaults.defaultCollator(this);
        }

        @Override
        public int getPrimaryGroup() {
            return 1;
        }

        @Override
        public int getSecondaryGroup() {
            return 7;
        }

        @Override
        public Locale getLocale() {
            return this.locale;
        }
    }

    /**
     * Lets each language sorter choose which two first-character groups lead the order and which
     * locale breaks ties; the nested defaults hold the shared logic every sorter here delegates
     * to.
     */
    public interface SortStrategy {
        int getBucket(int group);

        Collator getCollator();

        Locale getLocale();

        int getPrimaryGroup();

        int getSecondaryGroup();

        final class SortStrategyDefaults {
            /**
             * Maps a group to its rank: the secondary group ranks 1, the primary group 2, group 8
             * ranks 4, group 9 ranks 5 and every other group 3. Example with DefaultLocaleSorter:
             * group 3 gives 1, group 1 gives 2, group 0 gives 3 and group 9 gives 5.
             */
            public static int defaultBucket(SortStrategy sortStrategy, int group) {
                Intrinsics.checkNotNullParameter(sortStrategy, "this");
                if (group == sortStrategy.getSecondaryGroup()) {
                    return 1;
                }
                if (group == sortStrategy.getPrimaryGroup()) {
                    return 2;
                }
                if (group == 8) {
                    return 4;
                }
                return group == 9 ? 5 : 3;
            }

            /**
             * Returns Collator.getInstance for the strategy's locale; NameComparator calls it once
             * per instance.
             */
            public static Collator defaultCollator(SortStrategy sortStrategy) {
                Intrinsics.checkNotNullParameter(sortStrategy, "this");
                Collator collatorInstance = Collator.getInstance(sortStrategy.getLocale());
                Intrinsics.checkNotNullExpressionValue(collatorInstance, "getInstance(locale)");
                return collatorInstance;
            }
        }
    }

    /**
     * The strategy must be assigned before the collator, because the collator comes from the
     * strategy's locale.
     */
    public NameComparator() {
        SortStrategy sortStrategy = createStrategy();
        this.strategy = sortStrategy;
        this.collator = sortStrategy.getCollator();
    }

    /**
     * Returns a negative value when name sorts first. Null and blank names tie with each other and
     * follow every non-blank name. Otherwise the bucket difference decides, and equal buckets fall
     * back to the locale collator. Example with KoreanSorter: a group-1 name against a group-3
     * name gives 1 - 2 = -1, so the group-1 name comes first whatever the collator says.
     */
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
        // A name starting with a surrogate pair is grouped by its full code point
        int group = Character.isSurrogate(StringsKt.first(name)) ? CollationKeys.INSTANCE.codePointKey(Character.codePointAt(name, 0)) : CollationKeys.INSTANCE.groupOf(CollationKeys.firstChar(name));
        int otherGroup = Character.isSurrogate(StringsKt.first(otherName)) ? CollationKeys.INSTANCE.codePointKey(Character.codePointAt(otherName, 0)) : CollationKeys.INSTANCE.groupOf(CollationKeys.firstChar(otherName));
        // Buckets run from 1 to 5, so the difference stays within -4..4 and cannot overflow.
        int bucket = this.strategy.getBucket(group) - this.strategy.getBucket(otherGroup);
        return bucket == 0 ? this.collator.compare(name, otherName) : bucket;
    }

    /**
     * Reads the system-wide configuration rather than an activity's, so an app-level locale
     * override is not seen.
     */
    public final SortStrategy createStrategy() {
        LocaleListCompat localeListCompat = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
        Intrinsics.checkNotNullExpressionValue(localeListCompat, "getLocales(Resources.getSystem().configuration)");
        if (localeListCompat.isEmpty()) {
            Locale ENGLISH = Locale.ENGLISH;
            Intrinsics.checkNotNullExpressionValue(ENGLISH, "ENGLISH");
            return new DefaultLocaleSorter(ENGLISH);
        }
        // Only the first locale's language code is compared; a device set to Korean, then English,
        // gets KoreanSorter.
        String language = localeListCompat.get(0).getLanguage();
        if (Intrinsics.areEqual(language, Locale.KOREAN.getLanguage())) {
            return new KoreanSorter();
        }
        if (Intrinsics.areEqual(language, Locale.JAPANESE.getLanguage())) {
            return new JapaneseSorter();
        }
        if (Intrinsics.areEqual(language, "ru")) {
            return new RussianSorter();
        }
        if (Intrinsics.areEqual(language, "th")) {
            return new ThaiSorter();
        }
        if (Intrinsics.areEqual(language, "ar")) {
            return new ArabicSorter();
        }
        if (Intrinsics.areEqual(language, Locale.CHINESE.getLanguage())) {
            return new ChineseSorter();
        }
        // Rebuilds the locale from the language alone, so the region of the system locale does not
        // influence the collator.
        return new DefaultLocaleSorter(new Locale(language));
    }

    /**
     * Casts both arguments to FriendList.FriendItem; a null item is treated as a null name and so
     * sorts last.
     */
    @Override
    public int compare(Object first, Object second) {
        FriendList.FriendItem friendItem = (FriendList.FriendItem) first;
        FriendList.FriendItem otherFriendItem = (FriendList.FriendItem) second;
        String name = friendItem != null ? friendItem.name : null;
        if (name != null) {
            Intrinsics.checkNotNullParameter(name, "<this>");
            char[] chars = ZeroWidthChars.chars;
            // Only leading and trailing ZeroWidthChars characters are removed; any inside the name
            // stay and reach the collator.
            name = StringsKt.trim(name, Arrays.copyOf(chars, chars.length));
        } else {
            name = null;
        }
        String otherName = otherFriendItem != null ? otherFriendItem.name : null;
        if (otherName != null) {
            Intrinsics.checkNotNullParameter(otherName, "<this>");
            char[] otherChars = ZeroWidthChars.chars;
            otherName = StringsKt.trim(otherName, Arrays.copyOf(otherChars, otherChars.length));
        }
        return compareNames(name, otherName);
    }
}
