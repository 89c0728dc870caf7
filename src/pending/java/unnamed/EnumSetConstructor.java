/*
 * Creates an empty EnumSet for a stored generic type. The type must be parameterized with a class
 * argument: for EnumSet<Color> it returns EnumSet.noneOf(Color.class). A raw type, or a wildcard
 * or type-variable argument, raises Awa.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;

public class EnumSetConstructor implements rxa {
  public final ixa constructorConstructor;
  public final Type type;

  public EnumSetConstructor(ixa constructorConstructor, Type type) {
    this.constructorConstructor = constructorConstructor;
    this.type = type;
  }

  public Object a() {
    Type type = this.type;
    if (type instanceof ParameterizedType) {
      Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
      if (elementType instanceof Class) {
        // The element class must be an enum, otherwise EnumSet itself throws.
        return EnumSet.noneOf((Class) elementType);
      } else {
        throw new Awa("Invalid EnumSet type: " + this.type.toString());
      }
    } else {
      throw new Awa("Invalid EnumSet type: " + this.type.toString());
    }
  }
}
