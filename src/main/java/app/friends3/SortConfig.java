/*
 * Process-wide sort selections held in static fields; defaultSort starts at 1, and currentSort and
 * previousSort start at 0.
 */
package app.friends3;

public final class SortConfig {

    public static int currentSort;

    public static int defaultSort = 1;

    public static int previousSort;
}
