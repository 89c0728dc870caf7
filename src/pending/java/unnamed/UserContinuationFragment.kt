/*
 * Offers to continue as a remembered user by showing that user's name and picture. Continue hands
 * the user to the presenter; "Not you" opens the login screen. userInfo comes from the arguments
 * on first creation and from saved state after recreation. The presenter calls back through the
 * view methods to toggle buttons, show or hide progress, report errors and pass login results to
 * the activity.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.jalviria.R

class UserContinuationFragment : BaseFragment(), ConversationView2 {

    /**
     * Created with this fragment as its view and disposed in onDestroyView.
     */
    private val presenter: VerifyErrorHandler = VerifyErrorHandler(this)


    private var userInfo: LoggedInUser? = null

    fun disableContinueButton() {

        // view!! means callers must run between onCreateView and onDestroyView, or this throws.
        val btnContinue = view!!.findViewById<Button>(R.id.continueButton)

        btnContinue.isEnabled = false
    }

    fun disableNotYouButton() {

        val btnNotYou = view!!.findViewById<TextView>(R.id.txtNotYou)

        btnNotYou.isEnabled = false
    }

    fun showNextFragment() {

        val manager = fragmentManager

        val transaction = manager?.beginTransaction()

        // The back stack entry lets Back return here. Replacing android.R.id.content puts the
        // login fragment, which receives the same userInfo, over the whole content area.
        transaction?.addToBackStack(null)?.hide(this)?.replace(android.R.id.content, LoginFragment.newInstance(userInfo))?.commit()
    }

    fun continueAsUser() {
        // Shows progress and disables "Not you" before calling the presenter, so the login screen
        // cannot be opened while the request runs.
        showProgress()

        disableNotYouButton()

        presenter.onContinue(userInfo)
    }

    /**
     * Re-enables the "not you" option
     */
    override fun showLoading() {

        val btnNotYou = view!!.findViewById<TextView>(R.id.txtNotYou)

        btnNotYou.isEnabled = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Saved state takes priority over the arguments whenever it exists. A missing key gives
        // null.
        userInfo = if (savedInstanceState == null) arguments?.getSerializable("userInfo") as LoggedInUser? else savedInstanceState.getSerializable("userInfo") as LoggedInUser?
    }

    override fun onSaveInstanceState(outState: Bundle) {

        super.onSaveInstanceState(outState)

        outState.putSerializable("userInfo", userInfo)
    }

    /**
     * Enable continue button
     */
    fun enableContinueButton() {

        val btnContinue = view!!.findViewById<Button>(R.id.continueButton)

        btnContinue.isEnabled = true
    }

    override fun onDestroyView() {

        // Disposing before super stops presenter callbacks from reaching view-dependent methods
        // that use view!! after the view is gone.
        presenter.dispose()

        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_user_continuation, container, false)
    }

    override fun showError(message: String) {

        showToast(message, 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        val fullNameView = view.findViewById<TextView>(R.id.fullName)
        fullNameView.text = NameFormatter.format(userInfo?.fullName())
        val continueAs = "Continue as " + NameFormatter.format(userInfo?.fullName())
        val btnContinue = view.findViewById<Button>(R.id.continueButton)
        btnContinue.text = continueAs
        // Without a profile picture, falls back to the path duser.jpg.
        val profilePicture = userInfo?.profilePicture ?: "duser.jpg"

        // Builds the picture URL from that path with fixed builder settings, then loads it into
        // the profile image view.
        val urlBuilder = MediaUrlBuilder.Builder.create(0)
        urlBuilder.setSizeTier(1)
        urlBuilder.setPath(profilePicture)
        val pictureUrl = urlBuilder.build()
        ImageLoader.with(this).load(pictureUrl).into(view.findViewById<ImageView>(R.id.profilePicture))

        view.findViewById<Button>(R.id.continueButton).setOnClickListener { v -> continueAsUser() }

        view.findViewById<TextView>(R.id.txtNotYou).setOnClickListener { v -> showNextFragment() }
    }

    /**
     * Show progress loading animation
     */
    fun showProgress() {


        val progressBar = view!!.findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
    }

    /**
     * Passes the login result to the hosting activity
     *
     * @param loginWrapper login result
     */
    override fun showLoginError(loginWrapper: AuthResponse.AuthCallback) {

        // Passes the hosting activity, which is null if the fragment is detached.
        handleLogin(activity, loginWrapper)
    }

    /**
     * Hide progress bar
     */
    override fun hideLoading() {

        val progressBar = view!!.findViewById<ProgressBar>(R.id.progressBar)
        // INVISIBLE hides the bar but keeps its layout space.
        progressBar.visibility = View.INVISIBLE
    }

    companion object {


        /**
         * Stores userInfo under the same key that onCreate reads on first creation.
         */
        fun newInstance(userInfo: LoggedInUser?): UserContinuationFragment {

            val fragment = UserContinuationFragment()
            val bundle = Bundle()

            bundle.putSerializable("userInfo", userInfo)
            fragment.arguments = bundle

            return fragment
        }
    }
}
