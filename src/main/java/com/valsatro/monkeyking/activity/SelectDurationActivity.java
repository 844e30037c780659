/*
 * Shows a looping wheel of rental durations and returns the chosen label. The wheel holds "1个月" to
 * "12个月" unless the intent carries a "dataArrays" string array; then its first element is the
 * title and the rest are the options. mSelectDuration starts at the first option and changes only
 * when the wheel settles. Submit returns it as "result_duration" with result code 4, and cancel
 * just closes.
 */
package com.valsatro.monkeyking.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.view.date.LoopListener;
import com.valsatro.monkeyking.view.date.LoopView;
import com.valsatro.monkeyking.view.date.ScrollListener;

import java.util.ArrayList;

/**
 * 租车时长滚动活动
 */
public class SelectDurationActivity extends Activity {

    private Button cancel_btn;
    private View submit_btn;
    private LoopView mDurationView;

    private ArrayList<String> durationList = new ArrayList<String>();

    /**
     * Default options, used when the intent has no "dataArrays".
     */
    private static final String[] Duration = {"1个月", "2个月", "3个月", "4个月",
            "5个月", "6个月", "7个月", "8个月", "9个月", "10个月", "11个月", "12个月"};

    /**
     * The value returned on submit; it stays the first option if the wheel is never moved.
     */
    private String mSelectDuration = "1个月";
    /**
     * 标题
     */
    private TextView mTitleTextView;

    ScrollListener msScrollListener = new ScrollListener() {
        @Override
        public void onScroll() {
            // Both buttons stay off while the wheel turns, and mLoopListener turns them back on
            // once it settles.
            cancel_btn.setEnabled(false);
            submit_btn.setEnabled(false);
        }
    };

    LoopListener mLoopListener = new LoopListener() {
        @Override
        public void onItemSelect(int item) {
            cancel_btn.setEnabled(true);
            submit_btn.setEnabled(true);
            // The wheel position indexes durationList directly, because this same list was given
            // to the wheel.
            int selectIndex = LoopView.getSelectedItem(mDurationView);
            mSelectDuration = durationList.get(selectIndex);
        }
    };

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_duration);
        initView();
    }

    private void initView() {
        cancel_btn = (Button) findViewById(R.id.btn_cancel);
        submit_btn = findViewById(R.id.btn_submit);
        mTitleTextView = (TextView) findViewById(R.id.title);
        mDurationView = (LoopView) findViewById(R.id.l_duration);

        // Runs after mTitleTextView is found because initData may set the title, and before
        // setArrayList so the list is already filled.
        initData();

        mDurationView.setTextSize(17);
        mDurationView.setLoopListener(mLoopListener);
        mDurationView.setScrollListener(msScrollListener);
        mDurationView.setArrayList(durationList);
        // Scrolling past the last option wraps around to the first.
        mDurationView.setCyclic(true);
        mDurationView.setCurrentItem(0);

        cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submit_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("result_duration", mSelectDuration);
                // The caller receives code 4 together with the "result_duration" extra.
                setResult(4, intent);
                finish();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        durationList.clear();
        for (int i = 0; i < Duration.length; i++) {
            durationList.add(Duration[i]);
            mSelectDuration = Duration[0];
        }

        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            // 第一项为标题，其余为可选时长
            String[] dataArrays = bundle.getStringArray("dataArrays");
            if (dataArrays != null && dataArrays.length > 0) {
                durationList.clear();
                // Starts at 1 to skip the title element.
                for (int i = 1; i < dataArrays.length; i++) {
                    durationList.add(dataArrays[i]);
                }

                mSelectDuration = dataArrays[1];
                mTitleTextView.setText(dataArrays[0]);
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in, 0);
    }

    /**Activity销毁操作*/
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }
}
