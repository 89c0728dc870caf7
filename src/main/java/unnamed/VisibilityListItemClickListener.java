/*
 * Item click listener that passes each list tap unchanged to OutgoingLiveStreamVisibilityList's
 * own onItemClick, keeping the generated view binding alongside it.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.elrelix.calls_implementation.views.OutgoingLiveStreamVisibilityList;
import com.elrelix.calls_implementation.views.OutgoingLiveStreamVisibilityList_ViewBinding;

public class VisibilityListItemClickListener implements AdapterView.OnItemClickListener {

    public final OutgoingLiveStreamVisibilityList_ViewBinding binding;
    public final OutgoingLiveStreamVisibilityList list;

    public VisibilityListItemClickListener(OutgoingLiveStreamVisibilityList_ViewBinding binding, OutgoingLiveStreamVisibilityList list) {
        this.binding = binding;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // All four arguments are passed through as they are, so the list sees the same parent,
        // view, position and id that the AdapterView reported.
        list.onItemClick(parent, view, position, id);
    }
}
