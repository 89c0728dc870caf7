/*
 * Backs an image grid that can start with a camera cell. With showCamera on, position 0 is the
 * camera and every later position maps to items[position - 1], so the count grows by one. Two view
 * types keep recycled image cells apart from the camera cell. Each image cell stores a ViewHolder
 * in its tag that binds a checkmark, a mask and a Glide-loaded picture. Selection lives in
 * selectedItems, and every method that changes it calls notifyDataSetChanged so the grid redraws.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    public boolean showCamera = true;
    public boolean selectionEnabled = true;
    public final int columnWidth;
    public LayoutInflater inflater;
    public List<ImageItem> items = new ArrayList<>();
    /**
     * Membership is tested with contains and remove, so selection depends on ImageItem equality.
     * It is emptied whenever setItems runs.
     */
    public List<ImageItem> selectedItems = new ArrayList<>();
    public Context context;

    /**
     * The lint suppression covers getSize, which is reached only behind the runtime SDK_INT check
     * below.
     */
    @SuppressLint("NewApi")
    public ImageGridAdapter(Context context, boolean showCamera, int columnCount) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.showCamera = showCamera;
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        int screenWidth;
        // Below API level 13 the width comes from Display.getWidth, because getSize is not called
        // there.
        if (Build.VERSION.SDK_INT >= 13) {
            Point size = new Point();
            windowManager.getDefaultDisplay().getSize(size);
            screenWidth = size.x;
        } else {
            screenWidth = windowManager.getDefaultDisplay().getWidth();
        }

        // Integer division drops the remainder, e.g. 1080 px over 4 columns gives 270, and so does
        // 1081. A columnCount of 0 throws ArithmeticException.
        this.columnWidth = screenWidth / columnCount;
    }

    @Override
    public int getViewTypeCount() {
        // Matches getItemViewType: 0 for the camera cell and 1 for image cells.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 only when showCamera is on and the position is the first. With the camera off,
        // position 0 is an ordinary image.
        return this.showCamera && position == 0 ? 0 : 1;
    }

    @Override
    public int getCount() {
        // E.g. 5 items with the camera on give 6 cells, and 0 items with the camera on still give
        // 1.
        return this.showCamera ? this.items.size() + 1 : this.items.size();
    }

    @Override
    public ImageItem getItem(int position) {
        // Under showCamera, position 0 yields null and later positions shift down, so position 3
        // reads items.get(2). Positions past the end throw from the list.
        return this.showCamera ? (position == 0 ? null : this.items.get(position - 1)) : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The camera cell is inflated anew on every call, and any convertView passed in is
        // ignored.
        if (this.isShowCamera() && position == 0) {
            convertView = this.inflater.inflate(LayoutIds.list_item_camera, parent, false);
        } else {
            ImageGridAdapter.ViewHolder holder;
            // Because the camera has its own view type, a recycled view reaching this branch is an
            // image cell whose tag was set by the ViewHolder constructor.
            if (convertView == null) {
                convertView = this.inflater.inflate(LayoutIds.list_item_image, parent, false);
                holder = new ImageGridAdapter.ViewHolder(convertView);
            } else {
                holder = (ImageGridAdapter.ViewHolder) convertView.getTag();
            }

            if (holder != null) {
                holder.bind(this.getItem(position));
            }
        }

        return convertView;
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    /**
     * Looks up the image, checkmark, play icon and mask once and stores itself as the view's tag,
     * so recycled cells skip findViewById.
     */
    class ViewHolder {
        public ImageView image;
        public ImageView checkmark;
        public ImageView playIcon;
        public View mask;

        public ViewHolder(View view) {
            this.image = (ImageView) view.findViewById(ViewIds.image);
            this.checkmark = (ImageView) view.findViewById(ViewIds.checkmark);
            this.playIcon = (ImageView) view.findViewById(ViewIds.imgPlayVideo);
            this.mask = view.findViewById(ViewIds.mask);
            view.setTag(this);
        }

        public void bind(ImageItem item) {
            if (item != null) {
                // The play icon is set to GONE for every bound item.
                this.playIcon.setVisibility(View.GONE);
                if (ImageGridAdapter.this.selectionEnabled) {
                    this.checkmark.setVisibility(View.VISIBLE);
                    // A selected item gets the selected icon and a visible mask. An unselected
                    // item gets the unselected icon and a GONE mask.
                    if (ImageGridAdapter.this.selectedItems.contains(item)) {
                        this.checkmark.setImageResource(DrawableIds.btn_selected);
                        this.mask.setVisibility(View.VISIBLE);
                    } else {
                        this.checkmark.setImageResource(DrawableIds.btn_unselected);
                        this.mask.setVisibility(View.GONE);
                    }
                } else {
                    this.checkmark.setVisibility(View.GONE);
                }

                // Glide loads the item's URI into the image, center-cropped, and shows
                // default_error if the load fails.
                RequestOptions options = (new RequestOptions()).error(DrawableIds.default_error).centerCrop();
                RequestBuilder<Drawable> request = Glide.with(ImageGridAdapter.this.context).load(item.getUri());
                request.apply(options);
                request.into(this.image);
            }
        }
    }

    public boolean isShowCamera() {
        return this.showCamera;
    }

    public void clearSelection() {
        this.selectedItems.clear();
        this.notifyDataSetChanged();
    }

    public void toggleSelection(ImageItem item) {
        // Adds the item if absent and removes it if present, so two calls with the same item
        // restore the earlier selection.
        if (this.selectedItems.contains(item)) {
            this.selectedItems.remove(item);
        } else {
            this.selectedItems.add(item);
        }

        this.notifyDataSetChanged();
    }

    public void setItems(List<ImageItem> items) {
        // Selection is always reset. A non-empty list is kept by reference, so later changes to
        // the caller's list show through. Null or empty input instead empties the list held now,
        // which may be one a caller passed earlier.
        this.selectedItems.clear();
        if (items != null && items.size() > 0) {
            this.items = items;
        } else {
            this.items.clear();
        }

        this.notifyDataSetChanged();
    }
}
