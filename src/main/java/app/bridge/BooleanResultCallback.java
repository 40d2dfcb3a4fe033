/*
 * Stores each boolean delivered to this listener in the GameApp's lastResult field, overwriting
 * the earlier value so only the latest result is kept.
 */
package app.bridge;

import callbacks.BooleanResult;

import com.sellerex.titan.GameApp;

public final class BooleanResultCallback implements BooleanResult.Listener {
    public final GameApp app;

    public BooleanResultCallback(GameApp gameApp) {
        this.app = gameApp;
    }

    @Override
    public void onResult(boolean result) {
        app.lastResult = result;
    }
}
