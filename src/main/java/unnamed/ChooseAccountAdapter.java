/*
 * Binds AccountItem rows to a list: each row shows a Glide-loaded photo and an HTML-unescaped
 * name, passes taps by position to an optional listener, and is highlighted when its IdObjectGuid
 * equals selectedGuid. Because selectedGuid and the listener are read at bind and tap time,
 * changing them takes effect on the next getView or tap.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.UUID;

public class ChooseAccountAdapter extends ArrayAdapter<AccountItem> {

    public OnItemClickListener itemClickListener;

    public UUID selectedGuid;

    public ChooseAccountAdapter(Context context, UUID selectedGuid) {
        super(context, LayoutIds.listitem_taging, new ArrayList<>());
        this.selectedGuid = selectedGuid;
    }


    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated once and its child views are cached in a ViewHolder kept as the
        // view's tag; recycled rows reuse that holder and skip the lookups.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(LayoutIds.listiem_choose_account, parent, false);

            holder = new ViewHolder();

            holder.photo = view.findViewById(ViewIds.userPhoto);
            holder.name = view.findViewById(ViewIds.txtUserName);


            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final AccountItem item = getItem(i);

        // The same drawable serves as placeholder and error image, so a row whose photo is missing
        // or fails to load shows the default picture.
        final RequestOptions glideOptions = new RequestOptions().placeholder(
                DrawableIds.noimageuser1).error(DrawableIds.noimageuser1);

        final MediaUrlBuilder.Builder urlBuilder = MediaUrlBuilder.Builder.Companion.create(0);
        urlBuilder.setSizeTier(1);
        urlBuilder.setPath(item.ObjectPhoto);

        final RequestBuilder<Drawable> glideRequest = Glide.with(getContext()).load(urlBuilder.build());
        glideRequest.apply(glideOptions);
        glideRequest.into(holder.photo);

        holder.name.setText(HtmlUtils.unescapeHtmlEntities(item.ObjectName));

        // The listener is set again on every bind because a recycled row may have shown another
        // position; the captured i reports this one, and a null listener ignores the tap.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(i);
            }
        });

        // Both branches set a background so that a recycled row that was highlighted gets reset; a
        // null selectedGuid highlights no row.
        if(item.IdObjectGuid.equals(selectedGuid)){
            view.setBackgroundResource(ColorRes.xlight_blue);
        }else{
            view.setBackgroundResource(DrawableIds.selector_listitem);
        }

        return view;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    private class ViewHolder {

        public ImageView photo;
        public TextView name;
    }


    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
