package com.jalviria.ui

import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.jalviria.R
import unnamed.BaseActivity
import unnamed.ProfilePictureCloseListener

/**
 * Shows a profile picture full screen: the "imageUri" extra, with the smaller "thumbnailUri" while
 * it loads.
 */
class ProfilePictureViewerActivity : BaseActivity() {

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
  }
}
