package games.tasks;

/**
 * Passes the listener to the given action.
 */
public final class ListenerNotifier extends p0_2.j1_2 {
  public final p0_2.u_2 consumer;

  public ListenerNotifier(p0_2.u_2 consumer) {
    this.consumer = consumer;
  }

  @Override
  public final void notifyListener(Object listener) {
    // The listener is passed on uncast; the consumer does the cast.
    consumer.accept(listener);
  }
}
