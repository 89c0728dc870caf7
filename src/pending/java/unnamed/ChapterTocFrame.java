/*
 * Immutable table-of-contents frame, tagged with the id "CTOC", that holds an element id, root and
 * ordered flags, child element ids and nested frames, and travels through Android Parcels. The
 * Parcel constructor reads in exactly the order writeToParcel writes: string, two flag bytes,
 * string array, sub-frame count, then each sub-frame. equals compares all five fields, while
 * hashCode uses only the two flags and the element id.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/** Holds a Table of Contents Frame. */
public final class ChapterTocFrame extends NamedValue {

    /**
     * Parcelable requires this CREATOR to rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<ChapterTocFrame> CREATOR = new Parcelable.Creator<ChapterTocFrame>() {

        @Override
        public ChapterTocFrame createFromParcel(Parcel in) {
            return new ChapterTocFrame(in);
        }

        @Override
        public ChapterTocFrame[] newArray(int size) {
            return new ChapterTocFrame[size];
        }

    };

    public final String elementId;
    public final boolean isRoot;
    public final boolean isOrdered;
    public final String[] childElementIds;
    public final NamedValue[] subFrames;

    public ChapterTocFrame(
            String elementId,
            boolean isRoot,
            boolean isOrdered,
            String[] childElementIds,
            NamedValue[] subFrames) {
        super("CTOC");
        this.elementId = elementId;
        this.isRoot = isRoot;
        this.isOrdered = isOrdered;
        this.childElementIds = childElementIds;
        this.subFrames = subFrames;
    }

    public ChapterTocFrame(Parcel in) {
        super("CTOC");
        elementId = in.readString();
        // Any nonzero byte is read as true, which matches the 1 or 0 that writeToParcel writes.
        isRoot = in.readByte() != 0;
        isOrdered = in.readByte() != 0;
        childElementIds = in.createStringArray();
        // The count is read first so the array can be sized exactly; NamedValue's class loader is
        // used to find the concrete class of each sub-frame.
        int subFrameCount = in.readInt();
        subFrames = new NamedValue[subFrameCount];
        for (int i = 0; i < subFrameCount; i++) {
            subFrames[i] = in.readParcelable(NamedValue.class.getClassLoader());
        }
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        // An exact class match is needed, so an object of any other class is never equal.
        if (obj == null || ChapterTocFrame.class != obj.getClass()) {
            return false;
        }

        @SuppressWarnings("ReferenceEquality") ChapterTocFrame other = (ChapterTocFrame) obj;
        // Arrays.equals compares element by element, so sub-frame equality depends on each
        // NamedValue's own equals.
        return isRoot == other.isRoot
                && isOrdered == other.isOrdered
                && Util.areEqual(elementId, other.elementId)
                && Arrays.equals(childElementIds, other.childElementIds)
                && Arrays.equals(subFrames, other.subFrames);
    }

    @Override
    public int hashCode() {
        // The arrays are left out of the hash but the result still agrees with equals, because
        // equal frames share the hashed fields; for example, two frames that differ only in
        // childElementIds hash the same yet are not equal.
        int result = 17;
        result = 31 * result + (isRoot ? 1 : 0);
        result = 31 * result + (isOrdered ? 1 : 0);
        result = 31 * result + (elementId != null ? elementId.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(elementId);
        dest.writeByte((byte) (isRoot ? 1 : 0));
        dest.writeByte((byte) (isOrdered ? 1 : 0));
        dest.writeStringArray(childElementIds);
        // subFrames must not be null, since its length is written here before the elements.
        dest.writeInt(subFrames.length);
        for (NamedValue subFrame : subFrames) {
            dest.writeParcelable(subFrame, 0);
        }
    }

}
