package unnamed;

public final class TouchCursor {
    public int position;
    public int sourceType;
    public int toolType;

    /**
     * Reads source from j and tool type from k, matching how EventDispatcher fills
     * TrendSample.
     */
    public TouchCursor(TrendSample trendSample) {
        this.position = 0;
        this.sourceType = BiometricUtils.sensorTypeToCode(trendSample.j);
        this.toolType = BiometricUtils.levelToCode(trendSample.k);
    }
}
