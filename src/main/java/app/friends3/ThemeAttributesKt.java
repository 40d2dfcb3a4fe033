/*
 * Resolves one of three default profile image attributes from the current theme, chosen by a
 * number, so the same number always gets the same image.
 */
package app.friends3;

import android.content.Context;
import android.util.TypedValue;

import com.kakao.sdk.friend.R;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeAttributesKt {
    public static final TypedValue getThemeAttr(Integer num, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        TypedValue typedValue = new TypedValue();
        // A null number counts as 0, and abs keeps negative remainders in range, so -4 gives 1 and
        // picks the second image.
        int imageIndex = Math.abs((num != null ? num.intValue() : 0) % 3);
        if (imageIndex != 0) {
            if (imageIndex != 1) {
                if (imageIndex != 2) {
                    return typedValue;
                }
                context.getTheme().resolveAttribute(R.attr.default_profile_image3, typedValue, true);
            } else {
                context.getTheme().resolveAttribute(R.attr.default_profile_image2, typedValue, true);
            }
        } else {
            context.getTheme().resolveAttribute(R.attr.default_profile_image1, typedValue, true);
        }
        return typedValue;
    }
}
