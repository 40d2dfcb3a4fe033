/*
 * Runnable that calls the RootFrameLayout's propagateSystemWindowInsets runnable directly, on
 * whatever thread runs it, with no post or delay.
 */
package com.sellerex.id.view;

public final class RootLayoutRunnable implements Runnable {
    // Every kind runs the same inset propagation
    public final int kind;
    public final RootFrameLayout rootFrameLayout;

    public RootLayoutRunnable(RootFrameLayout layout, int kind) {
        this.kind = kind;
        this.rootFrameLayout = layout;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RootFrameLayout rootFrameLayout = this.rootFrameLayout;
        rootFrameLayout.propagateSystemWindowInsets.run();
    }
}
