/*
 * Layout change listener that queues the RootFrameLayout's propagateSystemWindowInsets runnable
 * whenever the observed view's layout changes.
 */
package com.sellerex.id.view;

import android.view.View;

public final class RootLayoutChangeListener implements View.OnLayoutChangeListener {
    // Every kind posts the same inset update
    public final int kind;
    public final RootFrameLayout rootFrameLayout;

    public RootLayoutChangeListener(RootFrameLayout layout, int kind) {
        this.kind = kind;
        this.rootFrameLayout = layout;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        RootFrameLayout rootFrameLayout = this.rootFrameLayout;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rootFrameLayout, "this$0");
        // post defers the inset update to the view's message queue, so it runs after the current
        // layout pass rather than inside it. The new and old bounds are ignored.
        rootFrameLayout.post(rootFrameLayout.propagateSystemWindowInsets);
    }
}
