/*
 * Feeds a ViewPager with one zoomable PhotoView per image URL, with each image loaded by Glide and
 * the view serving as both the page and its key object. A null list yields zero pages, and tapping
 * any image finishes the hosting activity.
 */
package com.valsatro.library.widget.bigimage

import android.support.v4.view.PagerAdapter
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView

class MyImageAdapter(private val imageUrls: List<String>?, private val activity: AppCompatActivity) :
        PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val url = imageUrls!![position]
        val photoView = PhotoView(activity)
        Glide.with(activity).load(url).into(photoView)
        container?.addView(photoView)
        photoView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                activity.finish()
            }
        })
        return photoView
    }

    override fun getCount(): Int {
        return imageUrls?.size ?: 0
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so a
        // changed list shows fresh images.
        return PagerAdapter.POSITION_NONE
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // An identity check is enough because instantiateItem returns the PhotoView itself as the
        // key.
        return view === obj
    }

    companion object {
        private val TAG = MyImageAdapter::class.java!!.getSimpleName()
    }

}
