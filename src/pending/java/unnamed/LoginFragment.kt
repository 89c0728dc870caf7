/*
 * Login screen that shows the user's full name, checks the password length, and wires the
 * continue, forgot-password and back controls to listener objects. The user passed to newInstance
 * is kept in the arguments and in the saved state, so it survives recreation. The companion
 * exposes the presenter, the user and the password check to other classes in the module. The view
 * callbacks show or hide the progress bar, re-enable the continue button, open a login web page,
 * show errors as toasts, and hand a profile result to LogoutHelper.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.jalviria.R
import com.jalviria.utils.EditTextWithoutAutofill

class LoginFragment : BaseFragment(), ConversationView4 {
    /**
     * Null until onCreate reads it; stays null when neither the arguments nor the saved state hold
     * a user.
     */
    private var userInfo: LoggedInUser? = null

    private val presenter = ProfilePresenter2(this)

    private val loginClickListener = LoginClickListener(this)
    private val forgotPasswordClickListener = ForgotPasswordClickListener(this)

    /**
     * Checks that the entered password has at least 6 characters. Sets an error if not.
     */
    fun validatePassword(): Boolean {
        val passwordEditText =
            requireView().findViewById<EditTextWithoutAutofill>(ViewIds2.password).text
        // Needs a created view; an empty field has length 0 and fails, five characters fail and
        // six pass.
        if (passwordEditText?.length!! < 6) {
            requireView().findViewById<EditText>(ViewIds2.password)
                .setError("Password length must be greater than 6")
            return false
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh start reads the arguments set by newInstance; a recreation reads the value that
        // onSaveInstanceState stored under the same key.
        userInfo = if (savedInstanceState == null) {
            arguments?.getSerializable(
                "userInfo"
            ) as LoggedInUser?
        } else {
            savedInstanceState.getSerializable(
                "userInfo"
            ) as LoggedInUser?
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("userInfo", userInfo)
    }

    override fun onRetry() {
        // Does nothing when the view no longer exists.
        view?.findViewById<Button?>(ViewIds2.continueButton)?.setEnabled(true)
    }

    override fun onRefresh() {
        BrowserLauncher.open(requireContext(), "https://www.chatportal.example/login")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_user_login, container, false)
    }

    override fun showError(message: String) {
        ToastUtils.show(message, Toast.LENGTH_SHORT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<EditText>(ViewIds2.fullName)
            .setText(userInfo?.fullName())
        requireView().findViewById<Button>(ViewIds2.continueButton)
            .setOnClickListener(loginClickListener)
        requireView().findViewById<TextView>(ViewIds2.forgotPassword)
            .setOnClickListener(forgotPasswordClickListener)
        requireView().findViewById<TextView>(ViewIds2.back)
            .setOnClickListener(BackButtonListener(this))
    }

    override fun showProgress() {
        view?.findViewById<ProgressBar?>(ViewIds2.progressBar)?.visibility = View.VISIBLE
    }

    override fun showItems(item: ProfileResponse.ProfileResult?) {
        LogoutHelper.handleResult(requireContext(), item)
    }

    override fun showLoading() {
        view?.findViewById<ProgressBar?>(ViewIds2.progressBar)?.visibility =
            View.INVISIBLE
    }

    companion object {
        internal fun getPresenter(fragment: LoginFragment): ProfilePresenter2 {
            return fragment.presenter
        }

        internal fun getUserInfo(fragment: LoginFragment): LoggedInUser? {
            return fragment.userInfo
        }

        internal fun checkPassword(fragment: LoginFragment): Boolean {
            return fragment.validatePassword()
        }

        /**
         * Stores the user under the userInfo key that onCreate reads back.
         */
        fun newInstance(result: LoggedInUser?): LoginFragment {
            val fragment = LoginFragment()
            val args = Bundle()
            args.putSerializable("userInfo", result)
            fragment.arguments = args
            return fragment
        }
    }
}
