package unnamed;

public final class TouchCursor {
    public int position;
    public int sourceType;
    public int toolType;

    /**
     * Reads source from maximum and tool type from count, matching how EventDispatcher fills
     * TrendSample.
     */
    public TouchCursor(TrendSample trendSample) {
        this.position = 0;
        this.sourceType = BiometricUtils.sensorTypeToCode(trendSample.maximum);
        this.toolType = BiometricUtils.levelToCode(trendSample.count);
    }
}
