package unnamed;

/**
 * A factory that supports no class; looking up an entry is an error.
 */
public final class EmptyRegistry implements SchemaInfoFactory {

  @Override
  public final SchemaInfo getEntry(final Class<?> extensionClass) {
    throw new IllegalStateException("This should never be called.");
  }

  @Override
  public final boolean hasEntry(final Class<?> extensionClass) {
    return false;
  }
}
