// Stand-in for the Kakao SDK v2, which the Maven registry does not serve: only the members the tree calls (PickerClientActivity).
package com.kakao.sdk.friend.client;

import android.os.Bundle;

import app.friends3.SortConfig;

import com.kakao.sdk.friend.R;

import kakao.picker.ui.PickerActivity;

/**
 * Stand-in for the Kakao SDK v2 friend module's picker activity: the screen PickerClient starts.
 * PickerActivity chooses and adds the picker's screen; this gives it its container and, for a popup,
 * the window size PickerActivity worked out (SortConfig.defaultSort by SortConfig.previousSort).
 */
public final class PickerClientActivity extends PickerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kakao_sdk_activity_picker);
        if (session.popup) {
            getWindow().setLayout(SortConfig.defaultSort, SortConfig.previousSort);
        }
    }
}
