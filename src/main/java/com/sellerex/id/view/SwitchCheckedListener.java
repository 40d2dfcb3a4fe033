/*
 * Checked-change listener that relays each change to the listener stored in the Switch's
 * checkedChangeListener field.
 */
package com.sellerex.id.view;

import android.widget.CompoundButton;

public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Switch switchView;

    public SwitchCheckedListener(Switch switchView) {
        this.switchView = switchView;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Switch switchView = this.switchView;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(switchView, "this$0");
        // The field is read on every event, so a listener set or cleared later takes effect at
        // once. When the field is null, the change is dropped.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = switchView.checkedChangeListener;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(compoundButton, isChecked);
        }
    }
}
