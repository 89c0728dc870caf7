package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalviria.R;

/** What a viewer sees of a broadcast that is no longer live: its presenter, and that it has ended. */
public class BroadcastViewerFragment extends Fragment {

    public static BroadcastViewerFragment newInstance(String presenterPhoto, String presenterName) {
        BroadcastViewerFragment fragment = new BroadcastViewerFragment();
        Bundle args = new Bundle();
        args.putString("photo", presenterPhoto);
        args.putString("fullname", presenterName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_broadcast_viewer, container, false);
        String name = requireArguments().getString("fullname");
        ((TextView) view.findViewById(R.id.tvPresenterName)).setText(name);
        new AvatarLoader(requireContext()).load(name, requireArguments().getString("photo"), (ImageView) view.findViewById(R.id.imgPresenter));
        return view;
    }
}
