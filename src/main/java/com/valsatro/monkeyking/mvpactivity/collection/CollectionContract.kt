/*
 * Declares the favourites screen: the bookable and lapsed row lists, a count for the title, and a
 * notice after deletion.
 */
package com.valsatro.monkeyking.mvpactivity.collection

import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.FavouritesBean

interface CollectionContract {

    interface View2 : LoadingToastView {
        fun showList(list: ArrayList<FavouritesBean>)
        fun setInvalidList(list: ArrayList<FavouritesBean>)
        fun setTitleCount(i: Int)
        fun updateItem(i: Int)
        fun showDeleteSuccess()
    }
}
