package unnamed;

/**
 * {@link ModuleProvider} that supplies a single {@link DefaultModule}.
 */
public final class DefaultModuleProvider implements ModuleProvider {

	@Override
	public Module[] getModules() {
		// Builds a fresh array and module on every call; nothing is cached.
		return new Module[] { new DefaultModule() };
	}

}
