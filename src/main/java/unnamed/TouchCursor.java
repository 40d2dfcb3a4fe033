package unnamed;

public final class TouchCursor {
    public int position;
    public int sourceType;
    public int toolType;

    /**
     * Reads the source and tool type as EventDispatcher fills them into
     * TrendSample.
     */
    public TouchCursor(TrendSample trendSample) {
        this.position = 0;
        this.sourceType = BiometricUtils.sourceToCode(trendSample.source);
        this.toolType = BiometricUtils.toolTypeToCode(trendSample.toolType);
    }
}
