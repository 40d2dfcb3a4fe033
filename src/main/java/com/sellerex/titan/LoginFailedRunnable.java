/*
 * Carries a login error message to native Kakao.loginFailed when the runner executes it.
 */
package com.sellerex.titan;

public final class LoginFailedRunnable implements Runnable
{
    public final String errorString;

    public LoginFailedRunnable(String errorString)
    {
        this.errorString = errorString;
    }

    @Override
    public void run()
    {
        Kakao.loginFailed(errorString);
    }
}
