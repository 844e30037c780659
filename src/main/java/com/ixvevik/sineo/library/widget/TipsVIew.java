/*
 * Overlay that dims its area and erases holes over highlighted items, with an image beside the
 * first three. setTips stores the items and a vertical offset and requests a redraw. onDraw shifts
 * each bean's location up by offsetY and erases a padded rounded rectangle for every item but the
 * last, and a circle for the last. It then places the bitmap chosen by index. onDraw reads tips
 * without a null check, so setTips must be called before the first draw.
 */
package com.ixvevik.sineo.library.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ixvevik.sineo.library.R;
import com.ixvevik.sineo.library.bean.TipsViewBean;
import com.valsatro.library.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

@NBSInstrumented
public class TipsVIew extends FrameLayout {
    private ArrayList<TipsViewBean> tips;
    private Context context;
    /**
     * Width of the default display in pixels, used to keep the second image on screen.
     */
    private int screenWidth;
    private int padding = 10;
    private int offsetY;
    /**
     * Negative, so each image sits 40 px lower than flush above its hole: y = top - imageHeight +
     * 40.
     */
    private int verticalOffset = -40;

    public TipsVIew(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TipsVIew(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TipsVIew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        setBackgroundColor(Color.parseColor("#aa000000"));
    }

    public void setTips(ArrayList<TipsViewBean> tips, int offsetY) {
        this.tips = tips;
        this.offsetY = offsetY;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtil.log("TipsView--->" + tips.toString());
        Paint eraser = new Paint();
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        Paint bitmapPaint = new Paint();
        eraser.setAntiAlias(true);
        for (int i = 0; i < tips.size(); i++) {
            TipsViewBean bean = tips.get(i);
            RectF rectF = new RectF();
            // Rounded hole grown by padding on every side. For example, location (50, 300), size
            // 100x40 and offsetY 100 give left 40, top 190, right 160 and bottom 250.
            if (i < tips.size() - 1) {
                rectF.left = bean.getLocation()[0] - padding;
                rectF.top = bean.getLocation()[1] - offsetY - padding;
                rectF.right = bean.getLocation()[0] + bean.getWidth() + padding;
                rectF.bottom = bean.getLocation()[1] + bean.getHeight() - offsetY + padding;
                canvas.drawRoundRect(rectF, 5, 5, eraser);
            } else {
                // Circle hole: the box is grown 20 px up and down, then narrowed to a square of
                // that height around the item's centre. For example, location (100, 500), size
                // 60x40 and offsetY 0 give top 480, bottom 560 and centre 130, so left is 90 and
                // right is 170.
                rectF.left = bean.getLocation()[0];
                rectF.top = bean.getLocation()[1] - offsetY - 20;
                rectF.right = bean.getLocation()[0] + bean.getWidth();
                rectF.bottom = bean.getLocation()[1] + bean.getHeight() - offsetY + 20;
                float centerX = rectF.centerX();
                rectF.left = centerX - rectF.height() / 2.0f;
                rectF.right = centerX + rectF.height() / 2.0f;
                canvas.drawArc(rectF, 0, 360, true, eraser);
            }

            // Only indices 0 to 2 get an image, each placed relative to the hole just computed in
            // rectF.
            switch (i) {
                case 0:
                    Bitmap bitmap0 = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.icon_tips_view_get_time);
                    canvas.drawBitmap(bitmap0, rectF.left, rectF.top - bitmap0.getHeight() - verticalOffset, bitmapPaint);
                    break;
                case 1:
                    Bitmap bitmap1 = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.icon_tips_view_get_address);
                    // The second image moves right of the first item's padded right edge if it
                    // would overlap it. Otherwise it is clamped to the screen's right edge if it
                    // would run past it, or else offset left from its hole's right edge.
                    if (rectF.right - 104.0f < tips.get(0).getLocation()[0] + tips.get(0).getWidth() + padding) {
                        canvas.drawBitmap(bitmap1, tips.get(0).getLocation()[0] + tips.get(0).getWidth() + padding, rectF.top - bitmap1.getHeight() - verticalOffset, bitmapPaint);
                    } else {
                        if (rectF.right + bitmap1.getWidth() > screenWidth) {
                            canvas.drawBitmap(bitmap1, screenWidth - bitmap1.getWidth(), rectF.top - bitmap1.getHeight() - verticalOffset, bitmapPaint);
                        } else {
                            canvas.drawBitmap(bitmap1, rectF.right - 104.0f, rectF.top - bitmap1.getHeight() - verticalOffset, bitmapPaint);
                        }
                    }
                    break;
                case 2:
                    Bitmap bitmap2 = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.icon_tips_view_mine);
                    // The third image sits just left of its hole.
                    canvas.drawBitmap(bitmap2, rectF.left - bitmap2.getWidth(), rectF.top - bitmap2.getHeight() - verticalOffset, bitmapPaint);
                    break;
            }
        }
    }
}
