package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holding a version, a binder token, a ConnectionResult and two boolean flags. It is
 * written as numbered fields through ParcelWriter and has ParcelCreator1 as its CREATOR.
 */
public class ConnectionInfo extends AbstractParcelable {
   public static final Parcelable.Creator<ConnectionInfo> CREATOR = new ParcelCreator1();
   public final int version;
   public IBinder token;
   public ConnectionResult account;
   public boolean requested;
   public boolean forced;

   public ConnectionInfo(int version, IBinder token, ConnectionResult account, boolean requested, boolean forced) {
      this.version = version;
      this.token = token;
      this.account = account;
      this.requested = requested;
      this.forced = forced;
   }

   @Override
   public boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof ConnectionInfo)) {
         return false;
      } else {
         ConnectionInfo info = (ConnectionInfo)other;
         // Version and both flags are ignored. Two instances match when their accounts are equal
         // and the interfaces made from their tokens are equal, which requires a non-null account.
         return this.account.equals(info.account) && this.getAccountService().equals(info.getAccountService());
      }
   }

   public AccountAccessor getAccountService() {
      // Converts the stored binder through the Stub on every call. Nothing is cached in this
      // object.
      return AccountAccessor.Stub.asInterface(this.token);
   }

   public ConnectionResult getAccount() {
      return this.account;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      // Fields are numbered 1 to 5. beginObject returns the start position that finishObject needs
      // to close the block.
      int start = ParcelWriter.beginObject(parcel);
      ParcelWriter.writeInt(parcel, 1, this.version);
      ParcelWriter.writeIBinder(parcel, 2, this.token, false);
      ParcelWriter.writeParcelable(parcel, 3, this.getAccount(), flags, false);
      ParcelWriter.writeBoolean(parcel, 4, this.isRequested());
      ParcelWriter.writeBoolean(parcel, 5, this.isForced());
      ParcelWriter.finishObject(parcel, start);
   }

   public boolean isRequested() {
      return this.requested;
   }

   public boolean isForced() {
      return this.forced;
   }
}
