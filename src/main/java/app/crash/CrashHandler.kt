/*
 * Installs a process-wide uncaught-exception handler that saves a report for crashes passing
 * ReportUtils.shouldReport and then passes every exception on to the handler that was installed
 * before it. Calling enable() first uploads saved reports when reporting is enabled, then installs
 * the handler once. Later calls still attempt the upload but only log a warning. Uploading loads
 * stored reports, drops invalid ones, sorts them and sends up to five. The reports are cleared
 * only when the server answers with success.
 */
package app.crash

import android.util.Log
import androidx.annotation.RestrictTo
import com.facebook.internal.i0_2
import java.util.Comparator
import org.json.JSONArray
import org.json.JSONException
import reporting.CrashAnalyzer
import reporting.ReportData
import reporting.ReportUtils
import sdk.ApiRequest
import sdk.ApiResponse
import sdk.SdkConfig

@RestrictTo
class CrashHandler private constructor(private val previousHandler: Thread.UncaughtExceptionHandler?) :
    Thread.UncaughtExceptionHandler {

    /**
     * Analysis and saving happen before delegation, so the report exists on disk before any
     * earlier handler runs.
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        if (ReportUtils.shouldReport(e)) {
            CrashAnalyzer.analyze(e)
            ReportData.Builder.build(e, ReportData.Type.CrashReport).save()
        }
        // Null when no default handler existed at enable time, in which case nothing further runs
        // here.
        previousHandler?.uncaughtException(t, e)
    }

    companion object {

        private val TAG: String = CrashHandler::class.java.canonicalName
        private var instance: CrashHandler? = null

        /**
         * Locks the companion, so the check and install below are atomic and concurrent callers
         * can't install two handlers.
         */
        @Synchronized
        fun enable() {
            // Runs on every call, before the already-enabled check below.
            if (SdkConfig.isReportingEnabled()) {
                sendCrashReports()
            }

            if (instance != null) {
                Log.w(TAG, "Already enabled!")
                return
            }

            // Captured before replacement so the new handler can delegate to it.
            val currentHandler = Thread.getDefaultUncaughtExceptionHandler()
            instance = CrashHandler(currentHandler)
            Thread.setDefaultUncaughtExceptionHandler(instance)
        }

        private fun sendCrashReports() {
            if (i0_2.T()) {
                return
            }

            // get the list of current crash reports, keep the valid ones and sort them
            val reports = ReportUtils.listCrashReportFiles().map { file ->
                ReportData.Builder.load(file)
            }
                .filter { report -> report.isValid() }
                .sortedWith(CrashReportComparator)

            // send at most 5 reports
            val params = JSONArray()
            // For example, 8 valid reports send indices 0 to 4, and 3 reports send all 3.
            for (index in 0 until minOf(reports.size, 5)) {
                params.put(reports[index])
            }

            ReportUtils.sendReports(
                "crash_reports",
                params,
                CrashReportCallback(reports)
            )
        }

        private class CrashReportCallback(
            private val reports: List<ReportData>
        ) : ApiRequest.Callback {

            override fun onCompleted(response: ApiResponse) {
                try {
                    // A null jsonObject makes the comparison false, and a missing "success" key
                    // throws JSONException, which the catch below absorbs.
                    if (response.error == null && response.jsonObject?.getBoolean("success") == true) {
                        // the reports were accepted, so clear them
                        for (report in reports) {
                            report.clear()
                        }
                    }
                } catch (e: JSONException) {
                    // an unreadable response keeps the reports
                }
            }
        }

        /**
         * Uses ReportData's own compareTo, so that ordering decides which five are sent.
         */
        private val CrashReportComparator =
            Comparator<ReportData> { o1, o2 ->
                o1.compareTo(o2)
            }
    }
}
