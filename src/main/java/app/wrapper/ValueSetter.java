/*
 * Runnable that, when run, overwrites the tracker's current field with the value captured at
 * construction, which may be null.
 */
package app.wrapper;

public final class ValueSetter implements Runnable {
    public final ActivityRecreation.ActivityTracker target;
    public final Object value;

    public ValueSetter(ActivityRecreation.ActivityTracker target, Object value) {
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        target.current = value;
    }
}
