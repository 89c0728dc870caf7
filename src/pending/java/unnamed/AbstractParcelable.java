/*
 * Base class fixing describeContents at 0 for every subclass.
 */
package unnamed;

public abstract class AbstractParcelable implements ParcelableDescriptor {

    @Override
    public final int describeContents(){
        return 0;
    }
}
