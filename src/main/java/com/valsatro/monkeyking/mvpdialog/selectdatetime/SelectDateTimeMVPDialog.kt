/*
 * A bottom-anchored dialog with day, hour and minute wheel pickers and a start/end tab pair,
 * acting as a passive view that a presenter drives. Companion factories fill an argument Bundle
 * with dates, a tab index and a type code, set the matching dialogType and result listener, and
 * show the fragment. createPresenter turns dialogType into one of four presenter subclasses, and
 * initListener hands that presenter the arguments and listener. From then on the presenter pushes
 * wheel lists, indexes, titles and highlights into the view, while wheel scrolls, tab taps and
 * confirm are forwarded back to it.
 */
package com.valsatro.monkeyking.mvpdialog.selectdatetime

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.valsatro.library.util.DateUtil
import com.valsatro.library.util.LogUtil
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpdialog.MVPDialogFragment
import com.zyyoona7.wheel.WheelView
import java.util.Date

/**
 * Wheel view dialog for selecting a date and time.
 */
class SelectDateTimeMVPDialog : MVPDialogFragment<DateTimePresenter>(), DateTimeContract.DateTimeView {


    /**
     * Callback for the chosen range. The view never calls it itself; initListener passes it to the
     * presenter's initData together with the arguments.
     */
    interface DateResultListener {
        fun onResult(startTime: Date, endTime: Date)
    }

    /**
     * Every view reference stays null until initView binds it, so the setters below do nothing
     * when the presenter calls them earlier.
     */
    private var titleText :TextView? = null
    private var dayWheel: WheelView<String>? = null
    private var hourWheel : WheelView<String>?= null
    private var minuteWheel :WheelView<String>? = null
    private var cancelButton : View? = null
    private var confirmButton : View? = null
    private var dateTabLayout :LinearLayout? = null
    private var startDateLayout :LinearLayout? = null
    private var endDateLayout :LinearLayout? = null
    private var startNameText:TextView? = null
    private var endNameText: TextView? = null
    private var startValueText : TextView? = null
    private var endValueText  :TextView? = null
    private var resultListener : DateResultListener ? = null
    /**
     * Selects the presenter in initPresenter: 1 range, 2 end time, 3 order relet, 4 modify; any
     * other value falls back to the base DateTimePresenter. createPresenter reads this field
     * rather than the DIALOG_TYPE argument, so it must be set before the presenter is created.
     */
    private var dialogType = 1

    override fun setDateTabVisibility(visibility: Int) {
        LogUtil.log("setDateTabVisibility, visibility = $visibility")
        dateTabLayout?.visibility = visibility
    }

    companion object {
        /**
         * Type 3 dialog. END_TIME plus both MIN_TIME and MAX_TIME bounds are passed, START_TIME is
         * not, and tab 2 is preselected.
         */
        fun newOrderReletDialog(endTime: Date, minEndTime: Date, maxEndTime: Date, listener: DateResultListener,
                                fragmentManager: FragmentManager){
            val datePickerDialog = SelectDateTimeMVPDialog()
            LogUtil.log("newOrderReletDialog, endTime=${DateUtil.formatDate(endTime)}")
            LogUtil.log("newOrderReletDialog, minEndTime=${DateUtil.formatDate(minEndTime)}")
            LogUtil.log("newOrderReletDialog, maxEndTime=${DateUtil.formatDate(maxEndTime)}")
            val args = Bundle()
            args.putSerializable("END_TIME", endTime)
            args.putSerializable("MAX_TIME", maxEndTime)
            args.putSerializable("MIN_TIME", minEndTime)
            args.putInt("SELECTED_TIME_TAB_TYPE", 2)
            args.putInt("DIALOG_TYPE", 3)
            // Kept next to the DIALOG_TYPE argument; both must carry the same code so that the
            // presenter class and the bundle agree.
            datePickerDialog.setDialogType(3)
            datePickerDialog.arguments = args
            datePickerDialog.setResultListener(listener)
            datePickerDialog.showDialog(fragmentManager)
        }

        /**
         * Type 2 dialog. Only END_TIME and an upper bound MAX_TIME are passed (no START_TIME or
         * MIN_TIME), with tab 2 preselected.
         */
        fun newAdvanceBackDialog(endTime: Date, maxEndTime: Date,
                                 listener: DateResultListener, fragmentManager: FragmentManager) {
            val datePickerDialog = SelectDateTimeMVPDialog()
            LogUtil.log("newAdvanceBackDialog, endTime=${DateUtil.formatDate(endTime)}")
            LogUtil.log("newAdvanceBackDialog, maxEndTime=${DateUtil.formatDate(maxEndTime)}")
            val args = Bundle()
            args.putSerializable("END_TIME", endTime)
            args.putSerializable("MAX_TIME", maxEndTime)
            args.putInt("SELECTED_TIME_TAB_TYPE", 2)
            args.putInt("DIALOG_TYPE", 2)
            datePickerDialog.setDialogType(2)
            datePickerDialog.arguments = args
            datePickerDialog.setResultListener(listener)
            datePickerDialog.showDialog(fragmentManager)
        }

        /**
         * Type 1 dialog. The caller picks the tab, and no bounds are passed, only START_TIME and
         * END_TIME.
         */
        fun newDateTimeDialog(startTime:Date, endTime: Date, selectedTab:Int,
                              listener: DateResultListener, fragmentManager: FragmentManager){
            val datePickerDialog = SelectDateTimeMVPDialog()
            val args = Bundle()
            args.putSerializable("START_TIME", startTime)
            args.putSerializable("END_TIME", endTime)
            args.putInt("SELECTED_TIME_TAB_TYPE", selectedTab)
            args.putInt("DIALOG_TYPE", 1)
            datePickerDialog.setDialogType(1)
            datePickerDialog.arguments = args
            datePickerDialog.setResultListener(listener)
            datePickerDialog.showDialog(fragmentManager)
        }

        /**
         * Type 4 dialog. The two level codes are folded into MODIFY_TYPE, which is then passed
         * along with all four dates and the caller's tab.
         */
        fun newModifyDialog(startTimeLevel:Int, endTimeLevel: Int,
                            selectedTab:Int, startTime:Date, endTime: Date,
                            maxEndTime: Date, minEndTime: Date,
                            listener: DateResultListener, fragmentManager: FragmentManager){
            // Mapping: (1,1) gives 0, (2,2) gives 2, (0,2) gives 3, (0,1) gives 1. Any other pair,
            // for example start 1 and end 2, matches no branch and keeps 0.
            var modifyType = 0
            if (startTimeLevel == 1 &&
                    endTimeLevel == 1) {
                modifyType = 0
            }else if(startTimeLevel == 2 &&
                    endTimeLevel == 2) {
                modifyType = 2
            } else if (startTimeLevel == 0 &&
                    endTimeLevel == 2){
                modifyType = 3
            } else if (startTimeLevel == 0 &&
                    endTimeLevel == 1){
                modifyType = 1
            }
            val datePickerDialog = SelectDateTimeMVPDialog()
            LogUtil.log("newAdvanceBackDialog, startTime=${DateUtil.formatDate(startTime)}")
            LogUtil.log("newAdvanceBackDialog, endTime=${DateUtil.formatDate(endTime)}")
            LogUtil.log("newAdvanceBackDialog, minEndTime=${DateUtil.formatDate(minEndTime)}")
            LogUtil.log("newAdvanceBackDialog, maxEndTime=${DateUtil.formatDate(maxEndTime)}")
            val args = Bundle()
            args.putSerializable("START_TIME", startTime)
            args.putSerializable("END_TIME", endTime)
            args.putSerializable("MAX_TIME", maxEndTime)
            args.putSerializable("MIN_TIME", minEndTime)
            args.putInt("SELECTED_TIME_TAB_TYPE", selectedTab)
            args.putInt("DIALOG_TYPE", 4)
            args.putInt("MODIFY_TYPE", modifyType)
            datePickerDialog.setDialogType(4)
            datePickerDialog.arguments = args
            datePickerDialog.setResultListener(listener)
            datePickerDialog.showDialog(fragmentManager)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_select_date_time_mvp
    }

    /**
     * The presenter class depends on dialogType, which the factory has already set on this
     * instance.
     */
    override fun createPresenter(): DateTimePresenter {
        return this.initPresenter()
    }

    override fun dismissView(){
        LogUtil.log("viewDismiss")
        this.dismiss()
    }

    override fun setTitle(title: String){
         titleText?.setText(title)
    }

    override fun setStartValue(title: String){
        startValueText?.setText(title)
    }

    override fun setEndValue(title: String){
        endValueText?.setText(title)
    }

    /**
     * The !! throws a NullPointerException if the presenter asks before initView has bound the
     * wheel. The same holds for the hour and minute getters.
     */
    override fun getDateIndex(): Int{
        val index = dayWheel?.selectedItemPosition
        LogUtil.log("getDateIndex, index = $index")
        return index!!
    }

    /**
     * Setters use safe calls instead, so an unbound wheel silently ignores the index.
     */
    override fun setDateIndex(index: Int){
        LogUtil.log("setDateIndex, index = $index")
        dayWheel?.selectedItemPosition = index
    }

    override fun getHourIndex(): Int{
        val index = hourWheel?.selectedItemPosition
        LogUtil.log("getHourIndex, index = $index")
        return index!!
    }

    override fun setHourIndex(index: Int){
        LogUtil.log("setHourIndex, index = $index")
        hourWheel?.selectedItemPosition = index
    }


    override fun getMinuteIndex(): Int{
        val index = minuteWheel?.selectedItemPosition
        LogUtil.log("getMinuteIndex, index = $index")
        return index!!
    }

    override fun setMinuteIndex(index: Int){
        LogUtil.log("setMinuteIndex, index = $index")
        minuteWheel?.selectedItemPosition = index
    }

    /**
     * An empty list is ignored and the wheel keeps its previous items, so the presenter cannot
     * clear a wheel this way.
     */
    override fun setHourList(hourList:List<String>) {
        if (hourList.isNotEmpty())
            hourWheel?.setData(hourList)
    }

    override fun setMinuteList(minuteList:List<String>) {
        if (minuteList.isNotEmpty())
          minuteWheel?.setData(minuteList)
    }

    override fun setDayList(dayList: List<String>){
        LogUtil.log("setDayView, dayList = $dayList")
        if (dayList.isNotEmpty())
           dayWheel?.setData(dayList)
    }


    override fun initData(savedInstanceState: Bundle?) {


    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // The non-null casts throw if view is null or an id is absent from the layout. The cancel
        // and confirm lookups have no cast and may simply stay null.
        titleText = view?.findViewById<TextView>(R.id.tv_type_time) as TextView
        cancelButton = view?.findViewById(R.id.btn_time_control_cancel)
        confirmButton  = view?.findViewById(R.id.btn_time_control_confirm)
        dateTabLayout = view?.findViewById<LinearLayout>(R.id.show_date_ll) as LinearLayout
        startDateLayout = view?.findViewById<LinearLayout>(R.id.start_date_ll) as LinearLayout
        endDateLayout = view?.findViewById<LinearLayout>(R.id.end_date_ll) as LinearLayout
        startNameText = view?.findViewById<TextView>(R.id.start_name_tv) as TextView
        endNameText = view?.findViewById<TextView>(R.id.end_name_tv) as TextView
        startValueText  = view?.findViewById<TextView>(R.id.start_value_tv) as TextView
        endValueText  = view?.findViewById<TextView>(R.id.end_value_tv) as TextView
        dayWheel = view?.findViewById<WheelView<String>>(R.id.l_day) as WheelView<String>
        hourWheel = view?.findViewById<WheelView<String>>(R.id.l_hour) as WheelView<String>
        minuteWheel = view?.findViewById<WheelView<String>>(R.id.l_minute) as WheelView<String>
        // Any wheel movement runs enableButtons, which re-enables both buttons and lets the
        // presenter re-read the three indexes through onViewReady.
        dayWheel?.setOnItemSelectedListener(object :WheelView.OnItemSelectedListener<String>{
            override fun onItemSelected(view: WheelView<String>?, s: String?, position: Int) {
                enableButtons()
            }

        })
        hourWheel?.setOnItemSelectedListener(object :WheelView.OnItemSelectedListener<String>{
            override fun onItemSelected(view: WheelView<String>?, s: String?, position: Int) {
                enableButtons()
            }

        })
        minuteWheel?.setOnItemSelectedListener(object :WheelView.OnItemSelectedListener<String>{
            override fun onItemSelected(view: WheelView<String>?, s: String?, position: Int) {
                enableButtons()
            }

        })
        // Cancel dismisses directly, without informing the presenter or the result listener.
        cancelButton?.setOnClickListener {
            this@SelectDateTimeMVPDialog.dismiss()
        }
        // Confirm only forwards the tap; whether the listener fires and the dialog closes is up to
        // the presenter, through the listener and dismissView.
        confirmButton?.setOnClickListener {
            if (presenter !=  null){
                (presenter as DateTimePresenter).onConfirmClick()
            }
        }
        // The tab taps likewise only notify the presenter, which is expected to answer with
        // setStartSelected and new wheel data.
        startDateLayout?.setOnClickListener {
            if (presenter !=  null){
                (presenter as DateTimePresenter).onStartDateClick()
            }
        }
        endDateLayout?.setOnClickListener {
            if (presenter !=  null){
                (presenter as DateTimePresenter).onEndDateClick()
            }
        }

    }


    /**
     * resources throws IllegalStateException when the fragment is not attached, hence the isAdded
     * guard. show = true highlights the start tab and dims the end tab, false does the reverse, so
     * exactly one tab looks selected after each call.
     */
    override fun setStartSelected(show: Boolean) {
        if (!isAdded){
            return
        }
        if (show){
            startDateLayout?.setBackgroundColor(resources.getColor(R.color.color_FF3434))
            startNameText?.setTextColor(resources.getColor(R.color.color_white))
            startValueText?.setTextColor(resources.getColor(R.color.color_white))
            endDateLayout?.setBackgroundColor(resources.getColor(R.color.color_E5E5E5))
            endNameText?.setTextColor(resources.getColor(R.color.color_444444))
            endValueText?.setTextColor(resources.getColor(R.color.color_444444))
        }else{
            startDateLayout?.setBackgroundColor(resources.getColor(R.color.color_E5E5E5))
            startNameText?.setTextColor(resources.getColor(R.color.color_444444))
            startValueText?.setTextColor(resources.getColor(R.color.color_444444))
            endDateLayout?.setBackgroundColor(resources.getColor(R.color.color_FF3434))
            endNameText?.setTextColor(resources.getColor(R.color.color_white))
            endValueText?.setTextColor(resources.getColor(R.color.color_white))
        }
    }


    /**
     * Without arguments or a result listener the presenter has nothing to work with, so the dialog
     * closes at once. This covers an instance shown without going through a companion factory.
     */
    override fun initListener() {
        if (arguments == null || resultListener == null){
            dismiss()
            return
        }
        if (presenter!=null){
            (presenter as DateTimePresenter).initData(arguments!!, resultListener!!)
        }
    }

    override fun initEvent() {
    }

    /**
     * The style must be set here, before the base class builds the Dialog, or the frameless
     * transparent theme is not applied.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Dialog_Transparent)
    }

    /**
     * The window exists only after the dialog is created. Here it is stretched to full width,
     * pinned to the bottom and given the slide-up animation.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setWindowAnimations(R.style.dialog_anim_down2up)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Starts with a base DateTimePresenter and replaces it according to dialogType. context!!
     * throws if the fragment is not attached when the presenter is created.
     */
    protected fun initPresenter() : DateTimePresenter{
        LogUtil.log("initPresenter********, mDialogType = "+dialogType)
        var result = DateTimePresenter(context!!, this)
        when(dialogType){
            2 ->{
                result = EndTimePresenter(context!!, this)
            }
            1 ->{
                result = DateRangePresenter(context!!, this)
            }
            3 ->{
                result = OrderReletPresenter(context!!, this)
            }
            4 ->{
                result = ModifyTimePresenter(context!!, this)
            }
        }
        return result
    }

    /**
     * The fixed tag names this fragment in the manager.
     */
    private fun showDialog(manager: FragmentManager){
        try{
            this.show(manager, "datetime_dialog")
        }catch (ex: Exception){
            // failures to show the dialog are ignored
        }
    }

    private fun setResultListener(resultListener: DateResultListener?){
        LogUtil.log("setResultListener*************************")
        this.resultListener = resultListener
    }

    private fun setDialogType(type : Int){
        this.dialogType = type
    }

    /**
     * Buttons are enabled on each wheel selection rather than once. onViewReady is called every
     * time, so presenters may recompute their state on each scroll.
     */
    private fun enableButtons(){
        cancelButton?.isEnabled = true
        confirmButton?.isEnabled = true
        if (presenter != null){
            (presenter as DateTimePresenter).onViewReady()
        }
    }


}
