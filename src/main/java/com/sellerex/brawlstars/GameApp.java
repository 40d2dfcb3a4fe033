/*
 * Game activity that, after the base onCreate, hands itself through reflection to a static
 * setActivityAndRunner method on a class named by string, as both the Activity and the
 * ActivityRunner. The explicit parameter types select that exact signature. The other overrides
 * only call the base class.
 */
package com.sellerex.brawlstars;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sellerex.titan.ActivityRunner;
import com.sellerex.titan.ReflectionUtils;

public class GameApp extends com.sellerex.titan.GameApp implements ActivityRunner {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ReflectionUtils.callStaticMethod("com.sellerex.titan.Kakao", "setActivityAndRunner", new Object[]{this, this}, new Class[]{Activity.class, ActivityRunner.class});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }
}
