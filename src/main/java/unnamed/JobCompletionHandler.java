/*
 * Reports finished jobs with a reschedule flag and checks job ids.
 */
package unnamed;

import android.app.job.JobParameters;

public interface JobCompletionHandler {
   void jobFinished(JobParameters params, boolean needsReschedule);

   boolean hasJob(int jobId);
}
