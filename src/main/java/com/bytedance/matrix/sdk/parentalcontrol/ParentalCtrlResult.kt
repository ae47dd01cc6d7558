/*
 * Holds either a success value or a Failure that wraps a Throwable, both in one untyped field, and
 * tells them apart by checking whether the field is a Failure. The companion factories build each
 * case, and the extension functions read it.
 */
package com.bytedance.matrix.sdk.parentalcontrol

class ParentalCtrlResult<T> internal constructor(
    @PublishedApi
    internal val value: Any?
) {

    val isSuccess: Boolean get() = value !is Failure

    val isFailure: Boolean get() = value is Failure

    /**
     * A success that holds null also returns null here, so check isSuccess to tell it apart from a
     * failure.
     */
    fun getOrNull(): T? =
        when {
            isFailure -> null
            else -> value as T
        }

    fun exceptionOrNull(): Throwable? =
        when (value) {
            is Failure -> value.exception
            else -> null
        }

    override fun toString(): String =
        when (value) {
            is Failure -> value.toString() // "Failure($exception)"
            else -> "Success($value)"
        }

    class Failure(
        val exception: Throwable
    ) {
        override fun equals(other: Any?): Boolean =
            other is Failure && exception == other.exception

        override fun hashCode(): Int = exception.hashCode()

        override fun toString(): String = "Failure($exception)"
    }


    companion object {

        fun <T> success(value: T): ParentalCtrlResult<T> =
            ParentalCtrlResult(value)

        fun <T> failure(exception: Throwable): ParentalCtrlResult<T> =
            ParentalCtrlResult(createFailure(exception))
    }

}
