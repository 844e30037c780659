/*
 * Shows six image tiles from an inflated layout, sizes them from the screen width, and highlights
 * the tile the user taps. Each constructor sets itemWidth to the display width minus three 15dp
 * gaps, then initViews inflates view_find_issue_image into this view, gives each tile fixed pixel
 * sizes, sets every tile to its normal background, and registers this view as their click handler.
 * A tap passes the tile's number, 1 to 6, to selectFace to swap in its selected background, then
 * reports that number to the listener. onClick calls the listener without a null check, so
 * setListener must be called before any tile can be tapped.
 */
package com.ixvevik.sineo.library.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvevik.sineo.library.R;
import com.valsatro.library.util.DensityUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * des:找出瑕疵页面图片
 */

@NBSInstrumented
public class FindIssueImageView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private ImageView imageTop;
    private ImageView imageInternal;
    private ImageView imageRight;
    private ImageView imageFront;
    private ImageView imageLeft;
    private ImageView imageBack;
    private int itemWidth;

    private OnImageClickListener listener;

    public FindIssueImageView(Context context) {
        super(context);
        // Uses the same width as the other constructors.
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Example: if 15dp converts to 45 px on a 1080 px wide display, itemWidth = 1080 - 135 =
        // 945.
        itemWidth = wm.getDefaultDisplay().getWidth() - DensityUtil.dip2px(context, 15.0F) * 3;
        initViews();
    }

    public FindIssueImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        itemWidth = wm.getDefaultDisplay().getWidth() - DensityUtil.dip2px(context, 15.0F) * 3;
        initViews();
    }

    public FindIssueImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        itemWidth = wm.getDefaultDisplay().getWidth() - DensityUtil.dip2px(context, 15.0F) * 3;
        initViews();
    }

    private void initViews(){
        LayoutInflater.from(context).inflate(R.layout.view_find_issue_image,this);

        //窄图的宽度
        int smallWidth = (int) (0.35 * itemWidth);
        //宽图的宽度
        int topBottomWidth = itemWidth - smallWidth;
        //上下的高度
        int topBottomHeight = smallWidth / 4 * 3;

        //左右的高度
        int leftRightHeight = (int) (0.62 * smallWidth);


        LayoutParams layoutParams = new LayoutParams(topBottomWidth, topBottomHeight);
        // The numbers in the ids image1 to image6 match the numbers that selectFace and the
        // listener use for the top, internal, right, front, left and back tiles.
        imageTop = (ImageView) findViewById(R.id.image1);
        imageTop.setLayoutParams(layoutParams);

        layoutParams = new LayoutParams(smallWidth, topBottomHeight);
        imageInternal = (ImageView) findViewById(R.id.image2);
        imageInternal.setLayoutParams(layoutParams);

        layoutParams = new LayoutParams(topBottomWidth, leftRightHeight);
        imageRight = (ImageView) findViewById(R.id.image3);
        imageRight.setLayoutParams(layoutParams);

        // The left tile shares the same LayoutParams object as the right tile, so both get the
        // same wide, short size.
        imageLeft = (ImageView) findViewById(R.id.image5);
        imageLeft.setLayoutParams(layoutParams);

        layoutParams = new LayoutParams(smallWidth, leftRightHeight);
        imageFront = (ImageView) findViewById(R.id.image4);
        imageFront.setLayoutParams(layoutParams);

        // The back tile shares the front tile's narrow, short LayoutParams object.
        imageBack = (ImageView) findViewById(R.id.image6);
        imageBack.setLayoutParams(layoutParams);

        // 0 matches no case, so all tiles start in the normal state.
        selectFace(0);

        imageTop.setOnClickListener(this);
        imageInternal.setOnClickListener(this);
        imageRight.setOnClickListener(this);
        imageFront.setOnClickListener(this);
        imageLeft.setOnClickListener(this);
        imageBack.setOnClickListener(this);
    }

    public void selectFace(int pos){
        // Every call first resets all six tiles, so at most one tile looks selected; a pos outside
        // 1 to 6 leaves them all normal.
        imageTop.setBackgroundResource(R.mipmap.bg_issue_top_normal);
        imageInternal.setBackgroundResource(R.mipmap.bg_issue_internal_normal);
        imageRight.setBackgroundResource(R.mipmap.bg_issue_right_normal);
        imageFront.setBackgroundResource(R.mipmap.bg_issue_front_normal);
        imageLeft.setBackgroundResource(R.mipmap.bg_issue_left_normal);
        imageBack.setBackgroundResource(R.mipmap.bg_issue_back_normal);

        switch (pos){
            case 1:
                imageTop.setBackgroundResource(R.mipmap.bg_issue_top_selected);
                break;
            case 2:
                imageInternal.setBackgroundResource(R.mipmap.bg_issue_internal_selected);
                break;
            case 3:
                imageRight.setBackgroundResource(R.mipmap.bg_issue_right_selected);
                break;
            case 4:
                imageFront.setBackgroundResource(R.mipmap.bg_issue_front_selected);
                break;
            case 5:
                imageLeft.setBackgroundResource(R.mipmap.bg_issue_left_selected);
                break;
            case 6:
                imageBack.setBackgroundResource(R.mipmap.bg_issue_back_selected);
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Tiles are matched by identity. Example: tapping imageFront calls selectFace(4), which
        // highlights only the front tile, then calls listener.onClick(4).
        if (v == imageTop){
            selectFace(1);
            listener.onClick(1);
        } else if (v == imageInternal){
            selectFace(2);
            listener.onClick(2);
        } else if (v == imageRight){
            selectFace(3);
            listener.onClick(3);
        } else if (v == imageFront){
            selectFace(4);
            listener.onClick(4);
        } else if (v == imageLeft){
            selectFace(5);
            listener.onClick(5);
        } else if (v == imageBack){
            selectFace(6);
            listener.onClick(6);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the number, 1 to 6, of the tile that was tapped.
     */
    public interface OnImageClickListener {
        public void onClick(int pos);
    }
}
