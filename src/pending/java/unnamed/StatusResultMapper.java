package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Implements VO.b by passing each Status to CO.a and returning its aM.
 */
public final class StatusResultMapper implements VO.b {
   public final aM a(Status status) {
      return CO.a(status);
   }
}
