package unnamed;

import android.os.IInterface;

/**
 * An interface providing an abstraction for implementations of 
 * {@link android.os.IInterface}.
 */
public interface BinderInterface extends IInterface {}
