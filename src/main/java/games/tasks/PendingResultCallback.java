/*
 * Completes a TaskCompletionSource once a PendingResult reports its status. onComplete fetches the
 * result and asks checker.zzc whether the status counts as success. On success it sets the
 * converted result. Otherwise errorConverter may pull exception data from the result. If that data
 * is non-null, exceptionConverter builds the exception from it and from the status passed through
 * x4.h_2.zzb. If it is null, a plain ApiException from that status is used.
 */
package games.tasks;

import games.tasks.h0_2;
import games.tasks.j0_2;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.TimeUnit;

/**
 * Callback that will convert the value of the PendingResult and set the task result or exception.
 */
public final class PendingResultCallback implements PendingResult.StatusListener {

  public final PendingResult pendingResult;
  public final j0_2 checker;
  public final TaskCompletionSource taskSource;
  public final PendingResultUtil.ResultConverter successConverter;
  public final PendingResultUtil.ResultConverter errorConverter;
  public final h0_2 exceptionConverter;

  public PendingResultCallback(PendingResult pendingResult,
      j0_2 checker,
      TaskCompletionSource taskSource,
      PendingResultUtil.ResultConverter successConverter,
      PendingResultUtil.ResultConverter errorConverter,
      h0_2 exceptionConverter) {
    this.pendingResult = pendingResult;
    this.checker = checker;
    this.taskSource = taskSource;
    this.successConverter = successConverter;
    this.errorConverter = errorConverter;
    this.exceptionConverter = exceptionConverter;
  }

  @Override
  public final void onComplete(Status status) {
    PendingResult pendingResult = this.pendingResult;
    j0_2 checker = this.checker;
    TaskCompletionSource taskSource = this.taskSource;
    PendingResultUtil.ResultConverter successConverter = this.successConverter;
    PendingResultUtil.ResultConverter errorConverter = this.errorConverter;
    h0_2 exceptionConverter = this.exceptionConverter;
    int defaultCode = PendingResultUtils.DEFAULT_CODE;
    // With a zero timeout the call does not block, it only fetches the result.
    Result await = pendingResult.await(0L, TimeUnit.MILLISECONDS);
    // The checker decides success, so a status that isSuccess would reject can still take this
    // branch.
    if (checker.zzc(status)) {
      taskSource.setResult(successConverter.convert(await));
    } else {
      Object exceptionData = errorConverter.convert(await);
      // A null from errorConverter means there is no extra data, so the task falls back to the
      // status-only exception.
      if (exceptionData != null) {
        taskSource.setException(exceptionConverter.zza(x4.h_2.zzb(status), exceptionData));
      } else {
        taskSource.setException(ApiExceptionUtil.fromStatus(x4.h_2.zzb(status)));
      }
    }
  }
}
