/*
 * Builds a tabbed header by inflating the view_order_manage layout into this LinearLayout. It
 * keeps references to six tab buttons, four separator images, a row, a spare view and three step
 * buttons. Callers first pick a mode with setRenter, setOwner, setBtnTextMyCar or
 * setBtnTextDiscount, which relabels the tabs and hides or shows the extra ones. After that,
 * resetView moves the highlight between tabs by number, and resetTimeView colours the three step
 * buttons and sets their right-hand icons from a status code. release drops the references to the
 * first two tabs, after which resetView must not be called.
 */
package com.valsatro.monkeyking.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsatro.monkeyking.R;

public class OrderManageHeaderView extends LinearLayout {

    @SuppressWarnings("unused")
    private static final String TAG = "OrderManageHeaderView";

    /**
     * Activity used only as the inflater source in init.
     */
    private Activity mContext;

    /**
     * Hidden by setRenter, setBtnTextMyCar and setBtnTextDiscount; no method here makes it visible
     * again.
     */
    private View v;

    /**
     * Row found by the id relaive2; hidden in the renter, car and discount modes and shown again
     * only by setOwner.
     */
    private LinearLayout layout;

    /**
     * Tabs in display order; resetView maps its argument 1 to 6 onto btn1 to btn6.
     */
    private Button btn1;
    private Button btn2;
    private Button btn3;
    private Button btn4;
    private Button btn5;
    private Button btn6;
    /**
     * Separators hidden or shown together with a tab: line1 with btn3, line2 with btn4, line3 with
     * btn5 and line4 with btn6.
     */
    private ImageView line1;
    private ImageView line2;
    private ImageView line3;
    private ImageView line4;

    /**
     * Step buttons coloured by resetTimeView, where status 1, 2 and 3 select mDefault, mTake and
     * mReturn in that order.
     */
    private Button mDefault;
    private Button mTake;
    private Button mReturn;


    /**
     * All lookups happen here, so the mode and reset methods can be called as soon as the view is
     * constructed.
     */
    public OrderManageHeaderView(Activity context) {
        super(context);
        this.mContext = context;
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        // With a null root, any layout params on the XML root are not applied, and the tree gets
        // default LinearLayout params when added below; the lint suppression on init is for this
        // call.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.view_order_manage, null);
        // Lookups run on the inflated tree before it is attached, which works because findViewById
        // searches the tree itself.
        if (btn1 == null) {
            btn1 = (Button) view.findViewById(R.id.ombtn1);
        }
        if (btn2 == null) {
            btn2 = (Button) view.findViewById(R.id.ombtn2);
        }
        if (btn3 == null) {
            btn3 = (Button) view.findViewById(R.id.ombtn3);
        }
        if (btn4 == null) {
            btn4 = (Button) view.findViewById(R.id.ombtn4);
        }
        if (btn5 == null) {
            btn5 = (Button) view.findViewById(R.id.ombtn5);
        }
        if (btn6 == null) {
            btn6 = (Button) view.findViewById(R.id.ombtn6);
        }
        line1 = (ImageView) view.findViewById(R.id.line1);
        line2 = (ImageView) view.findViewById(R.id.line2);
        line3 = (ImageView) view.findViewById(R.id.line3);
        line4 = (ImageView) view.findViewById(R.id.line4);
        v = view.findViewById(R.id.v);
        layout = (LinearLayout) view.findViewById(R.id.relaive2);
        if (mDefault == null) {
            mDefault = (Button) view.findViewById(R.id.btn_1);
        }
        if (mTake == null) {
            mTake = (Button) view.findViewById(R.id.btn_2);
        }
        if (mReturn == null) {
            mReturn = (Button) view.findViewById(R.id.btn_3);
        }
        // The inflated tree becomes the only child of this view, so nothing is shown until this
        // runs.
        addView(view);
    }

    /**
     * Two-tab mode: btn1 is marked selected with the pressed background and white text, btn2 is
     * relabelled, and btn3 to btn6, their separators, layout and v are all set to GONE. The
     * background and colour of btn2 are left as they were.
     */
    public void setRenter() {
        if (btn1 != null) {
            btn1.setText("进行中");
            btn1.setBackgroundResource(R.drawable.more_choice_item_pressed2);
            btn1.setTextColor(getResources().getColor(R.color.color_white));
        }
        if (btn2 != null) {
            btn2.setText("历史订单");
        }
        if (btn3 != null) {
            btn3.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }
        if (btn4 != null) {
            btn4.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }
        if (btn5 != null) {
            btn5.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        }
        if (btn6 != null) {
            btn6.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
        }
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Six-tab mode: relabels all six tabs and shows the four separators and layout. It does not
     * set the visibility of btn3 to btn6 or of v, so after any two- or three-tab mode those stay
     * as that mode left them.
     */
    public void setOwner() {
        if (btn1 != null) {
            btn1.setText("待接受");
            btn1.setBackgroundResource(R.drawable.more_choice_item_pressed2);
            btn1.setTextColor(getResources().getColor(R.color.color_white));
        }
        if (btn2 != null) {
            btn2.setText("待交车");
        }
        if (btn3 != null) {
            btn3.setText("进行中");
            line1.setVisibility(View.VISIBLE);
        }
        if (btn4 != null) {
            btn4.setText("待结算");
            line2.setVisibility(View.VISIBLE);
        }
        if (btn5 != null) {
            btn5.setText("已完成");
            line3.setVisibility(View.VISIBLE);
        }
        if (btn6 != null) {
            btn6.setText("已取消");
            line4.setVisibility(View.VISIBLE);
        }

        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same hiding pattern as setRenter; only the two labels differ.
     */
    public void setBtnTextMyCar() {
        if (btn1 != null) {
            btn1.setText("可租");
            btn1.setBackgroundResource(R.drawable.more_choice_item_pressed2);
            btn1.setTextColor(getResources().getColor(R.color.color_white));
        }
        if (btn2 != null) {
            btn2.setText("不可租");
        }
        if (btn3 != null) {
            btn3.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }
        if (btn4 != null) {
            btn4.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }
        if (btn5 != null) {
            btn5.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        }
        if (btn6 != null) {
            btn6.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
        }
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Three-tab mode: btn1 to btn3 are relabelled and btn4 to btn6 are hidden with line2 to line4.
     * The visibility of btn3 and line1 is not touched, so a prior setRenter or setBtnTextMyCar
     * leaves them hidden.
     */
    public void setBtnTextDiscount() {
        if (btn1 != null) {
            btn1.setText("未使用");
            btn1.setBackgroundResource(R.drawable.more_choice_item_pressed2);
            btn1.setTextColor(getResources().getColor(R.color.color_white));
        }
        if (btn2 != null) {
            btn2.setText("已使用");
        }
        if (btn3 != null) {
            btn3.setText("已过期");
        }
        if (btn4 != null) {
            btn4.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }
        if (btn5 != null) {
            btn5.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        }
        if (btn6 != null) {
            btn6.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
        }
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Loads four icons on every call and gives each bounds of its minimum size, because
     * setCompoundDrawables draws nothing for a drawable without bounds. The status then makes one
     * step button orange and the other two color_gray_44, and isPickUpCar chooses which icons go
     * on the right of mTake and mReturn. Any status other than 1 to 3 changes nothing.
     */
    public void resetTimeView(int status, boolean isPickUpCar) {
        Drawable mTake_draw = getResources().getDrawable(
                R.drawable.take_grey);
        mTake_draw.setBounds(0, 0, mTake_draw.getMinimumWidth(),
                mTake_draw.getMinimumHeight());
        Drawable mTake_draw_on = getResources().getDrawable(
                R.drawable.take_red);
        mTake_draw_on.setBounds(0, 0, mTake_draw_on.getMinimumWidth(),
                mTake_draw_on.getMinimumHeight());

        Drawable mReturn_draw = getResources().getDrawable(
                R.drawable.return_grey);
        mReturn_draw.setBounds(0, 0, mReturn_draw.getMinimumWidth(),
                mReturn_draw.getMinimumHeight());
        Drawable mReturn_draw_on = getResources().getDrawable(
                R.drawable.return_red);
        mReturn_draw_on.setBounds(0, 0, mReturn_draw_on.getMinimumWidth(),
                mReturn_draw_on.getMinimumHeight());
        // Example: resetTimeView(2, false) makes mTake orange with take_red on its right, and
        // mReturn color_gray_44 with return_grey, while mDefault turns color_gray_44.
        switch (status) {
            case 1:
                mDefault.setTextColor(getResources().getColor(R.color.orange));
                mTake.setTextColor(getResources().getColor(R.color.color_gray_44));
                mReturn.setTextColor(getResources().getColor(R.color.color_gray_44));
                // With status 1 and isPickUpCar false, only the colours change and the icons keep
                // whatever an earlier call set.
                if (isPickUpCar) {
                    mTake.setCompoundDrawables(null, null, mReturn_draw, null);
                    mReturn.setCompoundDrawables(null, null, mReturn_draw, null);
                }
                break;
            case 2:
                mDefault.setTextColor(getResources().getColor(R.color.color_gray_44));
                mTake.setTextColor(getResources().getColor(R.color.orange));
                mReturn.setTextColor(getResources().getColor(R.color.color_gray_44));
                if (isPickUpCar) {
                    mTake.setCompoundDrawables(null, null, mReturn_draw_on, null);
                    mReturn.setCompoundDrawables(null, null, mReturn_draw, null);
                } else {
                    mTake.setCompoundDrawables(null, null, mTake_draw_on, null);
                    mReturn.setCompoundDrawables(null, null, mReturn_draw, null);
                }
                break;
            case 3:
                mDefault.setTextColor(getResources().getColor(R.color.color_gray_44));
                mTake.setTextColor(getResources().getColor(R.color.color_gray_44));
                mReturn.setTextColor(getResources().getColor(R.color.orange));
                if (isPickUpCar) {
                    mTake.setCompoundDrawables(null, null, mReturn_draw, null);
                    mReturn.setCompoundDrawables(null, null, mReturn_draw_on, null);
                } else {
                    mTake.setCompoundDrawables(null, null, mReturn_draw, null);
                    mReturn.setCompoundDrawables(null, null, mTake_draw_on, null);
                }
                break;
        }
    }


    /**
     * Highlights one tab: the chosen button gets the pressed background and white text, and the
     * other five get the search background and orange text. For example, resetView(4) selects
     * btn4. Any value outside 1 to 6 leaves all six unchanged. All six buttons are dereferenced
     * without checks, so this must not run after release().
     */
    public void resetView(int REFRESH_STATUS) {
        switch (REFRESH_STATUS) {
            case 1:
                btn1.setBackgroundResource(R.drawable.more_choice_item_pressed2);
                btn2.setBackgroundResource(R.drawable.more_choice_item_search2);
                btn3.setBackgroundResource(R.drawable.more_choice_item_search2);
                btn4.setBackgroundResource(R.drawable.more_choice_item_search2);
                btn5.setBackgroundResource(R.drawable.more_choice_item_search2);
                btn6.setBackgroundResource(R.drawable.more_choice_item_search2);
                btn1.setTextColor(getResources().getColor(R.color.color_white));
                btn2.setTextColor(getResources().getColor(R.color.orange));
                btn3.setTextColor(getResources().getColor(R.color.orange));
                btn4.setTextColor(getResources().getColor(R.color.orange));
                btn5.setTextColor(getResources().getColor(R.color.orange));
                btn6.setTextColor(getResources().getColor(R.color.orange));
                break;
            case 2:
                btn1.setBackgroundResource(R.drawable.more_choice_item_search2);
                btn2.setBackgroundResource(R.drawable.more_choice_item_pressed2);
                btn3.setBackgroundResource(R.drawable.more_choice_item_search2);
                btn4.setBackgroundResource(R.drawable.more_choice_item_search2);
                btn5.setBackgroundResource(R.drawable.more_choice_item_search2);
                btn6.setBackgroundResource(R.drawable.more_choice_item_search2);
                btn1.setTextColor(getResources().getColor(R.color.orange));
                btn2.setTextColor(getResources().getColor(R.color.color_white));
                btn3.setTextColor(getResources().getColor(R.color.orange));
                btn4.setTextColor(getResources().getColor(R.color.orange));
                btn5.setTextColor(getResources().getColor(R.color.orange));
                btn6.setTextColor(getResources().getColor(R.color.orange));
                break;
            case 3:
                btn1.setBackgroundResource(R.drawable.more_choice_item_search2);
                btn2.setBackgroundResource(R.drawable.more_choice_item_search2);
                btn3.setBackgroundResource(R.drawable.more_choice_item_pressed2);
                btn4.setBackgroundResource(R.drawable.more_choice_item_search2);
                btn5.setBackgroundResource(R.drawable.more_choice_item_search2);
                btn6.setBackgroundResource(R.drawable.more_choice_item_search2);
                btn1.setTextColor(getResources().getColor(R.color.orange));
                btn2.setTextColor(getResources().getColor(R.color.orange));
                btn3.setTextColor(getResources().getColor(R.color.color_white));
                btn4.setTextColor(getResources().getColor(R.color.orange));
                btn5.setTextColor(getResources().getColor(R.color.orange));
                btn6.setTextColor(getResources().getColor(R.color.orange));
                break;
            case 4:
                btn1.setBackgroundResource(R.drawable.more_choice_item_search2);
                btn2.setBackgroundResource(R.drawable.more_choice_item_search2);
                btn3.setBackgroundResource(R.drawable.more_choice_item_search2);
                btn4.setBackgroundResource(R.drawable.more_choice_item_pressed2);
                btn5.setBackgroundResource(R.drawable.more_choice_item_search2);
                btn6.setBackgroundResource(R.drawable.more_choice_item_search2);
                btn1.setTextColor(getResources().getColor(R.color.orange));
                btn2.setTextColor(getResources().getColor(R.color.orange));
                btn3.setTextColor(getResources().getColor(R.color.orange));
                btn4.setTextColor(getResources().getColor(R.color.color_white));
                btn5.setTextColor(getResources().getColor(R.color.orange));
                btn6.setTextColor(getResources().getColor(R.color.orange));
                break;
            case 5:
                btn1.setBackgroundResource(R.drawable.more_choice_item_search2);
                btn2.setBackgroundResource(R.drawable.more_choice_item_search2);
                btn3.setBackgroundResource(R.drawable.more_choice_item_search2);
                btn4.setBackgroundResource(R.drawable.more_choice_item_search2);
                btn5.setBackgroundResource(R.drawable.more_choice_item_pressed2);
                btn6.setBackgroundResource(R.drawable.more_choice_item_search2);
                btn1.setTextColor(getResources().getColor(R.color.orange));
                btn2.setTextColor(getResources().getColor(R.color.orange));
                btn3.setTextColor(getResources().getColor(R.color.orange));
                btn4.setTextColor(getResources().getColor(R.color.orange));
                btn5.setTextColor(getResources().getColor(R.color.color_white));
                btn6.setTextColor(getResources().getColor(R.color.orange));
                break;
            case 6:
                btn1.setBackgroundResource(R.drawable.more_choice_item_search2);
                btn2.setBackgroundResource(R.drawable.more_choice_item_search2);
                btn3.setBackgroundResource(R.drawable.more_choice_item_search2);
                btn4.setBackgroundResource(R.drawable.more_choice_item_search2);
                btn5.setBackgroundResource(R.drawable.more_choice_item_search2);
                btn6.setBackgroundResource(R.drawable.more_choice_item_pressed2);
                btn1.setTextColor(getResources().getColor(R.color.orange));
                btn2.setTextColor(getResources().getColor(R.color.orange));
                btn3.setTextColor(getResources().getColor(R.color.orange));
                btn4.setTextColor(getResources().getColor(R.color.orange));
                btn5.setTextColor(getResources().getColor(R.color.orange));
                btn6.setTextColor(getResources().getColor(R.color.color_white));
                break;
            default:
                break;
        }

    }

    /**
     * Clears only the btn1 and btn2 fields; the views stay in the layout, and the mode methods
     * skip them afterwards through their null checks.
     */
    public void release() {
        if (btn1 != null) {
            btn1 = null;
        }
        if (btn2 != null) {
            btn2 = null;
        }
    }

}
