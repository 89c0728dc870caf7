/*
 * Shows images in a grid and lets the user pick up to maxCount of them, reporting each pick,
 * removal or preview to the host Activity through Callback. onAttach requires the Activity to
 * implement Callback, and onCreate starts ContactsPresenter loading with this fragment as its
 * GalleryContract view. Results come back through addItems, showEmptyLabel and hideEmptyLabel,
 * which use the adapter and views built in onCreateView, so that must have run first;
 * onDestroyView releases the presenter.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi image selector Fragment
 */
public class MultiImageSelectorFragment extends BaseFragment implements GalleryContract {

    /**
     * Built in onCreateView; holds the items and their selection marks.
     */
    public ImageGridAdapter adapter;
    public ContactsPresenter loader;

    public GridView gridView;
    public TextView emptyView;

    public Callback callback;

    /**
     * getUri strings of picked images, in the order they were picked.
     */
    public ArrayList<String> selectedPaths = new ArrayList<String>();
    /**
     * Default 1: a second pick is refused until the first is removed.
     */
    public int maxCount = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(LayoutIds.fragment_multi_image, container, false);
        gridView = (GridView) contentView.findViewById(ViewIds.grid);
        adapter = new ImageGridAdapter(requireContext(), false, 3);
        adapter.setSelectionEnabled(true);
        gridView.setAdapter(adapter);
        emptyView = (TextView) contentView.findViewById(ViewIds.noItems);

        //click
        gridView.setOnItemClickListener((adapterView, view, i, l) -> {
            // Every tap uses action 1, the select-or-deselect path; action 0, preview, is not
            // reached from this listener.
            ImageItem image = (ImageItem) adapterView.getAdapter().getItem(i);
            onItemSelected(image, 1);
        });

        gridView.setOnScrollListener(new ScrollStateListener(this));

        return contentView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts here, before onCreateView has built the adapter that addItems fills.
        loader = new ContactsPresenter(this);
        loader.loadConversations();
    }


    @Override
    public void addItems(List<? extends ImageItem> data) {
        // The generic cast is unchecked, so element types are not verified at run time.
        adapter.setItems((List<ImageItem>) data);
    }


    @Override
    public void showEmptyLabel() {
        // VISIBLE here and INVISIBLE in hideEmptyLabel, never GONE, so the label always keeps its
        // layout space.
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loader != null) {
            loader.release();
        }
    }

    @Override
    public void hideEmptyLabel() {
        emptyView.setVisibility(View.INVISIBLE);
    }

    public interface Callback {

        public void onImageSelected(String path);

        public void onImageDeselected(String path);

        public void onImagePreview(String path);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host without Callback fails at attach time with the clearer message below.
            callback = (Callback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("The Activity must implement MultiImageSelectorFragment.Callback interface...");
        }
    }

    /**
     * A null image is ignored; action 1 toggles selection, action 0 previews, and any other value
     * does nothing.
     */
    public final void onItemSelected(ImageItem image, int action) {
        if (image == null) {
            return;
        }

        switch (action) {
            case 1:
                // Matching is by the getUri string, so two items with the same uri count as one
                // selection.
                if (selectedPaths.contains(image.getUri())) {
                    selectedPaths.remove(image.getUri());
                    if (callback != null) {
                        callback.onImageDeselected(image.getUri().toString());
                    }
                } else {
                    // With maxCount 1 and selectedPaths [a], tapping b finds size 1, shows the
                    // toast and returns without touching the adapter; tapping a takes the branch
                    // above and removes it.
                    if (maxCount == selectedPaths.size()) {
                        Toast.makeText(requireContext(), StringResources.msg_video_limit, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectedPaths.add(image.getUri());
                    if (callback != null) {
                        callback.onImageSelected(image.getUri());
                    }
                }
                // Runs after both adding and removing so the adapter's marks match selectedPaths;
                // skipped when the limit blocked the pick.
                adapter.toggleSelection(image);
                break;
            case 0:
                if (callback != null) {
                    callback.onImagePreview(image.getUri());
                }
                break;
        }
    }
}
