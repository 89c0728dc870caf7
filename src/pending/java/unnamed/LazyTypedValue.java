/*
 * Defers value creation: every provide call asks the stored serializer to create an instance of
 * the stored type, and nothing is built in the constructor.
 */
package unnamed;

import java.lang.reflect.Type;

public class LazyTypedValue implements ValueProvider{

    public final InstanceCreator instanceCreator;
    public final Serializer serializer;
    public final Type valueType;

    public LazyTypedValue(InstanceCreator instanceCreator, Serializer serializer, Type valueType) {
        this.instanceCreator = instanceCreator;
        this.serializer = serializer;
        this.valueType = valueType;
    }

    @Override
    public Object provide() {
        return this.serializer.createInstance(this.valueType);
    }
}
