/*
 * Fragment that shows a grid of images, optionally led by a camera cell, and reports selections,
 * previews and captured photos to its host activity through Callback. onAttach requires the
 * activity to be a Callback, onCreate starts a ContactsPresenter that receives this fragment as
 * its GalleryContract, and onViewCreated reads the arguments, builds the ImageGridAdapter and
 * routes grid taps. A tap on the camera cell goes through the permission check to openCamera,
 * which writes into tempFile, and onActivityResult either hands that file on or deletes it.
 * selectedPaths holds the chosen URIs and is capped at maxSelectCount in multi-select mode.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.jalviria.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListFragmentHost extends BaseFragment implements GalleryContract {
    /**
     * Matched in onRequestPermissionsResult; kept separate from 100, the request code used for the
     * camera activity result.
     */
    public final int cameraRequestCode = 11;
    /**
     * URIs of the selected images; onViewCreated may replace this list with the "default_result"
     * argument.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    public Callback callback;
    /**
     * Destination of the camera's output; it is saved in onSaveInstanceState and restored in
     * onViewStateRestored so a result arriving after recreation still finds the file.
     */
    public File tempFile;
    public ContactsPresenter mediaLoader;
    public ImageGridAdapter adapter;
    public boolean showCamera = false;
    /**
     * Read from the arguments; selectImage refuses new picks once selectedPaths holds exactly this
     * many.
     */
    public int maxSelectCount;
    public GridView gridView;
    public TextView emptyView;
    public boolean selectionEnabled = false;

    /**
     * Request Permission for Android 6.0
     */
    public final void requestCameraPermission() {
        // When the permission is already granted the camera opens at once; otherwise a rationale
        // toast is shown if the system asks for one, and the answer arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    getActivity(), Manifest.permission.CAMERA)) {
                Toast.makeText(getContext(), "Open Camera permission is required to take pictures.",
                        Toast.LENGTH_LONG).show();
            }
            this.requestPermissions(new String[]{ Manifest.permission.CAMERA }, cameraRequestCode);
        }
    }

    public final void openCamera() {
        // Does nothing but show a message unless some app can handle ACTION_IMAGE_CAPTURE.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            try {
                // If creation throws, tempFile keeps whatever value it had before, so the exists
                // check below runs against that.
                tempFile = ImageFiles.createImageFile(getActivity());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (tempFile != null && tempFile.exists()) {
                // The authority is the package name plus a fixed suffix; FileProvider throws
                // unless a provider with that exact authority is configured for the app.
                Uri photoUri = FileProvider.getUriForFile(getContext(),
                        getContext().getApplicationContext().getPackageName()
                                + ".solaborate.package.provider",
                        tempFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        photoUri);
                // Lets the camera app use the content URI it must write the photo to.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // With nothing selected the camera starts at once; otherwise the dialog asks
                // first, because taking a photo drops the current selection.
                if (selectedPaths.isEmpty()) {
                    startActivityForResult(takePictureIntent,
                            100);
                } else {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Switch tab?")
                    .setMessage("You are about to take a photo. Your preselected " +
                            "items with be unselected.\nProceed with action?")
                    .setPositiveButton("Take photo", (DialogInterface dialog, int which) ->
                    {
                        // Clears the local list and the adapter selection and notifies the host
                        // before launching, so all three agree that nothing is selected.
                        selectedPaths.clear();
                        callback.onCameraStarting();
                        adapter.clearSelection();
                        startActivityForResult(takePictureIntent, 100);
                    })
                    .setNegativeButton("Cancel", (dialog, which) ->
                    {

                    })
                    .show();
                }
            } else {
                Toast.makeText(getActivity(), "Picture Error", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host activity does not implement Callback, rather than on
        // the first tap.
        try {

            callback = (Callback) context;

        } catch (ClassCastException e) {
            throw new ClassCastException("The Activity must implement MultiImageSelectorFragment.Callback interface...");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts in onCreate, before onCreateView and onViewCreated have set up emptyView
        // and the adapter.
        mediaLoader = new ContactsPresenter(this);
        mediaLoader.loadContacts();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onViewStateRestored.
        outState.putSerializable("key_temp_file", tempFile);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            tempFile = (File) savedInstanceState.getSerializable("key_temp_file");
        }
    }

    @Override
    public void addItems(List<? extends ImageItem> images) {
        // Unchecked cast of the wildcard list to List<ImageItem>, which the adapter's setItems
        // takes.
        adapter.setItems((List<ImageItem>) images);
    }

    @Override
    public void showEmptyLabel() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the presenter together with the view.
        if (mediaLoader != null) {
            mediaLoader.release();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_multi_image, container, false);
        emptyView = (TextView) view.findViewById(R.id.noItems);
        return view;
    }

    @Override
    public void hideEmptyLabel() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must not be null here. Mode 1 means multi-select, seeded from
        // "default_result" only when that list is non-empty; mode 0 turns taps into previews.
        maxSelectCount = getArguments().getInt("max_select_count");
        int selectedMode = getArguments().getInt("select_count_mode");
        if (selectedMode == 1) {
            ArrayList<String> tmp = getArguments().getStringArrayList("default_result");
            if ((tmp != null) && (tmp.size() > 0)) {
                selectedPaths = tmp;
            }
        }
        gridView = (GridView) view.findViewById(R.id.grid);
        // The camera cell is shown unless the argument is explicitly false.
        showCamera = getArguments().getBoolean("show_camera", true);
        adapter = new ImageGridAdapter(getActivity(), showCamera, 3);
        adapter.setSelectionEnabled(selectedMode == 1);
        gridView.setAdapter(adapter);
        // With the camera cell shown, position 0 is the camera and every other position is an
        // image; on API 23 and later the camera first needs a runtime permission.
        gridView.setOnItemClickListener((parent, view1, position, id) -> {
            if (adapter.isShowCamera()) {
                if (position == 0) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        requestCameraPermission();
                    } else {
                        openCamera();
                    }
                } else {
                    selectImage((ImageItem) parent.getAdapter().getItem(position), selectedMode);
                }
            } else {
                selectImage((ImageItem) parent.getAdapter().getItem(position), selectedMode);
            }
        });
        gridView.setOnScrollListener(new ScrollPauseListener(this));
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        // Only the camera request is handled here; an empty grantResults, as when the request is
        // interrupted, counts as denied.
        if (requestCode == cameraRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(getContext(), "Open camera permission has not been granted, can not" +
                        " open camera!", Toast.LENGTH_LONG).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 100 matches both camera launches. On RESULT_OK the photo file goes to the
        // host; on any other result the loop keeps calling delete until it succeeds or the file no
        // longer exists, then drops the reference.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                if (tempFile != null) {
                    if (callback != null) {
                        callback.onPhotoCaptured(tempFile);
                    }
                }
            } else {
                while (tempFile != null && tempFile.exists()) {
                    if (tempFile.delete()) {
                        tempFile = null;
                    }
                }
            }
        }
    }

    /**
     * A null item is ignored. In mode 1 a tap toggles the URI: a known one is removed and
     * reported, and a new one is added unless the limit is reached; for example, with
     * maxSelectCount 3 and 3 already chosen, a fourth tap shows the limit toast and returns before
     * the adapter changes. Mode 0 asks the host for a preview, and any other mode does nothing.
     */
    public final void selectImage(ImageItem image, int mode) {
        if (image == null) {
            return ;
        }
        if (mode == 1) {
            if (selectedPaths.contains(image.getUri())) {
                selectedPaths.remove(image.getUri());
                if (callback != null) {
                    callback.onImageDeselected(image.getUri());
                }
            } else {
                //Check for limit
                if (maxSelectCount == selectedPaths.size()) {
                    Toast.makeText(getActivity(), R.string.msg_amount_limit, Toast.LENGTH_SHORT).show();
                    return;
                }
                selectedPaths.add(image.getUri());
                if (callback != null) {
                    callback.onImageSelected(image.getUri());
                }
            }
            // The adapter is toggled only after selectedPaths has changed, so the grid highlight
            // follows the list.
            adapter.toggleSelection(image);
        } else if (mode == 0) {
            if (callback != null) {
                callback.onImagePreview(image.getUri());
            }
        }
    }

    /**
     * Photo grid callback
     */
    public interface Callback {
        /**
         * Implemented by the host activity. onCameraStarting fires only when the confirm dialog
         * clears an existing selection, and onPhotoCaptured fires only after RESULT_OK.
         */
        void onCameraStarting();

        void onPhotoCaptured(File file);

        void onImageSelected(String path);

        void onImageDeselected(String path);

        void onImagePreview(String path);
    }
}
