/*
 * Holds the integer resource identifier for the app_name string; the private constructor stops the
 * class from being instantiated.
 */
package com.selnono.safejni;

public final class R$string {
    public static final int app_name = 2131755045;

    private R$string() {
    }
}
