/*
 * Instance factory that builds a SessionProvider from five injected providers. The constructor and
 * the static create only store the providers and resolve nothing. get pulls one value from each
 * provider and passes them, in a fixed order, to the SessionProvider constructor.
 */
package unnamed;

public final class SessionProviderFactory implements InstanceFactory<SessionProvider> {
    /**
     * The first two providers have the same type, so swapping them would still compile; their
     * order must match the SessionProvider constructor.
     */
    public final InstanceProvider<ProvidedType> jsonServiceProvider;
    public final InstanceProvider<ProvidedType> jsonProvider;
    public final InstanceProvider<MediaRepository> mediaRepositoryProvider;
    public final InstanceProvider<PageLoader> pageLoaderProvider;
    public final InstanceProvider<SettingsRepository> settingsRepositoryProvider;

    public SessionProviderFactory(InstanceProvider<ProvidedType> jsonServiceProvider, InstanceProvider<ProvidedType> jsonProvider, InstanceProvider<MediaRepository> mediaRepositoryProvider, InstanceProvider<PageLoader> pageLoaderProvider, InstanceProvider<SettingsRepository> settingsRepositoryProvider) {
        this.jsonServiceProvider = jsonServiceProvider;
        this.jsonProvider = jsonProvider;
        this.mediaRepositoryProvider = mediaRepositoryProvider;
        this.pageLoaderProvider = pageLoaderProvider;
        this.settingsRepositoryProvider = settingsRepositoryProvider;
    }

    public static SessionProviderFactory create(InstanceProvider<ProvidedType> jsonServiceProvider, InstanceProvider<ProvidedType> jsonProvider, InstanceProvider<MediaRepository> mediaRepositoryProvider, InstanceProvider<PageLoader> pageLoaderProvider, InstanceProvider<SettingsRepository> settingsRepositoryProvider) {
        return new SessionProviderFactory(jsonServiceProvider, jsonProvider, mediaRepositoryProvider, pageLoaderProvider, settingsRepositoryProvider);
    }

    @Override
    public SessionProvider get() {
        // Each call asks every provider again and builds a new SessionProvider, so whether
        // dependencies are shared depends on the providers.
        return new SessionProvider(this.jsonServiceProvider.get(), this.jsonProvider.get(), this.mediaRepositoryProvider.get(), this.pageLoaderProvider.get(), this.settingsRepositoryProvider.get());
    }
}
