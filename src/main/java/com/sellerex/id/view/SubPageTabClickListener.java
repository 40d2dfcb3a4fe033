/*
 * Click listener for a SubPageTabLayout that plays the shared tab-switch sound and marks the
 * clicked view selected.
 */
package com.sellerex.id.view;

import android.view.View;

import app.audio.SoundPlayer;

import com.google.android.material.tabs.TabLayout;
import com.sellerex.id.SupercellId;

public final class SubPageTabClickListener implements View.OnClickListener {
    public final SubPageTabLayout tabLayout;

    public SubPageTabClickListener(SubPageTabLayout subPageTabLayout) {
        this.tabLayout = subPageTabLayout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TabLayout tabLayout = this.tabLayout;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tabLayout, "this$0");
        // The sound plays only when there is more than one tab. With a single tab the click is
        // silent, but the view is still selected below.
        if (tabLayout.getTabCount() > 1) {
            SupercellId.INSTANCE.getSharedServices$supercellId_release().getAudioPlayer().playAudioEffect(SoundPlayer.SoundEffect.TAB_SWITCH);
        }
        view.setSelected(true);
    }
}
