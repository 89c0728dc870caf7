/*
 * Factory for Service. Each get asks all four providers for a value and passes them to
 * ServiceModule.provideService, so no instance is kept here. create is a static alternative to the
 * constructor.
 */
package unnamed;

import android.content.Context;

public final class ServiceFactory2 implements Provider2<Service> {
   public final Provider<Context> contextProvider;
   public final Provider<VersionControl> vcProvider;
   public final Provider<FileCache> fcProvider;
   public final Provider<ProvidedType> edProvider;

   public ServiceFactory2(Provider<Context> contextProvider, Provider<VersionControl> vcProvider, Provider<FileCache> fcProvider, Provider<ProvidedType> edProvider) {
      this.contextProvider = contextProvider;
      this.vcProvider = vcProvider;
      this.fcProvider = fcProvider;
      this.edProvider = edProvider;
   }

   public static ServiceFactory2 create(Provider<Context> contextProvider, Provider<VersionControl> vcProvider, Provider<FileCache> fcProvider, Provider<ProvidedType> edProvider) {
      return new ServiceFactory2(contextProvider, vcProvider, fcProvider, edProvider);
   }

   /**
    * Lets callers build a Service from ready values without providers. get delegates here, and the
    * result is checked with Preconditions3.checkNotNull before the cast.
    */
   public static Service provide(Context context, VersionControl versionControl, FileCache fileCache, ProvidedType providedType) {
      return (Service)Preconditions3.checkNotNull(ServiceModule.provideService(context, versionControl, fileCache, providedType), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public Service get() {
      return provide(this.contextProvider.get(), this.vcProvider.get(), this.fcProvider.get(), this.edProvider.get());
   }
}
