/*
 * Back-stack listener that, after each back-stack change, inspects the activity's current fragment
 * and passes a pair of flags to the activity. The pair depends on whether there is no fragment, a
 * help-center fragment or a webchat fragment; for any other fragment type nothing is called.
 */
package helpshift.bridge;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.helpshift.activities.HSMainActivity;

import helpcenter.HelpcenterFragment;

import webchat.WebchatFragment;

public final class BackStackListener
    implements FragmentManager.OnBackStackChangedListener {

  public final HSMainActivity activity;

  public BackStackListener(final HSMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onBackStackChanged() {
    Fragment currentFragment = activity.i();
    if (currentFragment == null) {
      // A null current fragment passes false then true.
      HSMainActivity.g(activity, false, true);
    } else if (currentFragment instanceof HelpcenterFragment) {
      HSMainActivity.g(activity, false, false);
    } else if (currentFragment instanceof WebchatFragment) {
      // Fragments of any other type fall through, so the previous flag state stays as it was.
      HSMainActivity.g(activity, true, false);
    }
  }
}
