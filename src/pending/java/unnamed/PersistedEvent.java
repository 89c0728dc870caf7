/*
 * Final-field value object for a stored event, compared by content and carried across Parcels.
 * equals and hashCode use the same five fields, with the payload compared by array contents, and
 * writeToParcel writes them in the order the Parcel constructor reads them back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class PersistedEvent implements EventStore.ParcelableMarker {
    public final String key;
    public final String mimeType;
    public final long startTime;
    public final long endTime;
    public final byte[] payload;

    /**
     * Zero means not yet computed; an event whose hash truly is 0 recomputes it on each call,
     * which still returns the same value.
     */
    public int hashCodeCache;

    public PersistedEvent(String key, String mimeType, long startTime, long endTime, byte[] payload) {
        this.key = key;
        this.mimeType = mimeType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.payload = payload;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || PersistedEvent.class != o.getClass()) {
            return false;
        }
        PersistedEvent that = (PersistedEvent) o;
        return
                this.startTime == that.startTime &&
                this.endTime == that.endTime &&
                Util.areEqual(key, that.key) &&
                Util.areEqual(mimeType, that.mimeType) &&
                Arrays.equals(payload, that.payload);
    }

    @Override
    public int hashCode() {
        if (hashCodeCache == 0) {
            int result = 17;
            result = 31 * result + (key != null ? key.hashCode() : 0);
            result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
            // Folds each 64-bit time into 32 bits by XOR of its two halves, as Long.hashCode does.
            result = 31 * result + (int) (startTime ^ (startTime >>> 32));
            result = 31 * result + (int) (endTime ^ (endTime >>> 32));
            result = 31 * result + Arrays.hashCode(payload);
            hashCodeCache = result;
        }
        return hashCodeCache;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order must match the Parcel constructor: key, mimeType, startTime, endTime, payload;
        // swapping two writes would misread every later field.
        parcel.writeString(key);
        parcel.writeString(mimeType);
        parcel.writeLong(startTime);
        parcel.writeLong(endTime);
        parcel.writeByteArray(payload);
    }

    public PersistedEvent(Parcel parcel) {
        key = parcel.readString();
        mimeType = parcel.readString();
        startTime = parcel.readLong();
        endTime = parcel.readLong();
        payload = parcel.createByteArray();
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcelled content holds no file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<PersistedEvent> CREATOR = new PersistedEventCreator();

}
