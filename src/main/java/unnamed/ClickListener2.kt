/*
 * Forwards every click on the view it is set on to the gallery fragment's image picker.
 */
package unnamed

import android.view.View

class ClickListener2(val owner: GalleryFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        owner.openImagePicker()
    }

}
