/*
 * Holds the shared comparator instances; nameSorter picks its locale strategy once, when this
 * class initializes.
 */
package app.friends3;

public final class Comparators {

    public static final Comparators INSTANCE = new Comparators();

    public static final NameComparator nameSorter = new NameComparator();
    public static final FallbackNameComparator fallbackSorter = new FallbackNameComparator();
}
