/*
 * Checks with Robolectric that back presses in the support activity first return from the webchat
 * screen to the help center and then finish the activity once no screen is left. After every step
 * the main looper is idled so that fragment transactions run before i() is checked.
 */
package helpshift.bridge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.helpshift.activities.HSMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import helpcenter.HelpcenterFragment;
import webchat.WebchatFragment;

/** C3: the back-stack listener follows Helpshift's screens and closes the activity when none is left. */
@RunWith(RobolectricTestRunner.class)
public class BackStackListenerTest {
    @Test
    public void backFromWebchatShowsHelpcenterThenCloses() {
        HSMainActivity activity = Robolectric.buildActivity(HSMainActivity.class).setup().get();
        // Webchat opens on top of the help center, so the first back press returns to the help
        // center.
        activity.openWebchat();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.i() instanceof WebchatFragment);

        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.i() instanceof HelpcenterFragment);

        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // With no screen left, the second back press finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
