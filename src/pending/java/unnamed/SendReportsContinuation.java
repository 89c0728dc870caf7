/*
 * Runs once app settings resolve, to send pending crash reports. Null settings skip all sending.
 * Otherwise it stamps the organization ID into Java reports, closes sessions, uploads the reports,
 * starts the reporting coordinator, and finally completes the core's report-actions task.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.Executor;

public class SendReportsContinuation implements SuccessContinuation<AppSettings, Void> {
    public final ReportController controller;
    public final List reports;
    public final boolean sendImmediately;
    public final Executor executor;

    public SendReportsContinuation(ReportController controller, List reports, boolean sendImmediately, Executor executor) {
        this.controller = controller;
        this.reports = reports;
        this.sendImmediately = sendImmediately;
        this.executor = executor;
    }

    @Override
    public CaptchaHandle<Void> then(AppSettings appSettings) throws Exception {
        // The task still succeeds with null here, so the chain continues, but no reports are sent.
        if (appSettings == null) {
            ReportLogger.getLogger().d("Received null app settings, cannot send reports during app startup.");
            return TaskUtils.forResult((Object) null);
        }
        for (Report report : (List<Report>) this.reports) {
            // Only JAVA reports get the organization ID appended to their file.
            if (report.getType() == Report.ReportType.JAVA) {
                CrashlyticsCore.appendOrganizationId(appSettings.organizationId, report.getFile());
            }
        }
        // Sessions are closed before uploading, ahead of the upload and send calls below.
        CrashlyticsCore.closeSessions(this.controller.parent.core);
        CrashlyticsCore.getReportUploaderProvider(this.controller.parent.core).createReportUploader(appSettings).uploadReports(this.reports, this.sendImmediately, this.controller.parent.dataCollectionToken);
        CrashlyticsCore.getReportingCoordinator(this.controller.parent.core).sendReports(this.executor, SettingsHelper.getTransportState(appSettings));
        // Completing this task with trySetResult tolerates it having been completed already.
        this.controller.parent.core.reportActionsTask.trySetResult((Void) null);
        return TaskUtils.forResult((Object) null);
    }
}
