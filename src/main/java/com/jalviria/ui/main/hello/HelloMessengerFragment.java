/*
 * Shows the user's hello devices in one of three layouts, chosen by how many devices are in the
 * list that SessionPreferences or an event supplies. One device gets a child HelloDeviceFragment
 * in fragmentHolder, several get a RecyclerView backed by HelloRecyclerAdapter, and none shows the
 * empty container with dark colours and a fading image. Between onStart and onStop the fragment
 * listens on EventBus: update, list-change and internal-update events re-run updateDevices, a
 * delete request opens a confirmation dialog that posts HelloDeleteEvent, and a name change goes
 * to the adapter. The store button fetches Firebase Remote Config before opening the store link,
 * while the options menu and the learn-more button open RegisterTvDeviceActivity.
 */
package com.jalviria.ui.main.hello;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import butterknife.ButterKnife;

import com.jalviria.R;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.main.MainActivity;
import com.jalviria.ui.main.hello.register.RegisterTvDeviceActivity;
import com.elrelix.utils.RecyclerViewWithEmptyView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseFragment;
import unnamed.BrowserLauncher;
import unnamed.CallManager2;
import unnamed.HelloDeleteEvent;
import unnamed.HelloDeleteRequestEvent;
import unnamed.HelloDeviceFragment;
import unnamed.HelloImageAnimationListener;
import unnamed.HelloListChangedEvent;
import unnamed.HelloModel2;
import unnamed.HelloNameChangedEvent;
import unnamed.HelloUpdatedEvent;
import unnamed.HelloUpdatedInternallyEvent;
import unnamed.Logger2;
import unnamed.SessionPreferences;
import unnamed.ToastUtils;

public class HelloMessengerFragment extends BaseFragment {


    public FrameLayout fragmentHolder;
    public RecyclerViewWithEmptyView recyclerView;
    public View emptyContainer;
    public RelativeLayout rootView;
    public TextView helloText1;
    public ImageButton btnHelloStore;
    public ImageView imageView4;
    public TextView txtWelcome;

    public HelloDeviceFragment singleDeviceFragment;

    public HelloRecyclerAdapter adapter;

    /**
     * animateImage loads images[i] from this array, so the index passed with it must stay within
     * its three entries.
     */
    public int[] helloPositionImages = new int[]{R.drawable.hello_position_1, R.drawable.hello_position_2, R.drawable.hello_position_3};

    /**
     * Holds the fade set most recently built by animateImage, so showContent and stopAnimation can
     * cancel it.
     */
    public AnimationSet animationSet;
    /**
     * Assigned only in fetchRemoteConfig; openStoreLink reads it, so that method relies on a fetch
     * having been started first.
     */
    public FirebaseRemoteConfig remoteConfig;

    public void onGetStartedClick() {
        fetchRemoteConfig();
    }

    public final void openStoreLink() {
        // When the key has no value, getString returns an empty string, which the check below
        // replaces with the fixed store address.
        String link = remoteConfig.getString("store_link");
        if (link.isEmpty()) {
            link = "https://store.vendor.example/";
        }
        BrowserLauncher.openUrl(requireActivity(), link);
    }

    public final void fetchRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // A minimum fetch interval of 0 seconds skips the cached values and asks the server every
        // time. The listener is tied to the activity, so Firebase drops it when that activity
        // stops.
        remoteConfig.fetch(0L)
                .addOnCompleteListener(requireActivity(), (OnCompleteListener<Void>) task -> {
                    if (task.isSuccessful()) {
                        Logger2.info("FIREBASE_REMOTE_CONFIG", "Fetched");
                        // activate makes the fetched values the active ones that getString reads.
                        remoteConfig.activate();
                    } else {
                        Logger2.info("FIREBASE_REMOTE_CONFIG", "Not Fetched");
                    }

                    // Runs whether or not the fetch succeeded, so a failed fetch still opens a
                    // link, using the previously active value or the fallback.
                    openStoreLink();

                });
    }

    /**
     * Colours the empty screen for the dark look and asks MainActivity to switch its own theme.
     * The fragment must be attached to a MainActivity, or the cast and requireActivity fail.
     */
    public final void applyDarkTheme() {
        emptyContainer.setBackgroundColor(getResources().getColor(R.color.black));
        helloText1.setTextColor(getResources().getColor(R.color.white));
        txtWelcome.setTextColor(getResources().getColor(R.color.white));
        ((MainActivity) requireActivity()).applyDarkTheme();
    }

    /**
     * Does nothing when the fragment is not added, because applyDarkTheme and showContent both
     * call requireActivity. Otherwise the visibility of the empty container decides which theme is
     * applied.
     */
    public void refreshEmptyState() {
        if (isAdded()) {
            if (emptyContainer != null && emptyContainer.getVisibility() == View.VISIBLE) {
                applyDarkTheme();
            } else {
                showContent();
            }
        }
    }

    /**
     * The fade is cancelled only if the empty container is already GONE. The multi-device branch
     * and the update handler hide the container before calling this, but the single-device branch
     * calls it before hiding the container.
     */
    public final void showContent() {
        if (emptyContainer != null && emptyContainer.getVisibility() == View.GONE) {
            if (animationSet != null) {
                animationSet.cancel();
            }
        }

        ((MainActivity) requireActivity()).applyDefaultTheme();
    }

    public void stopAnimation() {
        Logger2.debug("Benq", "Ondestroy");
        // Nulling the set makes repeated calls harmless, and clearAnimation detaches it from the
        // image view.
        if (animationSet != null) {
            animationSet.cancel();
            animationSet = null;
            imageView4.clearAnimation();
        }
    }

    /**
     * The item id is never checked, so every item opens registration. REORDER_TO_FRONT brings an
     * existing instance of that activity forward instead of stacking a new one.
     */
    @Override public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intent intent = new Intent(requireActivity(), RegisterTvDeviceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);

        ((JalviRiaApplication)requireActivity().getApplication()).trackEvent("hellotab_addhello");

        return super.onOptionsItemSelected(menuItem);
    }



    @Override public void onStop() {
        super.onStop();
        // Pairs with the register call in onStart, so events arrive only while the fragment is
        // started and the registration never doubles up.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_tvdevices, viewGroup, false);
        // Views must be injected here before updateDevices touches them.
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);

        updateDevices(SessionPreferences.getHelloDevices());


        return view;

    }

    /**
     * Branches on the list size. For example, a list of 1 shows the child fragment, a list of 3
     * fills the recycler, and an empty list shows the empty screen. A null list throws at size().
     */
    public final void updateDevices(List<HelloModel2> helloDevices) {
        if (helloDevices.size() == 1) {
            fragmentHolder.setVisibility(View.VISIBLE);
            if (singleDeviceFragment == null) {
                // Created once and reused on later calls while a single device stays shown.
                singleDeviceFragment = HelloDeviceFragment.Companion.newInstance(helloDevices.get(0).getId());
            }

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.fragmentHolder, singleDeviceFragment);
            // Unlike the removals below, a plain commit throws if the activity has already saved
            // its state.
            transaction.commit();
            showContent();

            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            // Nulling the adapter makes HelloUpdatedEvent route later updates to the single-device
            // fragment.
            adapter = null;
        } else if (helloDevices.size() > 1) {


            recyclerView.setVisibility(View.VISIBLE);
            if(adapter == null) {
                // The adapter is reused across calls, and replaceDevices swaps its contents.
                adapter = new HelloRecyclerAdapter(requireActivity());
            }

            adapter.replaceDevices(helloDevices);
            recyclerView.setAdapter(adapter);
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            fragmentHolder.setVisibility(View.GONE);
            if (singleDeviceFragment != null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.remove(singleDeviceFragment);
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state.
                transaction.commitAllowingStateLoss();
                singleDeviceFragment = null;
            }

            showContent();


        } else { //no devices
            applyDarkTheme();
            // Starts the fade sequence from the first image.
            animateImage(imageView4, helloPositionImages, 0);
            emptyContainer.setVisibility(View.VISIBLE);
            fragmentHolder.setVisibility(View.GONE);
            if (singleDeviceFragment != null) {

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.remove(singleDeviceFragment);
                transaction.commitAllowingStateLoss();
                singleDeviceFragment = null;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clears the menu first so only the items from menu_add_hello appear, inflated with the
        // activity's own inflater.
        menu.clear();
        requireActivity().getMenuInflater().inflate(R.menu.menu_add_hello, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    public final void animateImage(final ImageView imageView4, final int[] images, final int i) {

        // A hardware layer lets the alpha animation run on a cached layer instead of redrawing the
        // image on every frame.
        imageView4.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        Glide.with(imageView4).load(images[i]).into(imageView4);

        Animation mFadeInAnimation = new AlphaAnimation(0, 1);
        mFadeInAnimation.setInterpolator(new DecelerateInterpolator());
        mFadeInAnimation.setDuration(2000);

        Animation mFadeOutAnimation = new AlphaAnimation(1, 0);
        mFadeOutAnimation.setInterpolator(new AccelerateInterpolator());
        // With the 5000 ms offset, the image fades in over 0–2 s, stays fully shown from 2 to 5 s,
        // and fades out over 5–7 s.
        mFadeOutAnimation.setStartOffset(5000);
        mFadeOutAnimation.setDuration(2000);

        // Passing false keeps the separate decelerate and accelerate interpolators instead of
        // sharing one.
        animationSet = new AnimationSet(false);
        animationSet.addAnimation(mFadeInAnimation);
        animationSet.addAnimation(mFadeOutAnimation);
        animationSet.setRepeatCount(1);

        // setAnimation schedules the set to run when the view is next drawn rather than starting
        // it at once, so adding the listener afterwards still catches its callbacks.
        imageView4.setAnimation(animationSet);
        animationSet.setAnimationListener(new HelloImageAnimationListener(this, images, i, imageView4));

    }


    public void onPurchaseClick() {
        ((JalviRiaApplication)requireActivity().getApplication()).trackEvent("hellotab_setuphello");
        Intent intent = new Intent(requireActivity(), RegisterTvDeviceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);


    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(HelloUpdatedEvent event) {
        // A first-time add rebuilds the whole layout, because the device count may move between 0,
        // 1 and many.
        if (event.wasAddedForTheFirstTime()) {
            updateDevices(SessionPreferences.getHelloDevices());
        } else {
            if (adapter != null) {

                adapter.addOrUpdateDevice(event.getModel());

                // A null model is still passed to the adapter above, and it brings back the empty
                // screen.
                if (event.getModel() != null) {
                    emptyContainer.setVisibility(View.GONE);
                    showContent();
                } else {
                    emptyContainer.setVisibility(View.VISIBLE);
                    applyDarkTheme();
                }

            } else if (singleDeviceFragment != null) {
                singleDeviceFragment.updateDevice(event.getModel());
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(HelloUpdatedInternallyEvent event) {
        updateDevices(event.getHelloDevices());
    }


    public final void showDeleteConfirmation(final HelloModel2 helloModel) {
        new AlertDialog.Builder(requireActivity(), R.style.MyDialogTheme)
                .setTitle(R.string.delete_device_dialog_title)
                .setMessage(R.string.delete_device_dialog_message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    // Deletion is blocked only when a call is in progress that is either a direct
                    // call with a hello, or not active in this client, and that call's device id
                    // matches this model's.
                    public void onClick(DialogInterface dialog, int which) {
                        //if we are in a call with a hello device, then dont allow the deletion

                        CallManager2 instance = CallManager2.getInstance();

                        //if a call is active
                        if ((instance.areWeInDirectCallWithMyHello()
                                ||
                                !instance.isCallActiveInThisClient()) && instance.areWeInCall()) {


                            if (instance.getOnlyCallModel().getHelloDeviceId() == helloModel.getId()) {
                                //we are in a call with this particular device
                                ToastUtils.show(String.format("Can not delete %s. Device busy. \n Please try again later.", helloModel.getName()), Toast.LENGTH_SHORT);

                                return;
                            }
                        }

                        // Deletion itself is left to whatever subscribes to HelloDeleteEvent.
                        EventBus.getDefault().post(new HelloDeleteEvent(helloModel));

                    }
                })
                .setNegativeButton(android.R.string.no, null).show();


    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(HelloDeleteRequestEvent event) {
        // HelloRecyclerAdapter posts this event on a long press, and the confirmation dialog is
        // shown from here.
        showDeleteConfirmation(event.getHelloModel());
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(HelloListChangedEvent event) {
        // Re-reads the stored list rather than using data from the event.
        updateDevices(SessionPreferences.getHelloDevices());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HelloNameChangedEvent event) {
        // the adapter only exists while more than one device is shown
        if (adapter != null) {
            adapter.renameDevice(event.getHelloDeviceId(), event.getName());
        }
    }


}
