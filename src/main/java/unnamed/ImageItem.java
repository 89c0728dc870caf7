/*
 * Mutable record for one media item: its uri, display name, timestamp, attachment type, extension,
 * mime type, pixel size and a selection flag. The constructor sets every value except selected,
 * which starts false and changes through setSelected. Attachment type can also be changed after
 * construction. Two items are equal when their uris match, ignoring case.
 */
package unnamed;

public class ImageItem {

    public String name;
    public String uri;
    public boolean selected;

    public long time;
    public int attachmentType;
    public String extension;
    public String mimeType;
    public int height;
    public int width;
    /**
     * Arguments arrive uri first and name second, the reverse of the field order, so callers must
     * pass them in this order.
     */
    public ImageItem(String uri, String name, long time
            , int attachmentType, String extension, String mimeType, int height, int width) {
        this.name = name;
        this.time = time;
        this.uri = uri;
        this.extension = extension;
        this.attachmentType = attachmentType;
        this.mimeType = mimeType;
        this.height = height;
        this.width = width;
    }


    public String getName() {
        return name;
    }

    public int getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(int attachmentType) {
        this.attachmentType = attachmentType;
    }

    public long getTime() {
        return time;
    }

    public String getExtension() {
        return extension;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getUri() {
        return uri;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object obj) {
        try {
            ImageItem imageItem;

            imageItem = (ImageItem) obj;
            // Equality rests on uri alone, ignoring case, so items whose uris differ only in
            // letter case count as the same item even when names or sizes differ.
            return uri.equalsIgnoreCase(imageItem.uri);

        } catch (ClassCastException e) {
            // An argument of another type lands here. After the trace is printed, control falls
            // through to Object equality, which is reference identity, so a non-ImageItem argument
            // yields false.
            e.printStackTrace();
        }

        return super.equals(obj);
    }

    @Override
    public String toString() {
        // The label reads Image rather than the class name, and every field is listed, including
        // the selection flag.
        return "Image{" +
                "name='" + name + '\'' +
                ", time=" + time +
                ", uri='" + uri + '\'' +
                ", selected=" + selected +
                ", attachmentType=" + attachmentType +
                ", extension='" + extension + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", height=" + height +
                ", width=" + width +
                '}';
    }
}
