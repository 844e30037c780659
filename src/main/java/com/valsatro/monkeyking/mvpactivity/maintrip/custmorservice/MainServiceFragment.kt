/*
 * Runs the help tab, which has a four-column grid of help categories, a vertical list of entries
 * for the selected category, and buttons for chat, the rental guide, feedback and a phone call.
 * initData attaches both adapters and then asks the presenter for categories. The presenter
 * delivers them to settGuideTitle, which fills the grid and requests the first category's entries.
 * Those entries arrive in setGuideItemContent. Tapping a category shows the loading dialog and
 * requests that category's entries, and setGuideItemContent then closes the dialog.
 */
package com.valsatro.monkeyking.mvpactivity.maintrip.custmorservice

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.valsatro.library.bean.CategorieBean
import com.valsatro.library.bean.ServiceContentBean
import com.valsatro.library.util.TrackingKeys
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseFragment
import com.valsatro.monkeyking.mvpactivity.feedback.FeedBackActivity
import com.valsatro.monkeyking.mvpactivity.login.LoginActivity
import com.valsatro.monkeyking.utils.DialogUtils
import com.valsatro.monkeyking.utils.WebViewLauncher
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.fragment_main_service.*

/**
 * Module describe：首页客服tab
 */
@NBSInstrumented
class MainServiceFragment : MvpBaseFragment<MainServicePresenter>(), View.OnClickListener, MainServiceView {
    /**
     * 帮助列表主题的适配器
     */
    private var mTitleAdapter: MainServiceTitleAdapter? = null
    /**
     * 帮助列表内容的适配器
     */
    private var mContentAdapter: MainServiceContentAdapter? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_main_service
    }

    override fun initToolbar(savedInstanceState: Bundle?) {

    }


    // The presenter gets the host activity as its context and this fragment as its view, so
    // mActivity must be set by this point.
    override fun initPresenter(): MainServicePresenter {
        return MainServicePresenter(mActivity!!, this)
    }


    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        // With four spans, the categories flow four to a row. For example, six categories fill two
        // rows of 4 and 2.
        val gridLayoutManager = GridLayoutManager(mActivity, 4)
        main_service_choose_title_recycler.layoutManager = gridLayoutManager
        val linearLayoutManage = LinearLayoutManager(mActivity)
        linearLayoutManage.orientation = LinearLayoutManager.VERTICAL
        main_service_choose_content_recycler.setLinearLayoutManager(linearLayoutManage)
        // The icon's drawable must be an AnimationDrawable for this cast, and start() begins its
        // frame animation.
        val animationDrawable = main_service_xm_icon.getDrawable() as AnimationDrawable
        animationDrawable.start()
    }


    override fun initData() {
        //初始化帮助主题的适配器
        mTitleAdapter = MainServiceTitleAdapter(mActivity!!)
        main_service_choose_title_recycler.adapter = mTitleAdapter
        //初始化帮助详情的适配器
        mContentAdapter = MainServiceContentAdapter(mActivity!!)
        main_service_choose_content_recycler.adapter = mContentAdapter
        //请求帮助表述的网络
        presenter.openNetworkSettings()

    }

    /**
     * @param list 帮助的列表二级
     **/
    override fun settGuideTitle(list: ArrayList<CategorieBean>?) {
        mTitleAdapter?.setList(list)
        mTitleAdapter?.notifyDataSetChanged()

        // Only a non-empty list triggers a load. Index 0 is the item the presenter tagged as
        // selected, so the highlighted category matches the entries shown.
        if(null != list && list.size > 0) {
            presenter.loadContents(list[0].help_category_id?.toInt()!!)
        }
    }

    /**
     * 设置具体的帮助信息
     */
    override fun setGuideItemContent(list: ArrayList<ServiceContentBean>?) {
        mContentAdapter?.setList(list)
        mContentAdapter?.notifyDataSetChanged()
        // This closes the dialog opened by a category tap. It also runs after the first automatic
        // load, where no dialog was shown.
        dismissLoadingDialog()
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        // The click is dispatched by view id. All four ids are registered in initListeners.
        when (v?.id) {
            R.id.btn_sc_robot -> WebViewLauncher.openCustomerServiceChatPlain(mActivity!!)
            R.id.main_service_title_guide_card_view -> WebViewLauncher.openCarRentalGuide(mActivity!!)
            R.id.btn_sc_feedback -> {
                // The feedback screen is opened only when a token is stored. Otherwise login is
                // started for a result, with TrackingKeys.maxBadgeCount as the request code.
                if((mActivity as Context?)?.let { UserPrefs(it).hasToken() }!!) {
                    startActivity(Intent(mActivity, FeedBackActivity::class.java))
                } else {
                    startActivityForResult(Intent(mActivity, LoginActivity::class.java), TrackingKeys.maxBadgeCount)
                }
            }
            // The dialog helper takes a FragmentActivity, so the host is cast to that type.
            R.id.btn_sc_cust_service -> DialogUtils.showServiceCallDialog(mActivity as FragmentActivity)
        }
        // This exit call pairs with the enter call at the top of onClick, and the click is then
        // tracked for analytics.
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun initListeners() {
        btn_sc_robot.setOnClickListener(this)
        btn_sc_cust_service.setOnClickListener(this)
        main_service_title_guide_card_view.setOnClickListener(this)
        btn_sc_feedback.setOnClickListener(this)
        // The safe call attaches the listener only if mTitleAdapter already exists. initData must
        // therefore run before initListeners, or category taps won't load entries.
        mTitleAdapter?.setListener(object : MainServiceTitleAdapter.OnCategoryClickListener {
            override fun onCategorySelected(bean: CategorieBean) {
                showLoadingDialog()
                // The dialog shown just above is closed by setGuideItemContent once the entries
                // arrive.
                presenter.loadContents(bean.help_category_id?.toInt()!!)
            }
        })
    }
}
