/*
 * Displays the fields and card images that arrive as Intent extras from an ID-card scan. onCreate
 * decodes each saved image file, rounds its corners with toRoundedBitmap, and fills each labelled
 * text view through bindResultText, which hides a view whenever one of its values is missing. The
 * remaining overrides only wrap the standard lifecycle and key callbacks with tracing calls placed
 * around the superclass call.
 */
package com.valsatro.monkeyking.mvpactivity.idcardauth;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.utils.CardSourceFormatter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensetime.senseid.sdk.ocr.id.IdCardSource;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 身份证识别结果界面
 */
@NBSInstrumented
public class ResultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation, including layout inflation,
        // falls inside the trace that activityCreateEndIns closes at the end of this method.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_info);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The toolbar's up arrow closes this screen; the click is wrapped by enter and exit
        // instrumentation and then reported to the auto-tracking helper.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (getIntent().getStringExtra("extra_front_result_image") != null) {
            // 3.5 dp is converted to whole pixels by truncation: at density 2.0 it gives 7, and at
            // density 3.0 it gives 10.5, cast to 10.
            int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.5f, getResources().getDisplayMetrics());
            Bitmap front = NBSBitmapFactoryInstrumentation.decodeFile(getIntent().getStringExtra("extra_front_result_image"));
            // toRoundedBitmap recycles the decoded bitmap, so the variable is replaced by the
            // returned copy before it is displayed.
            front = toRoundedBitmap(front, radius);
            ((ImageView) findViewById(R.id.img_card_front)).setImageBitmap(front);
        }

        if (getIntent().getStringExtra("extra_back_result_image") != null) {
            int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.5f, getResources().getDisplayMetrics());
            Bitmap back = NBSBitmapFactoryInstrumentation.decodeFile(getIntent().getStringExtra("extra_back_result_image"));
            back = toRoundedBitmap(back, radius);
            ((ImageView) findViewById(R.id.img_card_back)).setImageBitmap(back);
        }

        bindResultText(R.id.txt_name, R.string.label_result_name,
                getIntent().getStringExtra("extra_name"));
        // Gender and nation share one row, so if either extra is null the whole row is hidden.
        bindResultText(R.id.txt_gender_nation, R.string.label_result_gender_nation,
                getIntent().getStringExtra("extra_sex"),
                getIntent().getStringExtra("extra_nation"));
        bindResultText(R.id.txt_birthday, R.string.label_result_birthday,
                getIntent().getStringExtra("extra_birthday"));
        bindResultText(R.id.txt_card_number, R.string.label_result_card_number,
                getIntent().getStringExtra("extra_number"));
        String frontSource = getIntent().getStringExtra("extra_front_image_source");
        // The source name is turned back into an IdCardSource with valueOf, which accepts only an
        // exact constant name; an absent or empty name hides the row instead.
        if (TextUtils.isEmpty(frontSource)) {
            findViewById(R.id.txt_card_type_front).setVisibility(View.GONE);
        } else {
            bindResultText(R.id.txt_card_type_front, R.string.label_result_card_type_front,
                    CardSourceFormatter.format(this, IdCardSource.valueOf(frontSource)));
        }
        bindResultText(R.id.txt_address, R.string.label_result_address,
                getIntent().getStringExtra("extra_address"));
        bindResultText(R.id.txt_authority, R.string.label_result_authority,
                getIntent().getStringExtra("extra_authority"));
        bindResultText(R.id.txt_time_limit, R.string.label_result_time_limit,
                getIntent().getStringExtra("extra_timelimit"));
        String backSource = getIntent().getStringExtra("extra_back_image_source");
        if (TextUtils.isEmpty(backSource)) {
            findViewById(R.id.txt_card_type_back).setVisibility(View.GONE);
        } else {
            bindResultText(R.id.txt_card_type_back, R.string.label_result_card_type_back,
                    CardSourceFormatter.format(this, IdCardSource.valueOf(backSource)));
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Checks every argument before formatting: the first null hides the view and returns.
     * Otherwise all arguments fill the string resource's placeholders in order. With no arguments
     * the loop is skipped and the text is set.
     */
    private void bindResultText(@IdRes int viewId, @StringRes int formatId, Object... formatArgs) {
        for (Object arg : formatArgs) {
            if (arg == null) {
                findViewById(viewId).setVisibility(View.GONE);
                return;
            }
        }
        ((TextView) findViewById(viewId)).setText(getString(formatId, formatArgs));
    }

    private static Bitmap toRoundedBitmap(Bitmap resource, int pixels) {
        // The output is a new ARGB_8888 bitmap of the same size, so the corners outside the
        // rounded shape stay transparent.
        final Bitmap output = Bitmap.createBitmap(resource.getWidth(), resource.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        final Rect rect = new Rect(0, 0, resource.getWidth(), resource.getHeight());
        final RectF rectF = new RectF(rect);

        // The rounded rectangle is drawn first as a mask. SRC_IN then keeps only the source pixels
        // that fall where the mask is opaque, clipping the card image to corners of the given
        // radius in pixels.
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(resource, null, rect, paint);
        // The input bitmap is recycled here, so callers must use only the returned bitmap
        // afterwards.
        resource.recycle();

        return output;
    }


    /* ----- NBS Agent Instrumented code start ----- */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each lifecycle and key override reports to the monitoring agent around the superclass
        // call and otherwise keeps the default behaviour.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
    /* ----- NBS Agent Instrumented code end ----- */

}
