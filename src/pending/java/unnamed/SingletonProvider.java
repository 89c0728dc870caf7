/*
 * Provider whose get calls DependencyModule.provide each time and fails through
 * Preconditions3.checkNotNull if the result is null; only the provider object itself is a shared
 * instance.
 */
package unnamed;

public final class SingletonProvider implements Provider2<ProvidedType> {
  public static final SingletonProvider INSTANCE = new SingletonProvider();

  public SingletonProvider() {}

  public static SingletonProvider getInstance() {
    return INSTANCE;
  }

  public static ProvidedType provideInstance() {
    ProvidedType type = DependencyModule.provide();
    Preconditions3.checkNotNull(type, "Cannot return null from a non-@Nullable @Provides method");
    return (ProvidedType)type;

  }
  @Override
  public ProvidedType get() {
    return provideInstance();

  }
}
