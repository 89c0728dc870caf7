/*
 * Parcelable carrying a version, a status code and a Bundle of extras. writeToParcel writes them
 * as numbered fields 1 to 3 between beginObject and finishObject, which needs the start position
 * that beginObject returns.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class StatusResult extends AbstractParcelable {
   public static final Parcelable.Creator<StatusResult> CREATOR = new ParcelCreator3();
   public final int version;
   public int statusCode;
   public Bundle extras;

   public StatusResult(int version, int statusCode, Bundle extras) {
      this.version = version;
      this.statusCode = statusCode;
      this.extras = extras;
   }

   public int getStatusCode() {
      return this.statusCode;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      int start = ParcelWriter.beginObject(parcel);
      ParcelWriter.writeInt(parcel, 1, this.version);
      ParcelWriter.writeInt(parcel, 2, this.getStatusCode());
      ParcelWriter.writeBundle(parcel, 3, this.extras, false);
      ParcelWriter.finishObject(parcel, start);
   }
}
