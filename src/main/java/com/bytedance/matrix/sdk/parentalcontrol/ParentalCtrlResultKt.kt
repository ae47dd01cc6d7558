@file:JvmName("ParentalCtrlResultKt")

package com.bytedance.matrix.sdk.parentalcontrol

/**
 * Wrapping keeps failures distinguishable from ordinary values stored in ParentalCtrlResult.value.
 */
internal fun createFailure(exception: Throwable): Any =
    ParentalCtrlResult.Failure(exception)

/**
 * Calls the specified function [block] and returns its encapsulated result if invocation was successful,
 * catching and encapsulating any thrown exception as a failure.
 */
inline fun <R> parentalCtrlRunCatching(block: () -> R): ParentalCtrlResult<R> {
    // Catches every Throwable, including Errors and, inside suspend callers,
    // CancellationException. Those come back as a failure instead of propagating. Because the
    // function is inline, block may call suspend functions.
    return try {
        ParentalCtrlResult.success(block())
    } catch (e: Throwable) {
        ParentalCtrlResult.failure(e)
    }
}

/**
 * Returns the encapsulated value if this instance represents [success][ParentalCtrlResult.isSuccess] or the
 * result of [onFailure] function for the encapsulated [Throwable] exception if it is [failure][ParentalCtrlResult.isFailure].
 *
 * Note, that this function rethrows any [Throwable] exception thrown by [onFailure] function.
 *
 * This function is shortcut for the following code:
 * ```
 * when {
 *     parentalCtrlResult.isSuccess -> parentalCtrlResult.value
 *     parentalCtrlResult.isFailure -> onFailure(parentalCtrlResult.exception)
 * }
 * ```
 */
inline fun <R, T : R> ParentalCtrlResult<T>.getOrElse(onFailure: (exception: Throwable) -> R): R {
    return when (val exception = exceptionOrNull()) {
        // A null exception means success. The unchecked cast returns the stored value, which may
        // be null.
        null -> value as T
        else -> onFailure(exception)
    }
}

inline fun <R, T : R> ParentalCtrlResult<T>.getOrDefault(defaultValue: R): R {
    // The default is used only on failure. A success holding null still returns null.
    if (isFailure) return defaultValue
    return value as T
}

/**
 * Performs the given [action] on encapsulated [Throwable] exception if this instance represents [failure][isFailure].
 * Returns the original `ParentalCtrlResult` unchanged.
 */
inline fun <T> ParentalCtrlResult<T>.onFailure(action: (exception: Throwable) -> Unit): ParentalCtrlResult<T> {
    exceptionOrNull()?.let { action(it) }
    return this
}

/**
 * Performs the given [action] on encapsulated value if this instance represents [success][isSuccess].
 * Returns the original `ParentalCtrlResult` unchanged.
 */
inline fun <T> ParentalCtrlResult<T>.onSuccess(action: (value: T) -> Unit): ParentalCtrlResult<T> {
    // Runs for every success, including one whose value is null.
    if (isSuccess) action(value as T)
    return this
}
