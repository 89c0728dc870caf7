package unnamed

import android.widget.ImageView

/**
 * What the edit-profile screen asks of its presenter.
 */
interface ProfileInfoContract {
    fun dispose()
    fun updateBirthDate(info: ProfileUpdateRequest)
    fun loadImage(holder: ImageView, placeholderRes: Int, path: String)
}
