/*
 * Parcelable descriptor of a named feature and its version. getVersion returns version unless it
 * is -1, and then falls back to the deprecated int legacyVersion. equals, hashCode, toString and
 * writeToParcel all go through getVersion. As a result, a legacy-only feature and one carrying the
 * same number as a long compare equal.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class Feature extends AbstractParcelable {

    public static final Parcelable.Creator<Feature> CREATOR = new TimedTextCreator();
    public final String name;
    @Deprecated
    public final int legacyVersion;
    public final long version;

    public Feature(String name, int legacyVersion, long version) {
        this.name = name;
        this.legacyVersion = legacyVersion;
        this.version = version;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Feature) {
            Feature other = (Feature) obj;
            // Names must match, with two nulls counting as a match; only then are the effective
            // versions compared, and a name mismatch returns false.
            return this.getName() != null && this.getName().equals(other.getName()) || this.getName() == null && other.getName() == null ? this.getVersion() == other.getVersion() : false;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same name and effective version that equals compares, so equal features hash
        // alike.
        return ObjectHelper.hashOf(new Object[]{this.getName(), Long.valueOf(this.getVersion())});
    }

    @Override
    public String toString() {
        ObjectHelper.ToStringHelper helper = ObjectHelper.toStringHelper(this);
        helper.add("name", this.getName());
        helper.add("version", this.getVersion());
        return helper.toString();
    }

    public String getName() {
        return this.name;
    }

    public long getVersion() {
        // For example, Feature("x", 5, -1L) reports version 5, while Feature("x", 5, 7L) reports
        // 7.
        return this.version == -1L ? (long) this.legacyVersion : this.version;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Fields are written under ids 1, 2 and 3 between the header start and finishObjectHeader,
        // which is given that start position.
        int headerStart = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeString(parcel, 1, this.getName(), false);
        ParcelWriter.writeInt(parcel, 2, this.legacyVersion);
        // Id 3 carries the effective version rather than the raw field, so a stored -1 is written
        // as the legacy value.
        ParcelWriter.writeLong(parcel, 3, this.getVersion());
        ParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
