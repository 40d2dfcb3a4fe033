package ads.support;

import com.google.android.gms.ads.internal.util.zzb;

/**
 * Hands the current thread to the task, then runs it.
 */
public final class ThreadBinder implements Runnable {

  public final zzb utility;

  public ThreadBinder(zzb command) {
    utility = command;
  }

  @Override
  public final void run() {
    // The thread is recorded on utility before zza runs, so it is already set while the task
    // executes.
    zzb.zzc(utility, Thread.currentThread());
    utility.zza();
  }
}
