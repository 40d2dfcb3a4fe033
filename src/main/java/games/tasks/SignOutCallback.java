/*
 * Adapts a t3.d_2 result sink to BaseGmsClient.SignOutCallbacks. Both setResult and
 * setFailedResult call onSignOutComplete, so the caller learns that sign-out finished but not
 * whether it succeeded.
 */
package games.tasks;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * Reports sign-out completion whether the result succeeded or failed.
 */
public final class SignOutCallback implements t3.d_2 {
  public final BaseGmsClient.SignOutCallbacks signOutCallback;

  public SignOutCallback(BaseGmsClient.SignOutCallbacks signOutCallback) {
    this.signOutCallback = signOutCallback;
  }

  @Override
  public final void setFailedResult(Status status) {
    this.signOutCallback.onSignOutComplete();
  }

  @Override
  public final void setResult(Object obj) {
    this.signOutCallback.onSignOutComplete();
  }
}
