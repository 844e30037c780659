/*
 * A compound LinearLayout that inflates a layout with one vertical RecyclerView driven by
 * LibPriceMonthAdapter. setData builds the month items from the current date and the bean's others
 * list, then hands them to the adapter. It then scrolls so that the row for the current month sits
 * at the top.
 */
package com.example.calendarlibrary.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.example.calendarlibrary.R;
import com.example.calendarlibrary.bean.MonthItem;
import com.example.calendarlibrary.adapter.LibPriceMonthAdapter;
import com.example.calendarlibrary.util.CalendarDataBuilder;
import com.valsatro.library.bean.OtherBean;
import com.valsatro.library.bean.PricesBean;
import com.valsatro.library.util.LogUtil;
import com.valsatro.library.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PriceCalendarView extends LinearLayout{

    private RecyclerView calendarList;

    private LibPriceMonthAdapter monthAdapter;
    private List<MonthItem> months = null;

    private int year;
    private int month;

    public PriceCalendarView(Context context) {
        super(context);
        init(context);
    }

    public PriceCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PriceCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor funnels here, so the layout and adapter exist before setData can be
     * called.
     */
    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_calendar, this);
        calendarList = (RecyclerView) findViewById(R.id.rv_calendar);
        calendarList.setFocusableInTouchMode(false);    // 取消recyclerView自动获取焦点
        initAdapter(context);
    }

    private void initAdapter(Context context){
        LinearLayoutManager llm = new LinearLayoutManager(context);
        calendarList.setLayoutManager(llm);
        monthAdapter = new LibPriceMonthAdapter(context);
        calendarList.setAdapter(monthAdapter);
    }

    /**
     * Reads the clock on each call. Calendar.MONTH is zero-based (January is 0) and is passed to
     * the builder unchanged, along with the count 3.
     */
    private List<MonthItem> buildMonths(ArrayList<OtherBean> others){
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        CalendarDataBuilder builder = new CalendarDataBuilder();
        return builder.build(year, month, others, 3);
    }

    /**
     * data must be non-null, because getOthers is called on it directly.
     */
    public void setData(PricesBean data){
        months = buildMonths(data.getOthers());
        if(monthAdapter != null){
            monthAdapter.setMonths(months);
        }

        //定位到对应的月份
        DateUtil curDateUtil = new DateUtil();
        Calendar cal = Calendar.getInstance();
        cal.setTime(curDateUtil.getDate());
        // The current month is compared as 1-based here, so for March the value is 2 + 1 = 3.
        int monthRealNumber = cal.get(Calendar.MONTH)+1; //当前月－－》真实值
        // Only the month number is compared, and the loop does not stop at a match. If two items
        // hold the same month number from different years, the later index wins.
        for(int index = 0; index < months.size(); index++){
            if(months.get(index).getMonth() == monthRealNumber){
                // Scrolls the row into view before the offset call.
                calendarList.scrollToPosition(index);       //首先使不可见的View滚动显示
                LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) calendarList.getLayoutManager();
                //再把目标Item顶到屏幕最上方
                if(mLinearLayoutManager !=null){
                    // An offset of 0 puts the item's top edge at the top of the list.
                    mLinearLayoutManager.scrollToPositionWithOffset(index,0);
                }
            }
        }
        LogUtil.log("PriceCalendarView ----- setData");
    }

}
