package kakao.config;

import com.kakao.sdk.friend.model.PickerOrientation;
import com.kakao.sdk.friend.model.ViewAppearance;

/**
 * The picker's look: a forced day or night theme, and a fixed orientation.
 */
public final class PickerConfig {
    public final ViewAppearance appearance;
    public final PickerOrientation orientation;

    public PickerConfig(ViewAppearance appearance, PickerOrientation orientation) {
        this.appearance = appearance;
        this.orientation = orientation;
    }
}
