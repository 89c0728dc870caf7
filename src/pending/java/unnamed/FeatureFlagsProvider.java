/*
 * The static isEnabled and isCustomEnabled read flags through the shared INSTANCE, whose
 * no-argument constructor wraps a new FeatureFlagsSource with ProviderUtils.wrap.
 */
package unnamed;

/**
 * Provides a singleton FeatureFlags.
 */
public final class FeatureFlagsProvider implements Provider {
    public final Provider<FeatureFlags> provider;
    /**
     * Not final, so replacing it changes what both static checks read.
     */
    public static FeatureFlagsProvider INSTANCE = new FeatureFlagsProvider();

    public FeatureFlagsProvider() {
        this(ProviderUtils.wrap(new FeatureFlagsSource()));
    }

    public FeatureFlagsProvider(Provider<FeatureFlags> mFeatureFlags) {
        // Every provider passed in is wrapped again, so the no-argument path wraps the source
        // twice.
        this.provider = ProviderUtils.wrap(mFeatureFlags);
    }

    @Override
    public final Object get() {
        return (FeatureFlags) provider.get();
    }

    /**
     * @return true when {@link FeatureFlags#isEnabled()}
     */
    public static boolean isEnabled() {
        return ((FeatureFlags) INSTANCE.get()).isEnabled();
    }

    /**
     * @return true when {@link FeatureFlags#isCustomEnabled()}
     */
    public static boolean isCustomEnabled() {
        return ((FeatureFlags) INSTANCE.get()).isCustomEnabled();
    }
}
