/*
 * Parcelable frame holding an id, a description and a value string. Equality and hashing cover all
 * three fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class CommentFrame extends NamedValue {
    public static final Parcelable.Creator<CommentFrame> CREATOR = new CommentFrameCreator();
    public final String description;
    public final String value;

    public CommentFrame(String id, String description, String value) {
        super(id);
        this.description = description;
        this.value = value;
    }

    /**
     * Fields are read in the same order writeToParcel writes them: id, description, value.
     */
    public CommentFrame(Parcel in) {
        super(in.readString());
        this.description = in.readString();
        this.value = in.readString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || CommentFrame.class != obj.getClass()) {
            return false;
        }
        CommentFrame other = (CommentFrame) obj;
        // text is dereferenced directly and must not be null, while description and value may be
        // null and are compared through Util.areEqual.
        return this.text.equals(other.text) && Util.areEqual(this.description, other.description) && Util.areEqual(this.value, other.value);
    }

    @Override
    public int hashCode() {
        // The 31-multiplier hash is seeded so that 527 equals 17*31, and null fields contribute 0.
        // For example, a text hash of 1 with both other fields null gives (1+527)*31*31 = 507408.
        return (((((this.text.hashCode() + 527) * 31) + (this.description != null ? this.description.hashCode() : 0)) * 31) + (this.value != null ? this.value.hashCode() : 0));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.description);
        dest.writeString(this.value);
    }
}
