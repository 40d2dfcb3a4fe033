package games.tasks;

import com.google.android.gms.common.data.DataHolder;

/**
 * Wraps a loaded data holder in a result and hands it on.
 */
public final class BufferResultCallback extends p0_2.w_2<y4.b_2.a> {
  public BufferResultCallback(t3.d_2 holder) {
    super(holder);
  }

  @Override
  public final void zza(DataHolder holder) {
    a(new p0_2.d_2(holder));
  }
}
