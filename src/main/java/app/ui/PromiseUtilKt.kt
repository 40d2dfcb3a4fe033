/*
 * Wraps kotlinx.coroutines Deferred values in a promise-style API. Builders create
 * already-completed, already-failed or background-started deferreds. Chaining functions return a
 * new deferred that awaits the source and transforms its value or exception. Callback functions
 * launch a GlobalScope coroutine that awaits the source, call their blocks and return the
 * receiver, so calls can be chained. The Ui forms run blocks on Dispatchers.Main, and the With
 * forms hold a context only weakly. No coroutine here belongs to a scope that cancels it.
 */
package app.ui

import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

fun <T> CompletableDeferred<T>.resolve(value: T) {
    complete(value)
}

fun <T> CompletableDeferred<T>.reject(exception: Exception) {
    completeExceptionally(exception)
}


/**
 * Dispatchers.Unconfined runs block on whichever thread resumes the await. If the source fails,
 * await rethrows and the returned deferred fails with that exception.
 */
infix fun <T, R> Deferred<T>.then(block: (T) -> R): Deferred<R> = GlobalScope.async(Dispatchers.Unconfined) { block(await()) }

fun <T> deferred(): CompletableDeferred<T> = CompletableDeferred()

/**
 * Flattens a chained deferred: the result completes only after the inner deferred does, and fails
 * if either one fails.
 */
fun <T, R> Deferred<T>.thenAsync(block: (T) -> Deferred<R>): Deferred<R> = GlobalScope.async(Dispatchers.Unconfined) {
    block(await()).await()
}

fun <T> ofSuccess(value: T): Deferred<T> {

    return CompletableDeferred(value)
}

fun <T> ofFail(e: Exception): Deferred<T> {
    val x = CompletableDeferred<T>()

    x.completeExceptionally(e)
    return x
}

/**
 * Returns the result of an already completed promise, or null if it is not completed yet or failed.
 */
@Throws(InterruptedException::class)
fun <T> Deferred<T>.getValue(): T? {
    // Reading only when isCompleted means runBlocking returns at once without suspending. A failed
    // or cancelled deferred also reports completion, and its exception is caught into null.
    if (isCompleted) {
        return runBlocking {
            try {
                await()
            } catch (e: Exception) {
                null
            }
        }
    }
    return null


}

fun <T, R> Deferred<T>.thenUi(block: (T) -> R): Deferred<R> = GlobalScope.async(Dispatchers.Main) { block(await()) }
fun <T, R> Deferred<T>.thenAsyncUi(block: (T) -> Deferred<R>): Deferred<R> = GlobalScope.async(Dispatchers.Main) {
    block(await()).await()
}

/**
 * Launch without a dispatcher runs block on Dispatchers.Default. The catch swallows failures of
 * the source and exceptions thrown by block alike.
 */
fun <T> Deferred<T>.success(block: (T) -> Unit): Deferred<T> {
    GlobalScope.launch {
        try {
            block(await())
        } catch (e: Exception) {

        }
    }
    return this
}

/**
 * The finally runs block on the main thread after either success or failure.
 */
fun <T> Deferred<T>.alwaysUi(block: () -> Unit): Deferred<T> {
    GlobalScope.launch(Dispatchers.Main) {
        try {
            await()
        } catch (e: Exception) {

        } finally {
            block()
        }
    }
    return this
}

/**
 * Only failures of await reach block, because block is called inside the catch.
 */
infix fun <T> Deferred<T>.failUi(block: (Exception) -> Unit): Deferred<T> {
    GlobalScope.launch(Dispatchers.Main) {
        try {
            await()
        } catch (e: Exception) {

            block(e)
        }
    }
    return this
}


fun <T> Deferred<T>.successUi(block: (T) -> Unit): Deferred<T> {
    GlobalScope.launch(Dispatchers.Main) {
        try {
            block(await())
        } catch (e: Exception) {

        }
    }
    return this
}

fun <T> Deferred<T>.always(block: () -> Unit): Deferred<T> {
    GlobalScope.launch {
        try {
            await()
        } catch (e: Exception) {

        } finally {
            block()
        }
    }
    return this
}

/**
 * A cancelled deferred makes await throw CancellationException, which is an Exception, so fail
 * sees it and this filter passes only that case.
 */
fun <T> Deferred<T>.onCancel(block: (CancellationException) -> Unit): Deferred<T> {
    return this.fail { e ->
        if (e is CancellationException) {
            block(e)
        }
    }
}


infix fun <T> Deferred<T>.fail(block: (Exception) -> Unit): Deferred<T> {
    GlobalScope.launch {
        try {
            await()
        } catch (e: Exception) {

            block(e)
        }
    }
    return this
}

fun <C, V> Deferred<V>.successUiWith(context: C, block: (C, V) -> Unit): Deferred<V> {
    // The weak reference keeps a pending callback from holding context alive. If context is
    // collected before the value arrives, block is skipped.
    val reference = WeakReference<C>(context)

    return this.successUi { data ->
        reference.get()?.let { block(it, data) }
    }
}

fun <C, V> Deferred<V>.failUiWith(context: C, block: (C, Exception) -> Unit): Deferred<V> {
    val reference = WeakReference<C>(context)

    return this.failUi { exception ->
        reference.get()?.let { block(it, exception) }
    }
}

/**
 * The forms whose blocks take only the value (or the exception): the context is still held weakly
 * and, once collected, the blocks are skipped. Lambdas with two parameters go to the forms above.
 */
fun <C, V> Deferred<V>.successUiWith(context: C, block: (V) -> Unit): Deferred<V> =
    successUiWith(context) { _, data -> block(data) }

fun <C, V> Deferred<V>.failUiWith(context: C, block: (Exception) -> Unit): Deferred<V> =
    failUiWith(context) { _, exception -> block(exception) }

/**
 * Adapts the single-argument callbacks to the two-argument form below. A null onError or
 * onComplete stays null there, so that step is skipped.
 */
fun <C, V> Deferred<V>.subscribeUiWith(context: C, onSuccess: (V) -> Unit, onError: ((Exception) -> Unit)? = null,
                                       onComplete: (() -> Unit)? = null): Deferred<V> =
    subscribeUiWith(context, { _, data -> onSuccess(data) },
        onError?.let { { _: C, exception: Exception -> it(exception) } },
        onComplete?.let { { _: C -> it() } })

/**
 * The block runs on Dispatchers.Default, and anything it throws becomes the failure of the
 * returned deferred.
 */
fun <T> task(block: () -> T): Deferred<T> = GlobalScope.async { block() }

fun ofDelay(delay: Long): Deferred<Unit> = GlobalScope.async {
    kotlinx.coroutines.delay(delay)
}

fun <T> Deferred<T>.subscribe(success: (T) -> Unit, fail: (Exception) -> Unit, always: (() -> Unit)? = null) {
    GlobalScope.launch {
        try {
            // An exception thrown by success is also caught here, so fail can run after success.
            success(await())
        } catch (e: Exception) {

            fail(e)
        } finally {
            always?.invoke()
        }
    }
}


/**
 * Each block checks the reference separately. If the context is collected between stages, a later
 * block can be skipped even though an earlier one ran.
 */
fun <C, V> Deferred<V>.subscribeUiWith(context: C, success: ((C, V) -> Unit)? = null, fail: ((C, Exception) -> Unit)? = null, always: ((C) -> Unit)? = null): Deferred<V> {
    val wrf: WeakReference<C> = WeakReference(context)

    GlobalScope.launch(Dispatchers.Main) {
        try {
            val data = await()
            wrf.get()?.let {
                success?.invoke(it, data)
            }
        } catch (ex: Exception) {
            wrf.get()?.let {
                fail?.invoke(it, ex)
            }
        } finally {
            wrf.get()?.let {
                always?.invoke(it)
            }
        }
    }
    return this

}


fun <T1, T2> both(promise1: Deferred<T1>, promise2: Deferred<T2>): Deferred<Pair<T1, T2>> {
    return GlobalScope.async {
        // Both deferreds are already running, so awaiting them in turn only orders the reads. If
        // promise1 fails, the result fails without waiting for promise2.
        val x1 = promise1.await()
        val x2 = promise2.await()
        Pair(x1, x2)
    }
}

fun <T> Deferred<T>.nullAfter(time: Long): Deferred<T?> {
    return GlobalScope.async(Dispatchers.Unconfined) {
        // time is in milliseconds. For example, nullAfter(500) on a source that finishes at 800 ms
        // yields null. Timing out cancels only this await, not the source.
        withTimeoutOrNull(time) {
            return@withTimeoutOrNull await()
        }
    }
}

fun <T> Deferred<T>.thenFail(transform: (Exception) -> Exception): Deferred<T> = GlobalScope.async(Dispatchers.Unconfined) {
    try {
        return@async await()
    } catch (e: Exception) {
        // Only the exception is replaced; a successful value passes through unchanged.
        throw transform(e)
    }


}


infix fun <T> Deferred<T>.mapFail(transform: (Exception) -> T): Deferred<T> = GlobalScope.async(Dispatchers.Unconfined) {
    try {
        return@async await()
    } catch (e: Exception) {
        // Recovers from any failure, including cancellation, by turning the exception into a
        // value.
        return@async transform(e)
    }

}

fun <T> all(vararg promises: Deferred<T>): Deferred<List<T>> {
    return GlobalScope.async {
        // The list keeps argument order. No arguments give an empty list, and the first failure
        // met in that order fails the result.
        promises.map { it.await() }
    }
}

fun <T> all(promises: Collection<Deferred<T>>): Deferred<List<T>> {
    return GlobalScope.async {
        // Values follow the collection's iteration order, and failure handling is the same as in
        // the vararg form.
        promises.map { it.await() }
    }
}
