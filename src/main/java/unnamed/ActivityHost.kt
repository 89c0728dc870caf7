package unnamed

import com.jalviria.application.JalviRiaApplication
import com.jalviria.ui.main.MainActivity

/**
 * What a main-screen tab offers its presenter: the hosting MainActivity, the application and a
 * short message on screen.
 */
interface ActivityHost {
    val mainActivity: MainActivity

    fun getApplication(): JalviRiaApplication

    fun showToast(text: String)
}
