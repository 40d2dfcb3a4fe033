/*
 * Click listener that plays the shared tab-switch sound effect on every click, whatever view was
 * clicked.
 */
package com.sellerex.id.view;

import android.view.View;

import app.audio.SoundPlayer;

import com.sellerex.id.SupercellId;

public final class TabSwitchClickListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SupercellId.INSTANCE.getSharedServices$supercellId_release().getAudioPlayer().playAudioEffect(SoundPlayer.SoundEffect.TAB_SWITCH);
    }
}
