/*
 * Reports a failed login result to native Kakao.loginFailed, using the result's toString text as
 * the message.
 */
package com.sellerex.titan;

import com.teltarix.KGResult;

public final class LoginResultFailedRunnable implements Runnable
{
    public final KGResult result;

    public LoginResultFailedRunnable(KGResult result)
    {
        this.result = result;
    }

    @Override
    public void run()
    {
        Kakao.loginFailed(result.toString());
    }
}
