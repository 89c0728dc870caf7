package com.elrelix.gallery

import androidx.appcompat.app.AppCompatActivity

/**
 * The multi-image picker that the chat's gallery panel opens (GalleryFragment.openImagePicker).
 * Its screen (MultiImageSelectorFragment with the library's grid adapter and loader) is not in
 * the build; the manifest does not declare it.
 */
class MultiImageSelectorActivity : AppCompatActivity()
