/*
 * Declares two boolean-returning overloads of a, one taking an Sq and one taking an R.
 */
package unnamed;

public interface du<R> {

    boolean a(Sq glideException, Object model, qu<R> request, boolean isFirstResource);

    boolean a(R resource, Object model, qu<R> target, Np dataSource, boolean isFirstResource);
}
