/*
 * Runs two sync passes against the held application context: SyncQuery.query results applied with
 * false, then SyncQuery.queryOther results applied with true.
 */
package unnamed;

import android.content.Context;

public class ContextSyncTask implements Runnable {

    public final SyncSettings settings;

    public ContextSyncTask(SyncSettings settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
        Context context = AppContextHolder.getContext();
        SyncHelper.apply(context, SyncQuery.query(context, SyncHelper.load()), false);

        SyncHelper.apply(context, SyncQuery.queryOther(context, SyncHelper.load()), true);
    }
}
