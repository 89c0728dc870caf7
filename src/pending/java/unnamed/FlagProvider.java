/*
 * Looks up flags either by numeric id or by name.
 */
package unnamed;

public interface FlagProvider {

  sWb getFlagAt(int flagId);

  sWb getFlagNamed(String name);

}
