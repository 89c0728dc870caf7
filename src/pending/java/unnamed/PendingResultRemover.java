/*
 * A completion callback that removes one pending result from its registry's collection when the
 * result reports a Status.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class PendingResultRemover implements PendingResult.StatusCallback {
    public final PendingResultRegistry owner;
    public final BasePendingResult pendingResult;

    @Override
    public final void onComplete(Status status) {
        // Uses the registry's static accessor, so removal works on the registry's own collection;
        // the status itself is not inspected.
        PendingResultRegistry.getPendingResults(owner).remove(pendingResult);
    }

    public PendingResultRemover(PendingResultRegistry registry, BasePendingResult result) {
        this.owner = registry;
        this.pendingResult = result;
    }
}
