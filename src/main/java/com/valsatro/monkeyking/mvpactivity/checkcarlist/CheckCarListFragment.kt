/*
 * Shows one vehicle inspection, for taking or returning a car, from an order passed in the
 * fragment arguments. initData hands the arguments to CheckCarPresenter, which decides what to
 * show and calls back into the setter methods here. Those setters write text, toggle visibility
 * and feed the two recycler adapters. Photo URLs are kept in fields so taps on the fuel and front
 * images can open them full size, and taps on an inspection image go back to the presenter.
 * initListeners registers on the images adapter, so it only takes effect once initViews has built
 * that adapter.
 */
package com.valsatro.monkeyking.mvpactivity.checkcarlist

import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.valsatro.library.bean.ValidatesBean
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.CarThingsAdapter
import com.valsatro.monkeyking.adapter.CheckCarImagesAdapter
import com.valsatro.monkeyking.mvpactivity.MvpBaseFragment

class CheckCarListFragment : MvpBaseFragment<CheckCarPresenter>(), CheckCarContract.CheckCarView {
    private var mCarThingsAdapter: CarThingsAdapter? = null
    private var mCheckCarImagesAdapter: CheckCarImagesAdapter? = null
    /**
     * Set by setFeulFrontImgView and read by the click handler; before data arrives a tap passes
     * null, which openBigImage ignores.
     */
    private var mFeulUrl: String? = null
    private var mFrontUrl: String? = null
    /**
     * One instance serves both plain view clicks and the images adapter's item callback.
     */
    private val mListener: ClickListener = ClickListener()
    private inner class ClickListener : View.OnClickListener, CheckCarImagesAdapter.OnImageClickListener {
        override fun onImageClick(bean: ValidatesBean?) {
            presenter?.openCheckCarImage(bean)
        }

        override fun onClick(v: View?) {
            // The tapped view is matched by comparing it with each view looked up again by id.
            if (v == view?.findViewById<LinearLayout>(R.id.btn_checkcar_list_good)) {
                // toggle the accessories list and flip the arrow to match
                view?.findViewById<LinearLayout>(R.id.car_things_detail_ll)?.visibility = if (view?.findViewById<LinearLayout>(R.id.car_things_detail_ll)?.visibility  == View.VISIBLE) View.GONE else View.VISIBLE
                // Visibility is read after the toggle, so the arrow follows the new state: a list
                // that was GONE becomes VISIBLE and gets arrow_up_grey.
                view?.findViewById<ImageView>(R.id.car_things_arrow_iv)?.setImageResource(if (view?.findViewById<LinearLayout>(R.id.car_things_detail_ll)?.visibility  == View.VISIBLE) R.mipmap.arrow_up_grey else R.mipmap.arrow_down_grey)
            } else if (v == view?.findViewById<ImageView>(R.id.feul_image_iv)) {
                presenter?.openBigImage(mFeulUrl)
            } else if (v == view?.findViewById<ImageView>(R.id.front_image_iv)) {
                presenter?.openBigImage(mFrontUrl)
            }
        }
    }
    override fun initPresenter(): CheckCarPresenter {
        return CheckCarPresenter(mActivity, this)
    }

    override fun initToolbar(savedInstanceState: Bundle?) {
    }

    override fun initViews(rootView: View?, savedInstanceState: Bundle?) {
        // The adapter is seeded with the itemArray string resource, and the accessory list is
        // supplied later through setCarThingsView.
        mCarThingsAdapter = CarThingsAdapter(mActivity?.resources?.getStringArray(R.array.itemArray))
        view?.findViewById<EasyRecyclerView>(R.id.car_things_rv)?.setAdapter(mCarThingsAdapter)

        mCheckCarImagesAdapter = CheckCarImagesAdapter(mActivity)
        view?.findViewById<EasyRecyclerView>(R.id.car_images_rv)?.setAdapter(mCheckCarImagesAdapter)
    }

    override fun initListeners() {
        view?.findViewById<LinearLayout>(R.id.btn_checkcar_list_good)?.setOnClickListener(mListener)
        view?.findViewById<ImageView>(R.id.feul_image_iv)?.setOnClickListener(mListener)
        view?.findViewById<ImageView>(R.id.front_image_iv)?.setOnClickListener(mListener)
        mCheckCarImagesAdapter?.setOnMyItemListener(mListener)
    }

    override fun initData() {
        presenter?.loadArguments(arguments)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_check_car_list
    }

    override fun setMilesFeulView(milesName: String, miles: String, feulName: String, feul: String) {
        view?.findViewById<TextView>(R.id.miles_name_tv)?.text = milesName
        view?.findViewById<TextView>(R.id.miles_value_tv)?.text = miles
        view?.findViewById<TextView>(R.id.feul_name_tv)?.text = feulName
        view?.findViewById<TextView>(R.id.feul_value_tv)?.text = feul
    }

    override fun setCarThingsView(accessoriesList: List<String>?) {
        // A null list is passed through to the adapter unchanged before the refresh.
        mCarThingsAdapter?.setList(accessoriesList)
        mCarThingsAdapter?.notifyDataSetChanged()
    }

    override fun setFeulFrontImgView(fuel_url: String?, front_url: String?) {
        // The URLs are stored even when empty, so the click handler always uses the latest values.
        mFrontUrl = front_url
        mFeulUrl = fuel_url
        // The row is hidden only when both URLs are empty; otherwise each image is hidden on its
        // own. For example, with only front_url set, the row shows the front image alone.
        if (TextUtils.isEmpty(fuel_url) && TextUtils.isEmpty(front_url)) {
            view?.findViewById<LinearLayout>(R.id.feul_front_ll)?.visibility = View.GONE
        } else {
            view?.findViewById<LinearLayout>(R.id.feul_front_ll)?.visibility = View.VISIBLE
            if (TextUtils.isEmpty(fuel_url)) {
                view?.findViewById<RelativeLayout>(R.id.feul_image_ll)?.visibility = View.GONE
            } else {
                view?.findViewById<RelativeLayout>(R.id.feul_image_ll)?.visibility = View.VISIBLE
                // The image view must exist here, because the non-null assertion throws if the
                // lookup returns null.
                Glide.with(mActivity).load(fuel_url).into(view?.findViewById<ImageView>(R.id.feul_image_iv)!!)
            }
            if (TextUtils.isEmpty(front_url)) {
                view?.findViewById<LinearLayout>(R.id.front_image_ll)?.visibility = View.GONE
            } else {
                view?.findViewById<LinearLayout>(R.id.front_image_ll)?.visibility = View.VISIBLE
                Glide.with(mActivity).load(front_url).into(view?.findViewById<ImageView>(R.id.front_image_iv)!!)
            }
        }
    }

    override fun setCheckCarImagesView(isTakeCar: Boolean, validatesList: List<ValidatesBean>?) {
        // Elvis binds tighter than the comparison, so a null list counts as size 0. For take-car,
        // the image section shows only with at least one image and the description is always
        // hidden. For return-car, the section always shows and the description appears only when
        // there are no images.
        if (isTakeCar) {
            view?.findViewById<LinearLayout>(R.id.check_car_image_ll)?.visibility = if (validatesList?.size ?: 0 > 0) View.VISIBLE else View.GONE
            view?.findViewById<TextView>(R.id.check_description_tv)?.visibility = View.GONE
        } else {
            view?.findViewById<LinearLayout>(R.id.check_car_image_ll)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.check_description_tv)?.visibility = if (validatesList?.size ?: 0 > 0) View.GONE else View.VISIBLE
        }
        // The adapter gets the list, null included, whichever branch ran.
        mCheckCarImagesAdapter?.setList(validatesList)
        mCheckCarImagesAdapter?.notifyDataSetChanged()
    }

    override fun isHasReturnData(b: Boolean) {
        // The content and the no-data placeholder are always set opposite to each other.
        view?.findViewById<NestedScrollView>(R.id.scroll_view)?.visibility = if (b) View.VISIBLE else View.GONE
        view?.findViewById<LinearLayout>(R.id.no_data_ll)?.visibility  = if (b) View.GONE else View.VISIBLE
    }
}
