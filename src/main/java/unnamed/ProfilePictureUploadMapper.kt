/*
 * Maps an emission to a multipart form part named "file" for uploading the cropped profile
 * picture. The incoming path is ignored: the body comes from the crop result's URI, and the file
 * name comes from the activity's helper.
 */
package unnamed

import com.jalviria.ui.ProfilePictureViewerActivity
import io.reactivex.functions.Function
import okhttp3.MultipartBody
import com.theartofdev.edmodo.cropper.CropImageView

class ProfilePictureUploadMapper(private val activity: ProfilePictureViewerActivity, private val result: CropImageView.CropResult) : Function<String, MultipartBody.Part> {


    override fun apply(imagePath: String): MultipartBody.Part {
        // get file
        val uri = result.uri
        val fileType = ProfilePictureViewerActivity.getRequestBody(activity, uri)
        val fileName = ProfilePictureViewerActivity.getFileName(activity)
        val fileBody = fileType
        return MultipartBody.Part.createFormData("file", fileName, fileBody)
    }
}
