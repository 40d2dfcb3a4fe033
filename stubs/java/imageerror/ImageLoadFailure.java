package imageerror;

/**
 * Stand-in for the failure the Kakao Games SDK's ImageDownloader reports (imageerror.ImageLoadFailure).
 */
public final class ImageLoadFailure {
    public enum FailType { IO_ERROR, DECODING_ERROR, NETWORK_DENIED, OUT_OF_MEMORY, UNKNOWN }

    private final FailType type;
    private final Throwable cause;

    public ImageLoadFailure(FailType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    @Override
    public String toString() {
        return type + (cause == null ? "" : ": " + cause);
    }
}
