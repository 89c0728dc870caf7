/*
 * Parcelable request for location updates that carries binder callbacks. The static create methods
 * fill only the callback binders and use a fixed priority of 2. The constructor turns raw IBinders
 * back into interfaces. writeToParcel converts them to binders again and writes all six fields
 * under ids 1 to 6 inside a SafeParcelWriter header.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class LocationUpdateData extends AbstractParcelable {
  public static final Parcelable.Creator<LocationUpdateData> CREATOR = new LocationUpdateDataCreator();
  public int priority;
  public LocationRequestParams request;
  public LocationListenerInterface locationCallbackBinder;
  public PendingIntent pendingIntent;
  public FusedLocationCallbackInterface resultBinder;
  public ResultCallback7 callback;

  public static LocationUpdateData create(FusedLocationCallbackInterface resultBinder, ResultCallback7 callback) {
    // resultBinder is dereferenced and must be non-null; callback may be null and is then written
    // as a null binder.
    return new LocationUpdateData(2, null, null, null, resultBinder.asBinder(), callback != null ? callback.asBinder() : null);
  }

  public static LocationUpdateData create(LocationListenerInterface callbackBinder, ResultCallback7 callback) {
    return new LocationUpdateData(2, null, callbackBinder.asBinder(), null, null, callback != null ? callback.asBinder() : null);
  }

  public LocationUpdateData(int priority, LocationRequestParams request, IBinder locationCallbackBinder,
                            PendingIntent pendingIntent, IBinder resultBinder, IBinder callbackBinder) {
    ResultCallback7 callback;
    this.priority = priority;
    this.request = request;
    // Null binders stay null; others are wrapped through asInterface.
    this.locationCallbackBinder = locationCallbackBinder == null ? null : LocationListenerStub.asInterface(locationCallbackBinder);
    this.pendingIntent = pendingIntent;
    this.resultBinder = resultBinder == null ? null : LocationCallbackBase.asInterface(resultBinder);
    if (callbackBinder == null) {
      callback = null;
    } else {
      IInterface queryLocalInterface = callbackBinder.queryLocalInterface("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
      // If the binder belongs to this process and implements ResultCallback7, its local object is
      // used directly. Otherwise calls go through a FusedLocationCallbackProxy on the binder.
      callback = queryLocalInterface instanceof ResultCallback7 ? (ResultCallback7) queryLocalInterface : new FusedLocationCallbackProxy(callbackBinder);
    }
    this.callback = callback;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // finishObjectHeader needs the start offset from beginObjectHeader to close the header after
    // the fields are written.
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, this.priority);
    SafeParcelWriter.writeParcelable(parcel, 2, this.request, flags, false);
    IInterface iInterface = this.locationCallbackBinder;
    SafeParcelWriter.writeIBinder(parcel, 3, iInterface == null ? null : iInterface.asBinder(), false);
    SafeParcelWriter.writeParcelable(parcel, 4, this.pendingIntent, flags, false);
    IInterface iInterface2 = this.resultBinder;
    SafeParcelWriter.writeIBinder(parcel, 5, iInterface2 == null ? null : iInterface2.asBinder(), false);
    IInterface iInterface3 = this.callback;
    IBinder iBinder = null;
    if (iInterface3 != null) {
      iBinder = iInterface3.asBinder();
    }
    SafeParcelWriter.writeIBinder(parcel, 6, iBinder, false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }
}
