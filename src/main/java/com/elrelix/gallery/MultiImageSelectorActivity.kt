package com.elrelix.gallery

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.jalviria.R
import unnamed.ListFragmentHost
import java.io.File

/**
 * The multi-image picker that the chat's gallery panel opens (GalleryFragment.openImagePicker,
 * request 10). Its grid is ListFragmentHost, which reads the intent's extras ("max_select_count",
 * "select_count_mode", "show_camera", "default_result"); "chat_conversation" is the title. Done
 * hands back the picked pictures' uris under EXTRA_RESULT.
 */
class MultiImageSelectorActivity : AppCompatActivity(), ListFragmentHost.Callback {

    private val resultList = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multi_image_selector)
        title = intent.getStringExtra("chat_conversation")
        intent.getStringArrayListExtra("default_result")?.let { resultList.addAll(it) }
        if (savedInstanceState == null) {
            val grid = ListFragmentHost()
            grid.arguments = intent.extras ?: Bundle()
            supportFragmentManager.beginTransaction().add(R.id.multiImageSelectorGrid, grid).commit()
        }
        findViewById<View>(R.id.multiImageSelectorDone).setOnClickListener { finishWith(resultList) }
    }

    private fun finishWith(paths: ArrayList<String>) {
        setResult(RESULT_OK, Intent().putStringArrayListExtra(EXTRA_RESULT, paths))
        finish()
    }

    override fun onImageSelected(path: String) {
        if (!resultList.contains(path)) resultList.add(path)
    }

    override fun onImageDeselected(path: String) {
        resultList.remove(path)
    }

    /** Preview mode (select_count_mode 0) is asked by no caller: nothing to show. */
    override fun onImagePreview(path: String) {}

    override fun onCameraStarting() = resultList.clear()

    /** A photo taken from the grid's camera tile goes back as the pick. */
    override fun onPhotoCaptured(file: File) {
        resultList.add(file.absolutePath)
        finishWith(resultList)
    }

    companion object {
        const val EXTRA_RESULT = "select_result"
    }
}
