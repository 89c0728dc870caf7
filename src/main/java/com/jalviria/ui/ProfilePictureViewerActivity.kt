package com.jalviria.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.jalviria.R
import com.tbruyelle.rxpermissions2.RxPermissions
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File
import unnamed.BaseActivity
import unnamed.CameraPermissionListener
import unnamed.MediaUrlBuilder
import unnamed.MessengerTokenManager
import unnamed.PickImagePermissionConsumer
import unnamed.ProfilePictureCloseListener
import unnamed.ProfilePictureConsumer
import unnamed.ProfilePictureErrorHandler
import unnamed.ProfilePictureGalleryClickListener
import unnamed.ProfilePictureTakePhotoListener
import unnamed.ProfilePictureUploadMapper
import unnamed.SaveProfilePictureClickListener
import unnamed.ServiceFactory

/**
 * Shows a profile picture full screen: the "imageUri" extra, with the smaller "thumbnailUri" while
 * it loads. The user's own picture ("isSelf") can be changed: one picked from the gallery or taken
 * with the camera is cropped, shown, and uploaded on save.
 */
class ProfilePictureViewerActivity : BaseActivity() {

  private var pictureInfo: CropImageView.CropResult? = null

  companion object {
    @JvmStatic
    fun takePhoto(activity: ProfilePictureViewerActivity) {
      RxPermissions(activity).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
          .subscribe(CameraPermissionListener(activity))
    }

    /** The picture's bytes, of the type its uri gives (a JPEG when it gives none). */
    @JvmStatic
    fun getRequestBody(activity: ProfilePictureViewerActivity, uri: Uri): RequestBody {
      val type = activity.contentResolver.getType(uri) ?: "image/jpeg"
      val bytes = activity.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
      return RequestBody.create(MediaType.parse(type), bytes)
    }

    @JvmStatic
    fun getFileName(activity: ProfilePictureViewerActivity): String? = activity.pictureInfo?.uri?.lastPathSegment
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_profile_picture_viewer)

    val imageUri = intent.getStringExtra("imageUri")
    val thumbnailUri = intent.getStringExtra("thumbnailUri")

    Glide.with(this)
        .load(imageUri)
        .thumbnail(Glide.with(this).load(thumbnailUri))
        .into(findViewById<ImageView>(R.id.profilePicture))

    findViewById<ImageView>(R.id.closeButton).setOnClickListener(ProfilePictureCloseListener(this))
    if (intent.getBooleanExtra("isSelf", false)) {
      findViewById<View>(R.id.changePicture).visibility = View.VISIBLE
      findViewById<View>(R.id.galleryProfilePicture).setOnClickListener(ProfilePictureGalleryClickListener(this))
      findViewById<View>(R.id.cameraProfilePicture).setOnClickListener(ProfilePictureTakePhotoListener(this))
      findViewById<View>(R.id.save).setOnClickListener(SaveProfilePictureClickListener(this))
    }
  }

  fun findCachedViewById(id: Int): View? = findViewById(id)

  fun openGallery() {
    RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE)
        .subscribe(PickImagePermissionConsumer<Any>(this))
  }

  fun getPictureInfo(): CropImageView.CropResult? = pictureInfo

  /**
   * Request 1 is the gallery's pick and 0 the camera's photo (its "mediaPath"): either is cropped
   * square; the crop is shown and can be saved.
   */
  public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (resultCode != Activity.RESULT_OK || data == null) {
      return
    }
    when (requestCode) {
      1 -> CropImage.activity(data.data).setAspectRatio(1, 1).start(this)
      0 -> CropImage.activity(Uri.fromFile(File(data.getStringExtra("mediaPath")!!))).setAspectRatio(1, 1).start(this)
      CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
        pictureInfo = CropImage.getActivityResult(data)
        findViewById<ImageView>(R.id.profilePicture).setImageURI(pictureInfo?.uri)
        findViewById<View>(R.id.save).visibility = View.VISIBLE
      }
    }
  }

  /** Uploads the cropped picture as the user's profile picture. */
  fun savePicture(info: CropImageView.CropResult) {
    findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
    MessengerTokenManager.getToken().toObservable()
        .subscribeOn(Schedulers.io())
        .map(ProfilePictureUploadMapper(this, info))
        .flatMap { ServiceFactory.getApiService().uploadProfilePicture(it, 0, 0, 0, 0) }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(ProfilePictureConsumer<Any>(this), ProfilePictureErrorHandler(this))
  }

  /** Shows the uploaded picture as the server serves it; the change is done. */
  fun setProfilePicture(fileName: String?) {
    Glide.with(this)
        .load(MediaUrlBuilder.Builder.create(0).apply { setSizeTier(3); setPath(fileName) }.build())
        .into(findViewById<ImageView>(R.id.profilePicture))
    findViewById<View>(R.id.progressBar).visibility = View.GONE
    findViewById<View>(R.id.save).visibility = View.GONE
  }
}
