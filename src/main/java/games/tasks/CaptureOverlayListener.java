package games.tasks;

import t3.j_2;

/**
 * Notifies listeners of capture overlay state changes.
 */
public final class CaptureOverlayListener extends p0_2.b_2<l5.b_2.c_2> {
  public CaptureOverlayListener(j_2 listeners) {
    super(listeners);
  }

  @Override
  public final void onCaptureOverlayStateChanged(int state) {
    a(new OverlayStateNotifier(state));
  }
}
