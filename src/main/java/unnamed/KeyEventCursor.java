/*
 * Starts a cursor at position zero, tagged with the key sample's source code.
 */
package unnamed;

public final class KeyEventCursor {
    public int position;
    public int sourceType;

    public KeyEventCursor(KeySample keySample) {
        this.position = 0;
        this.sourceType = BiometricUtils.sourceToCode(keySample.source);
    }
}
