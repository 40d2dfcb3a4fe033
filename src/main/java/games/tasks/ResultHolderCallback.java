package games.tasks;

import com.google.android.gms.common.data.DataHolder;

import games.api.i_2;

/**
 * Wraps a loaded data holder in a result and hands it on.
 */
public final class ResultHolderCallback extends p0_2.w_2<i_2.a> {
  public ResultHolderCallback(t3.d_2 holder) {
    super(holder);
  }

  @Override
  public final void zzg(DataHolder holder) {
    a(new p0_2.f_2(holder));
  }
}
