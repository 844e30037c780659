/*
 * Shows a bottom-anchored dialog with a single cyclic wheel and reports the chosen item's text.
 * The type string set on the builder chooses both the title and the item list: months of duration,
 * colours, or years. Anything else falls back to the duration list. show4 loads the list and
 * preselects its first entry before showing. The selected field changes only when the wheel
 * settles, and submit hands it to the listener.
 */
package com.valsatro.monkeyking.view.date;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelectOtherDialog extends Dialog {

    public SelectOtherDialog(@NonNull Context context) {
        super(context, R.style.ActionSheetDialogStyle);
    }

    /**
     * Exceptions from Dialog.show are caught and dropped, so a failed show is silent.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {

        }
    }

    /**
     * Exceptions from Dialog.cancel are caught and dropped in the same way.
     */
    @Override
    public void cancel() {
        try {
            super.cancel();
        } catch (Exception e) {

        }
    }

    public static class Builder {
        private SelectOtherDialog dialog;
        private TextView titleView;
        private OnOtherSelectListener listener;
        private LoopView wheelView;
        /**
         * One list is reused across calls: applyType clears and refills it, and it is the list
         * handed to the wheel.
         */
        private ArrayList<String> items = new ArrayList<>();
        private View cancelView,submitView;
        private String type;
        private String selected;
        /**
         * There are 12 entries, used both for the duration type and as the fallback for an unknown
         * or null type.
         */
        private static final String[] durations = { "1个月", "2个月", "3个月", "4个月", "5个月", "6个月", "7个月", "8个月", "9个月", "10个月", "11个月", "12个月" };
        private static final String[] colors = { "红色", "银色", "白色", "黑色", "其他" };

        /**
         * The context must be an Activity, or the cast fails. The view is sized to the full screen
         * width and anchored to the bottom.
         */
        public Builder(Context context) {
            int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            View contentView = View.inflate(context, R.layout.dialog_select_other, null);
            bindViews(contentView);

            dialog = new SelectOtherDialog(context);
            dialog.setContentView(contentView);
            contentView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
        }

        public Builder setType(String type){
            this.type = type;
            return this;
        }

        public Builder setOnSelectListener(OnOtherSelectListener l){
            this.listener = l;
            return this;
        }

        public void show4(){
            applyType();
            if (dialog!=null){
                dialog.show();
            }
        }

        private void bindViews(View contentView) {
            titleView = (TextView) contentView.findViewById(R.id.title_tv);
            cancelView =  contentView.findViewById(R.id.cancel_tv);
            submitView =  contentView.findViewById(R.id.submit_tv);
            wheelView =  (LoopView)contentView.findViewById(R.id.select_lv);

            wheelView.setCyclic(true);
            wheelView.setTextSize(17);
            wheelView.setLoopListener(loopListener);
            wheelView.setScrollListener(scrollListener);

            cancelView.setOnClickListener(new CancelClickListener());
            submitView.setOnClickListener(new SubmitClickListener());
        }

        /**
         * Every branch loads a non-empty array, so items.get(0) always has an entry. Selected is
         * reset to the first item, so submitting without scrolling reports that first entry.
         */
        private void applyType(){
            items.clear();
            if (TextUtils.equals(this.type, "TYPE_DURATION")){
                titleView.setText("选择租期");
                items.addAll(toList(durations));
            }else if (TextUtils.equals(this.type,"TYPE_COLOR")){
                titleView.setText("选择颜色");
                items.addAll(toList(colors));
            }else if (TextUtils.equals(this.type,"TYPE_YEAR")){
                titleView.setText("车辆年份");
                items.addAll(toList(getYears()));
            }else{
                titleView.setText("选择");
                items.addAll(toList(durations));
            }
            wheelView.setArrayList(items);
            wheelView.setCurrentItem(0);
            selected = items.get(0);
        }

        /**
         * A null or empty array yields an empty list rather than failing.
         */
        private List<String> toList(String[] temps){
            List<String> list = new ArrayList<>();
            if (temps !=null && temps.length>0){
                for (int i=0;i<temps.length;i++){
                    list.add(temps[i]);
                }
            }
            return list;
        }


        /**
         * This returns ascending labels from 1980 to the current year, but always reaches at least
         * 2016. For example, in 2024 it returns 45 entries, "1980" to "2024", so the default
         * selection is "1980".
         */
        private String[] getYears(){
            Calendar calendar = Calendar.getInstance();
            int currYear = calendar.get(Calendar.YEAR);
            if (currYear<2016){
                currYear = 2016;
            }
            int length = currYear-1980 + 1;
            String[] years = new String[length];
            for (int i=0;i<years.length;i++){
                years[i] = String.valueOf(1980+i);
            }
            return years;
        }

        /**
         * Both buttons stay disabled until the wheel settles, so submit cannot report a stale
         * selection mid-scroll.
         */
        private final ScrollListener scrollListener =   new ScrollListener() {
            @Override
            public void onScroll() {
                cancelView.setEnabled(false);
                submitView.setEnabled(false);
            }
        };

        private final LoopListener loopListener = new LoopListener() {
            @Override
            public void onItemSelect(int index) {
                cancelView.setEnabled(true);
                submitView.setEnabled(true);
                // The wheel's selected index is used directly as an index into items, which relies
                // on the wheel holding that same list.
                int position = LoopView.getSelectedItem(wheelView);
                selected = items.get(position);
            }

        };


        @NBSInstrumented
        private class CancelClickListener implements View.OnClickListener {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (dialog != null) {
                    dialog.cancel();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }

        @NBSInstrumented
        private class SubmitClickListener implements View.OnClickListener {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The listener receives the text of the last settled item and is called before the
                // dialog is cancelled.
                if (listener != null) {
                    listener.onSelected(selected);
                }

                if (dialog != null) {
                    dialog.cancel();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }
    }

    public interface OnOtherSelectListener {
        void onSelected(String text);
    }
}
