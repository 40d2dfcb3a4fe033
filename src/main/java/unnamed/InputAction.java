package unnamed;

/**
 * Input and lifecycle actions. The declaration order is fixed by the ordinal switches of the
 * callers: the five motion actions take ordinals 0-4 (TrendSample, MilalorManager2), KEY_DOWN and
 * KEY_UP 5 and 6 (KeySample.actionCode), ON_RESUME, ON_PAUSE and ON_STOP 17, 18 and 19
 * (LifeCycleSample.stateOf). Motion actions carry the code EventDispatcher stores for them.
 */
public enum InputAction {
    DOWN(1), POINTER_DOWN(2), MOVE(3), POINTER_UP(4), UP(5),
    KEY_DOWN(0), KEY_UP(0),
    UNKNOWN(0), ON_CREATE(0), ON_START(0), ON_RESTART(0), ON_DESTROY(0), ON_WINDOW_FOCUS_GAINED(0),
    ON_WINDOW_FOCUS_LOST(0), ON_ATTACHED_TO_WINDOW(0), ON_DETACHED_FROM_WINDOW(0), ON_CONTENT_CHANGED(0),
    ON_RESUME(0), ON_PAUSE(0), ON_STOP(0);

    public final int code;

    InputAction(int code) {
        this.code = code;
    }

    /**
     * The motion action stored under code (1 to 5); UNKNOWN for any other code.
     */
    public static InputAction fromCode(int code) {
        for (InputAction action : values()) {
            if (action.code != 0 && action.code == code) {
                return action;
            }
        }
        return UNKNOWN;
    }
}
