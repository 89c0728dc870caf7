/*
 * Single-method callback that receives a BasePendingResult of any result type.
 */
package unnamed;

import com.google.android.gms.common.api.internal.BasePendingResult;

public interface PendingResultCallback {

    void accept(BasePendingResult<?> pendingResult);
}
