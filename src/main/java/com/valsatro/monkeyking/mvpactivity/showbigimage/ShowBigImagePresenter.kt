/*
 * Feeds the image viewer from a sticky LiveDataBus channel. Once the activity subscribes, the last
 * posted value and any later ones are cast to a string list and handed to the view.
 */
package com.valsatro.monkeyking.mvpactivity.showbigimage

import android.arch.lifecycle.Observer
import android.content.Context
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.base.BasePresenter

class ShowBigImagePresenter(context: Context, view: ShowBigImageContract.ShowBigImageView) : BasePresenter<ShowBigImageContract.ShowBigImageView>(context, view), ShowBigImageContract.ShowBigImagePresenterMarker {

    fun observeImages(activity: ShowBigImageActivity) {
        // Using the activity as lifecycle owner ties delivery to its lifecycle, and sticky
        // observation replays a value posted before subscribing.
        LiveDataBus.get().with("SHOW_BIG_IMAGE_DATA").observeSticky(activity, object : Observer<Any> {
            override fun onChanged(list: Any?) {
                // Null values are skipped, and anything else is taken to be a list of strings.
                if (list != null) {
                    @Suppress("UNCHECKED_CAST")
                    view.showImages(list as List<String>)
                }
            }
        })
    }
}
