/*
 * Forwards a GMP app id request to the host's service with the stored task source, and completes
 * that source with null on failure.
 */
package unnamed;

import android.os.RemoteException;

public final class GmpAppIdCallback extends AdServiceHost.AdServiceStub {

	public final AdServiceHost host;

	public final TaskCompletionSource2 taskSource;

	public GmpAppIdCallback(AdServiceHost ad, TaskCompletionSource2 taskSource) {
		// The stub is an inner class, so it needs its enclosing host.
		ad.super();
		this.host = ad;
		this.taskSource = taskSource;
	}

	@Override
	public final void getGmpAppId() throws RemoteException {
		AdServiceHost.getService(this.host).getGmpAppId(this.taskSource);
	}

	@Override
	public final void onFailure() {
		this.taskSource.setResult(null);
	}
}
