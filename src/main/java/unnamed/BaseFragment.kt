package unnamed

import androidx.fragment.app.Fragment

/**
 * Base of the app's fragments: the tabs of the main screen, the hello screens and the profile
 * pages. A plain instance is the empty page the pagers fall back to.
 */
open class BaseFragment : Fragment()
