/*
 * Wraps a Kotlin error callback as a one-argument Lambda whose invoke forwards its argument, null
 * included, to the stored callback.
 */
package app.friends.picker;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

/**
 * Adapts a one-argument callback and always returns Unit.INSTANCE.
 */
public final class ErrorCallbackWrapper extends Lambda implements Function1 {
    public final Function1<Throwable, Unit> callback;

    public ErrorCallbackWrapper(Function1<? super Throwable, Unit> function1) {
        super(1);
        this.callback = (Function1<Throwable, Unit>) function1;
    }

    @Override
    public Object invoke(Object obj) {
        // An argument that is not a Throwable or null makes this cast throw ClassCastException
        // before the callback runs.
        Throwable th = (Throwable) obj;
        if (th != null) {
            this.callback.invoke(th);
        } else {
            this.callback.invoke(null);
        }
        return Unit.INSTANCE;
    }
}
