/*
 * Runnable that forwards an OK press to VirtualKeyboardHandler.inputOkPressed when it runs.
 */
package com.sellerex.titan;

public final class InputOkRunnable implements Runnable
{
    @Override
    public void run()
    {
        VirtualKeyboardHandler.inputOkPressed();
    }
}
