/*
 * Runs a deferred upload. When execute is called, it prepares the uploader, logs a verbose message
 * through the uploader's logger, and then starts the upload manager, in that order.
 */
package unnamed;

public final class DelayedUploadTask extends DelayedRunnable {

    public final Uploader uploader;
    public final UploadManager upload;

    public DelayedUploadTask(Uploader uploader, TaskContext context, UploadManager uploadManager) {
        super(context);
        this.uploader = uploader;
        this.upload = uploadManager;
    }

    @Override
    public final void execute() {
        this.uploader.prepareUpload();
        this.uploader.getLogger().verbose().log("Starting upload from DelayedRunnable");
        this.upload.startUpload();
    }
}
