/*
 * Supplies the name that FallbackNameComparator orders by; a null return sorts last.
 */
package app.friends3;

public interface Named {
    String getName();
}
