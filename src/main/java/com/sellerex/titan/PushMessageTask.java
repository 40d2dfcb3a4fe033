/*
 * Wraps one push data map in a Runnable so that Helpshift.handlePush can be posted to the UI
 * thread.
 */
package com.sellerex.titan;

import java.util.Map;

import com.helpshift.Helpshift;

public final class PushMessageTask implements Runnable
{
    public final Map data;

    public PushMessageTask(Map data)
    {
        this.data = data;
    }

    @Override
    public void run()
    {
        Helpshift.handlePush(this.data);
    }
}
