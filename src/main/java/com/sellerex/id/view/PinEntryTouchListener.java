/*
 * Touch listener that forwards every touch event to the PinEntryView's onTouchEvent.
 */
package com.sellerex.id.view;

import android.view.MotionEvent;
import android.view.View;

public final class PinEntryTouchListener implements View.OnTouchListener {
    public final PinEntryView pinEntryView;

    public PinEntryTouchListener(PinEntryView pinEntryView) {
        this.pinEntryView = pinEntryView;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        PinEntryView pinEntryView = this.pinEntryView;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pinEntryView, "this$0");
        pinEntryView.onTouchEvent(motionEvent);
        // Returning true consumes the event, so the touched view's own onTouchEvent is not called.
        return true;
    }
}
