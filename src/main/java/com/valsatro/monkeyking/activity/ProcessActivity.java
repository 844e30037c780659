/*
 * Shows a help image and title chosen by the "flag" string extra, which names the calling screen.
 * Five flag values are recognised, and any other value leaves the layout's default title and
 * image. StatService is told of each pause and resume.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.valsatro.monkeyking.R;

public class ProcessActivity extends BaseFragmentActivity {

    private ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_car_help);
        initView();
    }

    private void initView() {
        img = (ImageView) findViewById(R.id.img_process);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // The intent must carry extras with a "flag" string, because both results are used without
        // a null check. The tests run in order and the first match wins.
        if (bundle.getString("flag").equals("fromCarDetail")) {
            ((Button) findViewById(R.id.ivTitleName)).setText("如何租车");
            img.setImageResource(R.drawable.liucheng);
        } else if (bundle.getString("flag").equals("fromBook")) {
            ((Button) findViewById(R.id.ivTitleName)).setText("如何计费");
            // For example, flag "fromBook" fails the first test, matches here and shows the paid
            // image under the billing title.
            img.setImageResource(R.drawable.paid);
        } else if (bundle.getString("flag").equals("fromDriving")) {
            ((Button) findViewById(R.id.ivTitleName)).setText("如何上传行驶本");
            img.setImageResource(R.drawable.updriving);
        } else if (bundle.getString("flag").equals("fromBankCar")) {
            ((Button) findViewById(R.id.ivTitleName)).setText("如何上传银行卡");
            img.setImageResource(R.drawable.upcard);
        } else if (bundle.getString("flag").equals("fromNewTenant")) {
            ((Button) findViewById(R.id.ivTitleName)).setText("如何上传");
            img.setImageResource(R.drawable.uptenant);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

}
