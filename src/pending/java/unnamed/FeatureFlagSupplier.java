/*
 * Supplies a FeatureFlag by delegating to a provider wrapped with ProviderUtils.wrap; the static
 * INSTANCE backs isEnabled.
 */
package unnamed;

public final class FeatureFlagSupplier implements EW<FeatureFlag> {
    public final EW<FeatureFlag> provider;

    public FeatureFlagSupplier() {
        // On this path the provider is wrapped twice, here and again in the other constructor.
        this(ProviderUtils.wrap(new ProviderSupplier()));
    }

    public FeatureFlagSupplier(EW<FeatureFlag> provider) {
        this.provider = ProviderUtils.wrap(provider);
    }

    @Override
    public final FeatureFlag a() {
        return provider.a();
    }

    public static FeatureFlagSupplier INSTANCE = new FeatureFlagSupplier();

    public static boolean isEnabled() {
        return INSTANCE.a().isEnabled();
    }
}
