package com.valsatro.monkeyking.mvpactivity.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore

/**
 * Picks a video for the chat: the device's video picker, then the chosen video's "path" and
 * "dur" (length in ms) go back to ChatFragment.
 */
class ImageGridActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), PICK_VIDEO)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (resultCode == RESULT_OK && uri != null) {
            contentResolver.query(uri, arrayOf(MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION), null, null, null)?.use {
                if (it.moveToFirst()) {
                    setResult(RESULT_OK, Intent().putExtra("path", it.getString(0)).putExtra("dur", it.getInt(1)))
                }
            }
        }
        finish()
    }

    companion object {
        private const val PICK_VIDEO = 1
    }
}
