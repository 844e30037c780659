/*
 * Loads favourites, splits them by status into bookable and lapsed, and turns each part into
 * display rows with grouped; deleteFavourites removes by id and then reloads. Loading posts
 * through CarLib, while deletion goes through the Retrofit service. Rows are plain FavouritesBean
 * objects: a header copies its group's shared fields, the group's favourites follow, and an empty
 * bean closes each list.
 */
package com.valsatro.monkeyking.mvpactivity.collection

import android.content.Context
import com.google.gson.Gson
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.BaseRequestBean
import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.FavoriteDeleteRequest
import com.valsatro.library.bean.FavouritesBean
import com.valsatro.library.bean.FavouritesResult
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.network.CarLib
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The favourites list: the bookable ones ("ON") first, the lapsed ones behind "查看已失效收藏". Each
 * list groups the cars under a row of their times and places (a bean with favourite_id 0) and ends
 * with the row of the "more" button.
 */
class CollectionPresenter(context: Context, view: CollectionContract.View2) : BasePresenter<CollectionContract.View2>(context, view) {

    fun loadFavourites(activity: CollectionActivity) {
        post("user/favourite/get_list", BaseRequestBean(), FavouritesResult::class.java)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { view.showLoadingDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<FavouritesResult>(this) {
                    override fun onSuccess(result: FavouritesResult?) {
                        view.dismissLoadingDialog()
                        // A missing list counts as empty, giving two lists that each hold only the
                        // closing row.
                        val all = result?.favourites ?: ArrayList()
                        val valid = grouped(all.filter { it.status == "ON" })
                        // Any status other than exactly "ON", null included, counts as lapsed.
                        val invalid = grouped(all.filter { it.status != "ON" })
                        // The title gets the number of favourites, while updateItem gets the
                        // number of rows, headers and both closing rows included. Example: three
                        // ON favourites at one time and place plus one lapsed give title 4 and
                        // rows (1+3+1)+(1+1+1) = 8.
                        view.setTitleCount(all.size)
                        view.updateItem(valid.size + invalid.size)
                        view.setInvalidList(invalid)
                        view.showList(valid)
                    }
                })
    }

    private fun grouped(list: List<FavouritesBean>): ArrayList<FavouritesBean> {
        val rows = ArrayList<FavouritesBean>()
        // The key compares start, end, pick-up and return address. Groups keep the order of their
        // first favourite and members keep their order. Favourites that differ only in on-site
        // service or status share a group, and the header takes those values from the first one.
        for (group in list.groupBy { listOf(it.start_time, it.end_time, it.address, it.return_address) }.values) {
            // favourite_id is left unset, which is how a header row is told apart from a
            // favourite.
            val header = FavouritesBean()
            header.start_time = group[0].start_time
            header.end_time = group[0].end_time
            header.address = group[0].address
            header.return_address = group[0].return_address
            header.is_onsite_service = group[0].is_onsite_service
            header.status = group[0].status
            rows.add(header)
            rows.addAll(group)
        }
        // The closing row is added even when the list is empty.
        rows.add(FavouritesBean())
        return rows
    }

    fun deleteFavourites(ids: ArrayList<Int>) {
        val request = FavoriteDeleteRequest()
        request.favourite_ids = ids
        // The user id goes as text and the ids as given; an empty id list is still sent.
        request.user_id = UserPrefs(context).getUserId().toString()
        // No loading dialog is shown here. On success the notice appears and the whole list is
        // loaded again.
        RetrofitHelper.getInstance(context).getApiService()
                .deleteFavourites(RetrofitHelper.getInstance(context).buildParams(request))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<BaseResult>(this) {
                    override fun onSuccess(result: BaseResult?) {
                        view.showDeleteSuccess()
                        // The view must be a CollectionActivity or the cast throws.
                        loadFavourites(view as CollectionActivity)
                    }
                })
    }

    /** Sent as JSON through CarLib (no MallService method declares this path). */
    private fun <T> post(path: String, request: Any, type: Class<T>): Observable<T> =
            Observable.fromCallable { CarLib.getInstance(context).postRequest(Gson().toJson(request), path, type) }
}
