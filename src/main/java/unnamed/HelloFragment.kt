/*
 * Shows a remote-control screen for one HELLO device: a two-page pager holding a dial pad and a
 * touch pad, a three-column grid of feature shortcuts, and back, home and mic buttons.
 * onCreateView inflates the themed layout and registers with EventBus. Only when the "hellomodel"
 * argument holds JSON does it parse the model, build the grid adapter and call populateItems.
 * populateItems turns the model's blockedFeatures and connection state into the FeatureItem list
 * handed to the adapter. A HelloUpdatedEvent with the same model id later replaces helloModel and
 * rebuilds that list on the main thread.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.jalviria.R
import com.jalviria.ui.main.hello.otherOptions.HelloGridRecycleAdapter
import com.jalviria.views.NonSwipeableViewPager
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HelloFragment : BaseFragment() {
    /**
     * Read by HelloPagerAdapter.getItem when page 0 is created, so it must be set before the pager
     * builds that page; a later change does not reach a RemoteDialPadFragment that already exists.
     */
    var panelListener: UpdateListener? = null
    /**
     * Replaced, not cleared, on each populateItems call, and the new list is what the adapter
     * receives.
     */
    var items: ArrayList<FeatureItem> = ArrayList()
    lateinit var helloModel: HelloModel2
    lateinit var disposable: Disposable

    /**
     * Needs both helloModel and gridLayoutAdapter initialized, or Kotlin throws
     * UninitializedPropertyAccessException; onCreateView and onEvent call it only after that
     * holds. An entry is enabled when its feature's canonical form is absent from blockedFeatures,
     * and the call, video, audio and screencast entries all test StartCall.
     */
    fun populateItems() {
        this.items = ArrayList<FeatureItem>()
        // Each item: request code, icon, title, enabled
        this.items.add(
                FeatureItem(
                        19,
                        R.drawable.ic_video_call_grey_24dp,
                        "Start HELLO Call",
                        !helloModel.blockedFeatures.contains(HelloFeature2.StartCall.canonicalForm())
                )
        )
        this.items.add(
                FeatureItem(
                        6,
                        R.drawable.ic_videocam_grey_24dp,
                        "Direct HELLO Video",
                        !helloModel.blockedFeatures.contains(HelloFeature2.StartCall.canonicalForm())
                )
        )
        this.items.add(
                FeatureItem(
                        5,
                        R.drawable.ic_call_grey_24dp,
                        "Direct HELLO Audio",
                        !helloModel.blockedFeatures.contains(HelloFeature2.StartCall.canonicalForm())
                )
        )
        this.items.add(
                FeatureItem(
                        3,
                        R.drawable.security_camera,
                        "Camera Feed",
                        !helloModel.blockedFeatures.contains(HelloFeature2.SecurityCam.canonicalForm())
                )
        )
        this.items.add(
                FeatureItem(
                        4,
                        R.drawable.motion_detection_icon,
                        "Motion Detection",
                        !helloModel.blockedFeatures.contains(HelloFeature2.MotionDetection.canonicalForm())
                )
        )
        this.items.add(
                FeatureItem(
                        18,
                        R.drawable.ic_screen_share_black_24dp,
                        "Screencast",
                        !helloModel.blockedFeatures.contains(HelloFeature2.StartCall.canonicalForm())
                )
        )
        this.items.add(
                FeatureItem(
                        2,
                        R.drawable.live_broadcasting_tv_device,
                        "Go Live",
                        !helloModel.blockedFeatures.contains(HelloFeature2.LiveBroadcast.canonicalForm())
                )
        )
        this.items.add(
                FeatureItem(
                        8,
                        R.drawable.alexa,
                        "Amazon Alexa",
                        !helloModel.blockedFeatures.contains(HelloFeature2.Alexa.canonicalForm())
                )
        )
        this.items.add(
                FeatureItem(
                        7,
                        R.drawable.ic_format_list_bulleted_black_24dp,
                        "Activity Log",
                        !helloModel.blockedFeatures.contains(HelloFeature2.ActivityLogs.canonicalForm())
                )
        )
        // From here on every entry is enabled, whatever blockedFeatures holds.
        this.items.add(
                FeatureItem(
                        17,
                        R.drawable.ic_people_black_24dp,
                        "Admins",
                        true
                )
        )
        // Linked HELLOs is inserted between Admins and Invite People only for a connected device,
        // which shifts every later grid position by one and makes 15 entries instead of 14.
        if (DeviceConnectionChecker.isDeviceConnected(helloModel)) {
            this.items.add(
                    FeatureItem(
                            21,
                            R.drawable.ic_tv_grey_24dp,
                            "Linked HELLOs",
                            true
                    )
            )
        }
        this.items.add(
                FeatureItem(
                        15,
                        R.drawable.ic_person_add_black_24dp,
                        "Invite People",
                        true
                )
        )
        this.items.add(
                FeatureItem(
                        13,
                        R.drawable.ic_chat_blue_24dp,
                        "Live Support Chat",
                        true
                )
        )
        this.items.add(
                FeatureItem(
                        20,
                        R.drawable.ic_question_mark,
                        "Help Center",
                        true
                )
        )
        this.items.add(
                FeatureItem(
                        14,
                        R.drawable.ic_settings_grey_24dp,
                        "Settings",
                        true
                )
        )
        // The adapter is updated once, after the whole list is built.
        gridLayoutAdapter.setDevices(items)
    }

    lateinit var gridLayoutAdapter: HelloGridRecycleAdapter

    /**
     * Delivered on the main thread, so the grid can be rebuilt directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HelloUpdatedEvent) {
        // helloModel and gridLayoutAdapter are assigned together in onCreateView, so checking
        // helloModel covers both; events for other model ids are dropped.
        if (this::helloModel.isInitialized && this.helloModel.id == event.model.id) {
            // Replaced before populateItems so the rebuilt list reads the new blockedFeatures and
            // connection state.
            this.helloModel = event.model
            this.populateItems()
            this.gridLayoutAdapter.setHello(event.model)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The parameter is shadowed by a var so it can be swapped for a themed clone.
        var inflater: LayoutInflater = inflater
        val ctw = ContextThemeWrapper(context, activity?.theme)
        // Views inflated through the clone take the host activity's theme.
        inflater = inflater.cloneInContext(ctw)
        val view: View = inflater.inflate(R.layout.fragment_remote, container, false)
        EventBus.getDefault().register(this)
        view.findViewById<TabLayout>(ViewIds2.tabLayout).addOnTabSelectedListener(TabSelectionListener(view))
        val viewPager = view.findViewById<NonSwipeableViewPager>(ViewIds2.viewPager)
        val hostActivity = activity
        // Without a host activity the pager gets a null adapter and shows no pages; the pages use
        // childFragmentManager, so they belong to this fragment.
        val adapter: HelloPagerAdapter? =
            if (hostActivity != null && hostActivity.supportFragmentManager != null) HelloPagerAdapter(childFragmentManager) else null
        viewPager.adapter = adapter
        val bundle = arguments
        // With no arguments json is null, and like an empty string it skips this branch.
        val json = bundle?.getString("hellomodel", "")
        // When json is null or empty, helloModel and gridLayoutAdapter stay uninitialized, and a
        // later HelloUpdatedEvent is ignored.
        if (!json.isNullOrEmpty()) {
            // Three columns: 14 items make four full rows plus two entries in a fifth.
            val mLayoutManager: RecyclerView.LayoutManager = GridLayoutManager(context, 3)
            view.findViewById<RecyclerView>(ViewIds2.recyclerView).layoutManager = mLayoutManager
            // Gson throws JsonSyntaxException on malformed JSON, which makes onCreateView fail.
            this.helloModel = Gson().fromJson(json, HelloModel2::class.java)
            this.gridLayoutAdapter = HelloGridRecycleAdapter(
                activity,
                view.findViewById<RecyclerView>(ViewIds2.recyclerView).rootView,
                this.helloModel
            )
            view.findViewById<RecyclerView>(ViewIds2.recyclerView).adapter = gridLayoutAdapter
            // Runs after both lateinit properties are assigned, as populateItems requires.
            this.populateItems()
        }
        view.findViewById<ImageButton>(ViewIds2.btnBack)
            .setOnClickListener(RemoteBackClickListener(this))
        view.findViewById<ImageButton>(ViewIds2.btnHome)
            .setOnClickListener(HomeButtonListener(this))
        // btnMic gets a click listener here and a touch listener below, and both stay attached.
        view.findViewById<ImageButton>(ViewIds2.btnMic).setOnClickListener(
            VoiceMessageClickListener(
                this
            )
        )


        // The slide listener receives the root view as well as the fragment.
        view.findViewById<SlidingUpPanelLayout>(ViewIds2.sliding_layout)
            .addPanelSlideListener(SlidingPanelListener(this, view))

        view.findViewById<ImageButton>(ViewIds2.btnMic)
            .setOnTouchListener(ThrottledTouchListener(this))
        return view
    }

    /**
     * Two pages: 0 is the dial pad wired to panelListener and 1 is the touch pad; since getCount
     * returns 2, the pager never reaches the else branch.
     */
    inner class HelloPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getItem(i: Int): Fragment {
            when (i) {
                0 -> {
                    val mFragment = RemoteDialPadFragment()
                    mFragment.remoteListener = panelListener
                    return mFragment
                }

                1 -> return TouchPadFragment()
                else -> return BaseFragment()
            }
        }

        override fun getCount(): Int {
            return 2
        }
    }
}
