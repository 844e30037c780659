/*
 * Pages through a list of images, one per page, with a "current/total" label. initData asks the
 * presenter to observe the images, and the presenter delivers them through showImages. showImages
 * installs a MyImageAdapter, stores the list and sets the label for the first page. After that,
 * the page-change listener from initListeners updates the label as the user swipes. The toolbar is
 * turned off for this screen.
 */
package com.valsatro.monkeyking.mvpactivity.showbigimage

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.widget.TextView

import com.valsatro.library.base.BasePresenter
import com.valsatro.library.widget.bigimage.MyImageAdapter
import com.valsatro.library.widget.bigimage.PhotoViewPager
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine

@NBSInstrumented
class ShowBigImageActivity : MvpBaseActivity<ShowBigImagePresenter>(), ShowBigImageContract.ShowBigImageView {
    /**
     * Kept so the page listener can print the total. It stays null until showImages runs.
     */
    private var imageList: List<String>? = null

    val view: BasePresenter<*>
        get() = createPresenter()

    override fun showImages(list: List<String>?) {
        this.imageList = list
        val pager = findViewById<PhotoViewPager>(R.id.show_big_image_pager)!!
        pager.adapter = MyImageAdapter(list, this)
        // The label is set right after the adapter is installed, from the pager's current item.
        // Example: item 0 with 4 images shows "1/4", and a null list shows "1/null".
        findViewById<TextView>(R.id.show_big_image_index)!!.text = ((pager.currentItem + 1).toString() + "/" + list?.size)
    }


    override fun getLayoutId(): Int = R.layout.activity_show_big_image

    fun initExtras() {

    }

    override fun initTitle() {
    }

    /**
     * Returning false removes the toolbar, so the base title set in initTitle is not used here.
     */
    override fun isToolbarEnabled(): Boolean = false

    val isStatusBarEnabled: Boolean
        get() = false

    override fun initData() {
        (presenter as ShowBigImagePresenter).observeImages(this)
    }

    override fun initListeners() {
        findViewById<PhotoViewPager>(R.id.show_big_image_pager)!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {

            }

            // The indicator is 1-based: selecting page 0 of 5 images shows "1/5". If showImages
            // has not run yet, the total prints as "null". ViewPager does not call this for the
            // initially shown page, so showImages sets the indicator for that page.
            override fun onPageSelected(arg0: Int) {
                NBSActionInstrumentation.onPageSelectedEnter(arg0, this)
                val index = arg0 + 1
                val text = (index.toString() + "/" + imageList?.size)

                findViewById<TextView>(R.id.show_big_image_index)!!.text = text
                NBSActionInstrumentation.onPageSelectedExit()
            }

            override fun onPageScrollStateChanged(arg0: Int) {

            }
        })
    }

    /**
     * Like SettingActivity, the presenter gets this activity both as its context and as its view.
     */
    override fun createPresenter(): ShowBigImagePresenter {
        return ShowBigImagePresenter(this, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

    companion object {

    }
}
