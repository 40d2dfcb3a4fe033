/*
 * Adapts PendingResult callbacks to Task objects. Each method creates a fresh TaskCompletionSource
 * and registers a status listener on the pending result that completes it. It then returns the
 * task at once, so the task finishes only when the pending result reports. The methods differ in
 * the listener they use. e0_2 and f0_2 are used as given. PendingResultCallback handles
 * checker-driven success and custom exceptions. PendingResultTaskCallback wraps results with a
 * code-3 flag and optional cleanup.
 */
package games.tasks;

import games.tasks.e0_2;
import games.tasks.f0_2;
import games.tasks.g0_2;
import games.tasks.h0_2;
import games.tasks.j0_2;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import s3.k_2;

/**
 * Turns pending results into tasks.
 */
public final class PendingResultUtils {
  public static final int DEFAULT_CODE = 0;

  public static <R, PendingR extends Result> Task<R> toTask(PendingResult<PendingR> pendingResult, PendingResultUtil.ResultConverter<PendingR, R> converter) {
    TaskCompletionSource taskSource;
    taskSource = new TaskCompletionSource();
    // Nothing else completes the source; only the registered listener does.
    pendingResult.addStatusListener(new e0_2(pendingResult, converter, taskSource));
    return taskSource.getTask();
  }

  public static <R, PendingR extends Result, ExceptionData> Task<R> toTaskWithExceptions(
    PendingResult<PendingR> pendingResult,
    j0_2 checker,
    PendingResultUtil.ResultConverter<PendingR, R> successConverter,
    PendingResultUtil.ResultConverter<PendingR, ExceptionData> errorConverter,
    h0_2<ExceptionData> exceptionConverter)
  {
    TaskCompletionSource taskSource;
    taskSource = new TaskCompletionSource();
    // The checker, not Status.isSuccess, decides which converter runs.
    pendingResult.addStatusListener(new PendingResultCallback(pendingResult, checker, taskSource, successConverter, errorConverter, exceptionConverter));
    return taskSource.getTask();
  }

  public static <R, PendingR extends Result> Task<x4.b_2<R>> toResultTask(PendingResult<PendingR> pendingResult, PendingResultUtil.ResultConverter<PendingR, R> converter) {
    // The same as the cleanup variant with no cleaner, so failed results are not handed to any
    // g0_2.
    return toResultTaskWithCleanup(pendingResult, converter, null);
  }

  public static <R, PendingR extends Result> Task<x4.b_2<R>> toResultTaskWithCleanup(
    PendingResult<PendingR> pendingResult,
    PendingResultUtil.ResultConverter<PendingR, R> converter,
    g0_2<PendingR> resultCleaner)
  {
    TaskCompletionSource taskSource;
    taskSource = new TaskCompletionSource();
    pendingResult.addStatusListener(new PendingResultTaskCallback(pendingResult, taskSource, converter, resultCleaner));
    return taskSource.getTask();
  }

  /**
   * Limited to result types extending k_2, and the listener is f0_2.
   */
  public static <R extends k_2, PendingR extends Result> Task<x4.b_2<R>> toResultTaskOfWrapper(PendingResult<PendingR> pendingResult, PendingResultUtil.ResultConverter<PendingR, R> converter) {
    TaskCompletionSource taskSource;
    taskSource = new TaskCompletionSource();
    pendingResult.addStatusListener(new f0_2(pendingResult, converter, taskSource));
    return taskSource.getTask();
  }
}
