package app.compat.throwable

import java.lang.reflect.Method

/**
 * Helper that attaches suppressed exceptions to a throwable through reflection.
 */
internal open class ThrowableSuppressor {

    private object ReflectionCache {
        /**
         * Null when no public addSuppressed taking a Throwable exists on this runtime.
         */
        val addSuppressedMethod = Throwable::class.java.methods
            .find { it.name == "addSuppressed" && it.parameterTypes.last() == Throwable::class.java }

        val getSuppressedMethod: Method? = Throwable::class.java.methods
            .find { it.name == "getSuppressed" }
    }

    /**
     * Appends the specified exception to the exceptions that were suppressed in order to deliver this exception.
     */
    open fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        // The safe call turns this into a no-op when addSuppressed was not found.
        ReflectionCache.addSuppressedMethod?.invoke(cause, exception)
    }
}
