/*
 * Runnable that starts the held ValueAnimator when run. The stored mode chooses a switch branch,
 * but every branch, including the default, makes the same start() call.
 */
package app.ninepatch;

import android.animation.ValueAnimator;

public final class AnimatorStarter
    implements Runnable {

  public final int mode;
  public final ValueAnimator animator;

  public AnimatorStarter(final ValueAnimator animator, final int mode) {
    this.mode = mode;
    this.animator = animator;
  }

  @Override public final void run() {
    switch (this.mode) {
      case 0:
        this.animator.start();
        return;
      case 1:
        this.animator.start();
        return;
      default:
        this.animator.start();
        return;
    }
  }
}
