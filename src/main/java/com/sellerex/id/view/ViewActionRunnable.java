/*
 * Runnable whose kind picks an action on the stored ViewGroup. Kind 0 hides a FastScroll's bubble.
 * Any other kind makes a PinEntryView's edit text focusable again, including in touch mode.
 */
package com.sellerex.id.view;

import android.view.ViewGroup;

public final class ViewActionRunnable implements Runnable {
    // Selects which action this runnable performs
    public final int kind;
    public final ViewGroup group;

    public ViewActionRunnable(ViewGroup group, int kind) {
        this.kind = kind;
        this.group = group;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ViewGroup group = this.group;
        switch (this.kind) {
            case 0:
                // The group must match the kind, a FastScroll for 0 and a PinEntryView otherwise,
                // or the cast throws ClassCastException.
                FastScroll fastScroll = (FastScroll) group;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fastScroll, "this$0");
                fastScroll.hideBubble();
                return;
            default:
                PinEntryView pinEntryView = (PinEntryView) group;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pinEntryView, "this$0");
                // Focusable alone does not let a touch give the field focus in touch mode, so both
                // flags are set.
                pinEntryView.editText.setFocusable(true);
                pinEntryView.editText.setFocusableInTouchMode(true);
                return;
        }
    }
}
