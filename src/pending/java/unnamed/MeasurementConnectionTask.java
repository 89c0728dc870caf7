/*
 * Runs one connection attempt for the controller: it checks the id pair, obtains a client, picks a
 * version from two context values, and calls initialize. A null client ends the attempt with a
 * warning, and exceptions go back to the controller.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

public final class MeasurementConnectionTask extends CU.a {
  public final CU measurementService;
  public final String appInstanceId;
  public final String appId;
  public final Context context;
  public final Bundle extras;

 public MeasurementConnectionTask(CU controller, String appInstanceId, String appId,
      Context context, Bundle extras) {
    // controller.super() binds this inner-class instance to the given controller, which is also
    // kept in measurementService.
    controller.super();
    this.measurementService = controller;
    this.appInstanceId = appInstanceId;
    this.appId = appId;
    this.context = context;
    this.extras = extras;
  }

  @Override public final void a() {
    try {
      CU.a(measurementService, new ArrayList<>());
      String origin = null;
      String checkedAppId = null;
      String checkedAppInstanceId = null;
      // Both ids and the origin are forwarded only when this check passes; otherwise all three
      // stay null in the parameters.
      if (CU.a(measurementService, appInstanceId, appId)) {
        checkedAppInstanceId = appInstanceId;
        checkedAppId = appId;
        origin = CU.b(measurementService);
      }
      CU.b(context);

      boolean useBundleEnabled = CU.g() || checkedAppInstanceId != null;

      CU.a(measurementService, measurementService.a(context, useBundleEnabled));

      if (CU.c(measurementService) == null) {
        Log.w(CU.b(measurementService), "Failed to connect to measurement client.");
        return;
      }

      int serverVersion = CU.c(context);
      int clientVersion = CU.d(context);
      int version;
      boolean dynamite;
      // Example: with bundling on, server 5 and client 3 give version 5 with dynamite true; with
      // bundling off, server 0 and client 3 give version 3 with dynamite false.
      if (useBundleEnabled) {
        version = Math.max(serverVersion, clientVersion);
        dynamite = clientVersion < serverVersion;
      } else {
        version = serverVersion > 0 ? serverVersion : clientVersion;
        dynamite = serverVersion > 0;
      }

      AU measurementParams = new AU(
          31049L, version, dynamite, origin, checkedAppInstanceId, checkedAppId, extras);
      CU.c(
          measurementService).initialize(QQ.a(context), measurementParams, a);
    } catch (Exception e) {
      CU.a(measurementService,e, true, false);
    }
  }
}
