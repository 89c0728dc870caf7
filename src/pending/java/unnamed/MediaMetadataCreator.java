/*
 * Parcelable creator for MediaMetadataCompat that rebuilds an instance through its Parcel
 * constructor and allocates a typed array of the requested size with every slot null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaMetadataCompat;

public final class MediaMetadataCreator implements Parcelable.Creator<MediaMetadataCompat> {
    @Override
    public MediaMetadataCompat createFromParcel(Parcel in) {
        return new MediaMetadataCompat(in);
    }

    @Override
    public MediaMetadataCompat[] newArray(int size) {
        return new MediaMetadataCompat[size];
    }
}
