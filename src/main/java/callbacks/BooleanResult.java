package callbacks;

/**
 * A yes/no answer delivered later.
 */
public final class BooleanResult {
    private BooleanResult() {
    }

    public interface Listener {
        void onResult(boolean result);
    }
}
