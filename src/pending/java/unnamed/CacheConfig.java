/*
 * Describes cache limits through abstract getters, builds them with a builder and keeps one shared
 * default.
 */
package unnamed;

public abstract class CacheConfig {

  public abstract long getMaxSize();
  public abstract int getMaxFileCount();
  public abstract int getMaxEntries();
  public abstract long getMaxAge();
  public abstract int getBufferSize();

  public static CacheConfigBuilder builder() {
    // Each call returns a fresh tC.a builder.
    return new tC.a();
  }

  /**
   * Built once in the static block when the class loads, then shared by every caller.
   */
  public static final CacheConfig DEFAULT;

  static {
    CacheConfigBuilder builder = CacheConfig.builder();
    // 10 MiB
    builder.setMaxSize(10485760L);
    builder.setMaxFileCount(200);
    builder.setMaxEntries(10000);
    // one week in milliseconds
    builder.setMaxAge(604800000L);
    // 81920 is 80 × 1024.
    builder.setBufferSize(81920);
    DEFAULT = builder.build();
  }

  abstract static class CacheConfigBuilder {

    public CacheConfigBuilder() {}

    public abstract CacheConfigBuilder setMaxSize(long val);
    public abstract CacheConfigBuilder setMaxFileCount(int val);
    public abstract CacheConfigBuilder setMaxEntries(int val);
    public abstract CacheConfigBuilder setMaxAge(long val);
    public abstract CacheConfigBuilder setBufferSize(int val);
    public abstract CacheConfig build();
  }
}
