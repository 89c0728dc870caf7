/*
 * Gives out a lite schema, which always exists, and a full schema created by reflection from its
 * class name during class initialization. If that class is missing or fails to construct, the full
 * schema stays null and getFullSchema throws IllegalStateException instead.
 */
package unnamed;

public final class ExtensionSchemas {
  public static final lY<?> LITE_SCHEMA = new nY();
  public static final lY<?> FULL_SCHEMA = loadFullSchema();

  public static lY<?> getLiteSchema() {
    return LITE_SCHEMA;
  }

  public static lY<?> getFullSchema() {
    if (FULL_SCHEMA != null) {
      return FULL_SCHEMA;
    }
    throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
  }

  public static lY<?> loadFullSchema() {
    try {
      return (lY) Class.forName("com.google.protobuf.ExtensionSchemaFull").getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
    } catch (Exception e) {
      return null;
    }
  }
}
