/*
 * Declares an empty final class with no fields or methods.
 */
package com.sellerex.id.view;

public final class EmptyMarker {
}
