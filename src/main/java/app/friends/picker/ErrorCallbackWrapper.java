package app.friends.picker;

import ae.c0_2;

import app.functions.l_2;

import pe.v_2;

/**
 * Adapts a one-argument callback and always returns c0_2.INSTANCE.
 */
public final class ErrorCallbackWrapper extends v_2 implements l_2 {
    public final l_2<Throwable, c0_2> callback;

    public ErrorCallbackWrapper(l_2<? super Throwable, c0_2> function1) {
        super(1);
        this.callback = (l_2<Throwable, c0_2>) function1;
    }

    @Override
    public Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        // Both branches forward obj unchanged, so a null is passed on to callback, not dropped.
        if (th != null) {
            this.callback.invoke(th);
        } else {
            this.callback.invoke(null);
        }
        return c0_2.INSTANCE;
    }
}
