/*
 * Marks objects that a throwable was reported for and records the throwable. Once enable() has
 * been called, report() adds the object to a weakly keyed set that isReported() reads, analyzes
 * and saves the error when SDK settings allow reporting, then passes it to reportOnMainThread(),
 * which posts work to the main looper only while isDebug() is true.
 */
package app.fensatix

import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import app.instrument.ExceptionAnalyzer
import app.instrument.InstrumentData
import app.sdk.SdkSettings
import java.util.Collections
import java.util.WeakHashMap

object FensaTix {
    private var enabled = false
    /**
     * Weak keys let marked objects be garbage collected, and nothing here removes entries.
     */
    private val reportedObjects = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    @JvmStatic
    fun enable() {
        enabled = true
    }

    @JvmStatic
    @VisibleForTesting
    fun isDebug(): Boolean = false

    @JvmStatic
    fun isReported(obj: Any): Boolean = reportedObjects.contains(obj)

    @JvmStatic
    fun report(error: Throwable?, obj: Any) {
        // Before enable(), the object is not marked either, so isReported() stays false for it.
        if (!enabled) return

        reportedObjects.add(obj)

        if (SdkSettings.isReportingEnabled()) {
            ExceptionAnalyzer.analyze(error)
            InstrumentData.Builder.build(error, InstrumentData.Type.FensaTix).save()
        }

        reportOnMainThread(error)
    }

    @JvmStatic
    @VisibleForTesting
    fun reportOnMainThread(error: Throwable?) {
        if (!isDebug()) return

        val runnable = object : Runnable {
            override fun run() {
                // A runnable that already failed once is not run again
                if (isReported(this)) return
                try {
                    throw RuntimeException(error)
                } catch (t: Throwable) {
                    report(t, this)
                }
            }
        }

        Handler(Looper.getMainLooper()).post(runnable)
    }
}
