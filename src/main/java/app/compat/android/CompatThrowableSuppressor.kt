/*
 * Adds a suppressed exception directly through Throwable.addSuppressed when the reflectively read
 * SDK level is 19 or higher, and otherwise falls back to the reflective base implementation.
 */
package app.compat.android

import app.compat.throwable.ThrowableSuppressor

internal open class CompatThrowableSuppressor : ThrowableSuppressor() {

    private fun isSdkAtLeast(version: Int): Boolean {
        // An unknown SDK level (null) counts as new enough, so the direct call is used.
        return SdkVersion.sdkInt == null || SdkVersion.sdkInt >= version
    }

    private object SdkVersion {

        /**
         * Read once, when SdkVersion is first used, and cached.
         */
        val sdkInt = try {
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")
                .get(null)
                .let { it as? Int }
                ?.let { if (it > 0) it else null } // only a positive SDK_INT is accepted
        } catch (cause: Throwable) {
            null
        }
    }

    override fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressedSafely(cause, exception)
        }
    }
}
