/*
 * Version policy that prefers a remote module: it asks the loader for a remote version first and
 * only looks up the local version when the remote one is 0.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class DynamiteLoaderSelector implements DynamiteModule.VersionPolicy {
  @Override
  public final DynamiteModule.VersionPolicy.SelectionResult selectModule(Context context, String moduleId,
                                                        DynamiteModule.VersionPolicy.IVersions moduleLoader) throws DynamiteModule.LoadingException {
    DynamiteModule.VersionPolicy.SelectionResult loadingResult = new DynamiteModule.VersionPolicy.SelectionResult();
    loadingResult.remoteVersion = moduleLoader.a(context, moduleId, true);
    if (loadingResult.remoteVersion != 0) {
      // Any nonzero remote version wins with selection 1, so the local version is not queried on
      // this path.
      loadingResult.selection = 1;
    } else {
      loadingResult.localVersion = moduleLoader.getLocalVersion(context, moduleId);
      if (loadingResult.localVersion != 0) {
        // Selection -1 picks the local copy; when both versions are 0, selection is left as
        // SelectionResult created it.
        loadingResult.selection = -1;
      }
    }
    return loadingResult;
  }
}
