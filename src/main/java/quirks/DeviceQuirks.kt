/*
 * Answers quirk lookups from the build's manufacturer alone. The list is rebuilt on every get, so
 * each call yields a new quirk instance.
 */
package quirks

import android.os.Build
import androidx.camera.camera2.compat.quirk.CrashWhenTakingPhotoWithAutoFlashAEModeQuirk

/** The quirks of the device as a whole, read from its build. */
object DeviceQuirks {
    /** The device's quirk of [quirkClass], or null; the auto-flash crash is taken as Samsung's. */
    @JvmStatic
    fun <T> get(quirkClass: Class<T>): T? {
        val quirks = ArrayList<Any>()
        // The manufacturer comparison ignores case.
        if ("samsung".equals(Build.MANUFACTURER, true)) quirks.add(CrashWhenTakingPhotoWithAutoFlashAEModeQuirk())
        // A class that the quirk is not an instance of gives null.
        return quirks.firstOrNull { quirkClass.isInstance(it) }?.let { quirkClass.cast(it) }
    }
}
