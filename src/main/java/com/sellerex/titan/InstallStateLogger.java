/*
 * Listener that the update flow registers for install-state updates; each update is only converted
 * to a string, and the result is discarded.
 */
package com.sellerex.titan;

import com.google.android.play.core.install.InstallState;

import java.util.Objects;

import com.google.android.play.core.install.InstallStateUpdatedListener;

public final class InstallStateLogger
    implements InstallStateUpdatedListener
{

    public InstallStateLogger()
    {
    }

    @Override
    public void onStateUpdate(InstallState installState)
    {
        Objects.toString(installState);
    }
}
