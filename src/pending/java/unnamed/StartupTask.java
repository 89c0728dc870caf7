/*
 * Installs Bootstrap into the app registry, then registers a ServiceStarter with it.
 */
package unnamed;

public final class StartupTask implements Runnable {

    @Override
    public void run() {
        Bootstrap.install(AppRegistry.instance());
        AppRegistry.register(new ServiceStarter());
    }
}
