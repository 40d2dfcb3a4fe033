/*
 * Completes a TaskCompletionSource from a PendingResult's status. On success, or on status code 3,
 * it sets an x4.b_2 pairing the converted result with a flag. The flag is true only for code 3.
 * Any other status fails the task with an ApiException built from x4.h_2.zzb(status). Before that,
 * a non-null result is handed to resultCleaner when a cleaner was given.
 */
package games.tasks;

import games.tasks.g0_2;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.TimeUnit;

/**
 * Sets the converted result on the task on success or status code 3; otherwise
 * hands the result to the cleaner and fails the task.
 */
public final class PendingResultTaskCallback implements PendingResult.StatusListener {
  public final PendingResult pendingResult;
  public final TaskCompletionSource taskSource;
  public final PendingResultUtil.ResultConverter successConverter;
  public final g0_2 resultCleaner;

  public PendingResultTaskCallback(PendingResult pendingResult, TaskCompletionSource taskSource, PendingResultUtil.ResultConverter successConverter, g0_2 resultCleaner) {
    this.pendingResult = pendingResult;
    this.taskSource = taskSource;
    this.successConverter = successConverter;
    this.resultCleaner = resultCleaner;
  }

  @Override
  public final void onComplete(Status status) {
    // Starts true and is cleared unless the code is exactly 3.
    boolean isCodeThree = true;
    PendingResult pendingResult = this.pendingResult;
    TaskCompletionSource taskSource = this.taskSource;
    PendingResultUtil.ResultConverter successConverter = this.successConverter;
    g0_2 resultCleaner = this.resultCleaner;
    int defaultCode = PendingResultUtils.DEFAULT_CODE;
    if (status.getStatusCode() != 3) {
      isCodeThree = false;
    }
    Result await = pendingResult.await(0L, TimeUnit.MILLISECONDS);
    // Example: code 3 with isSuccess false still sets a result, flagged true. A plain success is
    // flagged false.
    if (status.isSuccess() || isCodeThree) {
      taskSource.setResult(new x4.b_2<>(successConverter.convert(await), isCodeThree));
    } else {
      // The cleaner is optional, because toResultTask passes null.
      if (!(await == null || resultCleaner == null)) {
        resultCleaner.zza(await);
      }
      taskSource.setException(ApiExceptionUtil.fromStatus(x4.h_2.zzb(status)));
    }
  }
}
