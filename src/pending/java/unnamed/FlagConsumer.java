/*
 * Singleton that casts its two arguments to Boolean and Zsa and passes them to fta.a, rethrowing
 * anything thrown unchanged.
 */
package unnamed;

public final class FlagConsumer implements Ysa {
  public static final FlagConsumer INSTANCE = new FlagConsumer();

  public static Ysa getInstance() {
    return INSTANCE;
  }

  @Override
  public void a(Object flag, Object target) {
    try {
      fta.a((Boolean) flag, (Zsa) target);
    } catch (Throwable thrown) {
      // rethrows checked exceptions without declaring them
      throw sneakyThrow(thrown);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable escapes without being wrapped; the return
    // type only lets callers write throw.
    throw (T) thrown;
  }
}
