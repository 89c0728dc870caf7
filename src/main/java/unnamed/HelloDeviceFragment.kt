/*
 * Shows one device that is looked up in SessionPreferences by the id newInstance stores: a header
 * with its name, model image and online status, a two-page pager of feature fragments, and a
 * horizontal list of modes. HelloModePresenter loads the modes and reports them back through
 * onResults. onResult saves a mode through the presenter and redraws which mode is selected. While
 * the fragment is registered on the default EventBus, each HelloUpdatedEvent rebinds the header.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.jalviria.R
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

class HelloDeviceFragment : BaseFragment(), ResultCallback5, ResultsCallback {

    private lateinit var modesPresenter: HelloModePresenter
    private lateinit var helloModesAdapter: HelloModeAdapter
    private var modes = emptyList<HelloModeModel>()
    private lateinit var mTabAdapter: HelloModesPagerAdapter
    private lateinit var helloDevice: HelloModel2
    private var helloDeviceId = 0

    companion object {

        /**
         * onViewCreated reads the id back under the same key.
         */
        fun newInstance(deviceId: Int): HelloDeviceFragment {
            val fragment = HelloDeviceFragment()
            val args = Bundle()
            args.putInt("helloDeviceId", deviceId)
            fragment.arguments = args
            return fragment
        }
    }

    inner class HelloModesPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Return the Fragment associated with a specified position.
         */
        override fun getItem(position: Int): BaseFragment {
            // Positions 0 and 1 each get a features fragment for the same device id.
            return HelloFeaturesFragment.Companion.newInstance(position, helloDeviceId)
        }

        /**
         * Return the number of views available.
         */

        override fun getCount(): Int {
            return 2
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here pairs with the unregister in onStop, so onEvent receives events from
        // creation until the first stop.
        EventBus.getDefault().register(this)
    }

    public override fun onResults(listOfHelloModes: List<HelloModeModel>) {
        modes = listOfHelloModes
        helloModesAdapter.setModes(listOfHelloModes)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HelloUpdatedEvent) {
        // Events are skipped while the fragment is not attached, because updateDevice rebinds
        // views through requireView.
        if (isAdded) {
            val model = event.model
            updateDevice(model)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.hello_device_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val helloModesProvider = HelloModesProvider()
        modesPresenter = HelloModePresenter(this, helloModesProvider)
        // The !! throws if no activity is attached at this point.
        helloModesAdapter = activity?.let { HelloModeAdapter(it, this) }!!
        val args = arguments
        // helloDevice is set only from these arguments, and bindDeviceInfo and the setup calls
        // below read it, so the arguments from newInstance are required.
        if (args != null) {
            helloDeviceId = args.getInt("helloDeviceId")
            helloDevice = SessionPreferences.getHelloDevice(helloDeviceId)
        }
        mTabAdapter = HelloModesPagerAdapter(childFragmentManager)
        // helloDevice and mTabAdapter must be ready before binding, and setupModesRecycler
        // attaches the adapter before it asks the presenter for modes.
        bindDeviceInfo()
        setupPager()
        setupModesRecycler()
    }

    public override fun onResult(helloMode: HelloModeModel) {
        // The mode is saved under helloDeviceId. Selection then matches by identity: only the list
        // entry that is this exact object becomes selected, and every other entry is cleared.
        modesPresenter.saveHelloMode(helloMode, helloDeviceId)
        // The chosen mode shows as the active one.
        modes.forEach { it.isSelected = it === helloMode }
        helloModesAdapter.setModes(modes)
    }

    fun updateDevice(model: HelloModel2) {
        // The header is rebound even when the id differs, and in that case it simply redraws the
        // current device.
        if (helloDevice.id == model.id)
            helloDevice = model
        bindDeviceInfo()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun bindDeviceInfo() {
        val txtHeading = requireView()!!.findViewById<TextView>(ViewIds2.helloDeviceName)!!
        txtHeading.text = helloDevice.name

        val imgToolbarDevice = requireView()!!.findViewById<ImageView>(ViewIds2.helloDeviceImage)!!
        // A versionId of 2 picks the second-model image; any other value shows the first.
        imgToolbarDevice.setImageResource(if (helloDevice.versionId == 2) R.drawable.ic_hello_2 else R.drawable.ic_hello_one)

        val imgDeviceStatus = requireView().findViewById<View>(ViewIds2.deviceStatus)!!
        // The status view's enabled state mirrors isOnline. For example, an offline device gives a
        // disabled view and the text Offline.
        imgDeviceStatus.isEnabled = helloDevice.isOnline
        val txtDeviceStatus = requireView().findViewById<TextView>(ViewIds2.deviceStatusDescription)!!
        txtDeviceStatus.text = if (helloDevice.isOnline) "Online" else "Offline"
    }

    fun setupModesRecycler() {
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds2.helloModesRecyclerView)!!
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = helloModesAdapter
        // Modes come back through onResults, which fills the adapter attached above.
        modesPresenter.loadHelloModel(helloDevice)

    }

    fun setupPager() {
        val viewPager = requireView().findViewById(ViewIds2.viewPager) as ViewPager
        val dotsIndicator: TabLayout = requireView().findViewById(ViewIds2.tabIndicator) as TabLayout
        // The adapter has 2 pages, so a limit of either 2 or 3 keeps both pages alive.
        viewPager.offscreenPageLimit = if (helloDevice.versionId == 2) 3 else 2
        viewPager.adapter = mTabAdapter
        dotsIndicator.setupWithViewPager(viewPager)
    }
}
