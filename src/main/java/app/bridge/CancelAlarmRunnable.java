/*
 * Defers cancelling one alarm: run passes the id captured at construction to AlarmHandler.cancel,
 * so the cancel happens on whatever thread or queue the runnable is posted to.
 */
package app.bridge;

import alarm.AlarmHandler;

import com.sellerex.titan.GameApp;

public final class CancelAlarmRunnable implements Runnable {
    public final long alarmId;
    public final GameApp app;

    public CancelAlarmRunnable(GameApp gameApp, long alarmId) {
        this.app = gameApp;
        this.alarmId = alarmId;
    }

    @Override
    public final void run() {
        GameApp gameApp = this.app;
        long alarmId = this.alarmId;
        gameApp.getClass();
        AlarmHandler.cancel(alarmId);
    }
}
