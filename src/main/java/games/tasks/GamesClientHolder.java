/*
 * Extends zzc and answers zzax with the zzbq given to the constructor, returning that same
 * instance on every call.
 */
package games.tasks;

import com.google.android.gms.games.internal.zzbq;
import com.google.android.gms.games.internal.zzc;

/**
 * Returns the zzbq it was created with.
 */
public final class GamesClientHolder extends zzc {
  public final zzbq provider;

  public GamesClientHolder(zzbq provider) {
    this.provider = provider;
  }

  @Override
  public final zzbq zzax() {
    return provider;
  }
}
