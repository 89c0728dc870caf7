/*
 * Ignores its input when applied and returns GUb.a on the stored repository and names, repeating
 * that call each time.
 */
package unnamed;

public class ChatRepositoryMapper implements sXb<Object, MWb<CUb>> {

  public final GUb repository;
  public final String[] names;

  public ChatRepositoryMapper(GUb repository, String[] names) {
    this.repository = repository;
    this.names = names;
  }

  @Override public MWb<CUb> apply(Object ignored) throws Exception {
    return GUb.a(repository, names);
  }
}
