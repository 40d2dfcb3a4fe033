package games.tasks;

/**
 * Delivers a capture overlay state to a listener.
 */
public final class OverlayStateNotifier implements p0_2.u_2 {
  public final int state;

  public OverlayStateNotifier(int state) {
    this.state = state;
  }

  @Override
  public final void accept(Object obj) {
    // A listener of any other type makes the cast throw ClassCastException.
    int state = this.state;
    ((l5.b_2.c_2) obj).onCaptureOverlayStateChanged(state);
  }
}
