/*
 * Renders the action row of an order card or order detail screen, showing only the controls that
 * fit the order's numeric status. The view inflates its child buttons once at construction and
 * attaches click handlers that read shared state at click time. Before setting anything, setInfo
 * (list items) and setDetailInfo (detail screens) hide every control. The when block on the status
 * then reveals, labels and styles the controls that apply, and records a code in buttonType. A
 * click sends that code to the single OrderListener registered through setListener, so the handler
 * decides what to do based on the status that was last rendered.
 */
package com.ixvevik.sineo.library.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import com.ixvevik.sineo.library.R
import com.ixvevik.sineo.library.bean.OrderDetailResult
import com.ixvevik.sineo.library.bean.OrdersBean
import com.ixvevik.sineo.library.util.ButtonStyleUtil
import com.ixvevik.sineo.library.util.DateUtil
import com.ixvevik.sineo.library.util.FeeUtil
import com.valsatro.library.util.LogUtil
import com.ixvevik.sineo.library.listeners.NoShakeClickListener

/**
 * 订单列表详情页的按钮
 */
@SuppressLint("SetTextI18n")
class OrderButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Code of the last rendered status, or 9 for any status the when blocks do not list. It stays
     * null until setInfo or setDetailInfo runs, so a click before then passes null to the
     * listener.
     */
    private var buttonType: Int? = null
    /**
     * Only one listener is held. If none has been set, clicks are dropped silently through the
     * safe call.
     */
    private var listener: OrderListener? = null

    init {
        // Runs during construction, so the child views exist before any setter or click handler
        // calls findViewById on them.
        setupClickListeners()
    }

    private fun setupClickListeners() {
        // 添加按钮布局
        val layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Because the root is this view, the two-argument inflate attaches the layout's children
        // directly to this LinearLayout. Every later findViewById lookup depends on that.
        layoutInflater.inflate(R.layout.view_order_list_button, this)

        // The handler reads listener and buttonType when the click happens, not when it is
        // attached. A listener set after construction still receives clicks, along with the latest
        // status.
        findViewById<MkButton>(R.id.oneSmallButton).setOnClickListener(object : NoShakeClickListener() {
            override fun onSafeClick(view: View) {
                // The first small button maps to onPrimaryClick, the second to onSecondaryClick
                // and the big button to onTertiaryClick. The text button has no handler here.
                listener?.onPrimaryClick(buttonType)
            }
        })

        findViewById<MkButton>(R.id.twoSmallButton).setOnClickListener(object : NoShakeClickListener() {
            override fun onSafeClick(view: View) {
                listener?.onSecondaryClick(buttonType)
            }
        })

        findViewById<MkButton>(R.id.threeBigButton).setOnClickListener(object : NoShakeClickListener() {
            override fun onSafeClick(view: View) {
                listener?.onTertiaryClick(buttonType)
            }
        })
    }

    /**
     * Resetting every control to GONE first matters when a list recycles this view: a row reused
     * from another order would otherwise keep buttons that do not apply. List rows show the
     * divider line and detail screens hide it.
     */
    fun setInfo(order: OrdersBean) {
        findViewById<ImageView>(R.id.line).visibility = View.VISIBLE
        findViewById<MkButton>(R.id.oneSmallButton).visibility = View.GONE
        findViewById<MkButton>(R.id.twoSmallButton).visibility = View.GONE
        findViewById<MkButton>(R.id.threeBigButton).visibility = View.GONE
        findViewById<Button>(R.id.fourTextButton).visibility = View.GONE

        setUerListLayout(order)
    }

    private fun setUerListLayout(bean: OrdersBean) {
        // Status code to controls: 0, 2 and 4 show only status text; 1 and 6 show one small
        // button; 3 shows the big button; 5 depends on the date; 10 and any unlisted code depend
        // on markid.
        when (bean.status) {
            0 -> {
                buttonType = 0
                // 等待接受
                findViewById<Button>(R.id.fourTextButton).visibility = View.VISIBLE
                findViewById<Button>(R.id.fourTextButton).text = "等待接受.."

                ButtonStyleUtil.applyStyle(
                    findViewById<Button>(R.id.fourTextButton),
                    context,
                    4
                )
            }
            2 -> {
                buttonType = 2
                //  已经取消
                findViewById<Button>(R.id.fourTextButton).visibility = View.VISIBLE
                findViewById<Button>(R.id.fourTextButton).text = "已取消"

                ButtonStyleUtil.applyStyle(
                    findViewById<Button>(R.id.fourTextButton),
                    context,
                    4
                )
            }
            1 -> {
                buttonType = 1
                //  已经接受(等待支付租金)
                findViewById<MkButton>(R.id.oneSmallButton).visibility = View.VISIBLE
                findViewById<MkButton>(R.id.oneSmallButton).setTextInfo("预付租金")
                findViewById<MkButton>(R.id.oneSmallButton).setStyle(0)
            }
            3 -> {
                buttonType = 3
                // In the list, a deposit_illegal_enabled value other than 1 hides the button
                // entirely, though its text and style are still set. The detail screen instead
                // always shows the button and toggles whether it is enabled.
                findViewById<MkButton>(R.id.threeBigButton).visibility = if (bean.deposit_illegal_enabled == 1) View.VISIBLE else View.GONE
                findViewById<MkButton>(R.id.threeBigButton).setTextInfo("支付违章押金")
                findViewById<MkButton>(R.id.threeBigButton).setStyle(3)
            }
            4 -> {
                buttonType = 4
                // 等待交车
                findViewById<Button>(R.id.fourTextButton).visibility = View.VISIBLE
                findViewById<Button>(R.id.fourTextButton).text = "等待交车.."

                ButtonStyleUtil.applyStyle(
                    findViewById<Button>(R.id.fourTextButton),
                    context,
                    4
                )
            }
            5 -> {
                buttonType = 5
                // 租用中
                if (DateUtil.compareDate(DateUtil.formatTime(System.currentTimeMillis()), bean.end_time)) {
                    findViewById<MkButton>(R.id.oneSmallButton).visibility = View.VISIBLE
                    findViewById<MkButton>(R.id.oneSmallButton).setTextInfo("续租")
                    findViewById<MkButton>(R.id.oneSmallButton).setStyle(3)
                    // Only a flag of exactly 1 enables the button. A 0 or any other value leaves
                    // it visible but disabled, so the user can see the action exists.
                    if (bean.renew_enabled == 1) {
                        findViewById<MkButton>(R.id.oneSmallButton).enableButton()
                    } else {
                        findViewById<MkButton>(R.id.oneSmallButton).disableButton()
                    }

                    findViewById<MkButton>(R.id.twoSmallButton).visibility = View.VISIBLE
                    findViewById<MkButton>(R.id.twoSmallButton).setTextInfo("提前还车")
                    findViewById<MkButton>(R.id.twoSmallButton).setStyle(3)
                    // This works like the renewal flag but is independent of it, so one button can
                    // be enabled while the other is disabled.
                    if (bean.advance_return_enabled == 1) {
                        findViewById<MkButton>(R.id.twoSmallButton).enableButton()
                    } else {
                        findViewById<MkButton>(R.id.twoSmallButton).disableButton()
                    }
                } else {
                    //等待结算
                    findViewById<Button>(R.id.fourTextButton).visibility = View.VISIBLE
                    findViewById<Button>(R.id.fourTextButton).text = "等待结算.."

                    ButtonStyleUtil.applyStyle(
                        findViewById<Button>(R.id.fourTextButton),
                        context,
                        4
                    )
                }
            }
            6 -> {
                buttonType = 6
                // 等待结算
                findViewById<MkButton>(R.id.oneSmallButton).visibility = View.VISIBLE
                findViewById<MkButton>(R.id.oneSmallButton).setTextInfo("确认结算")
                findViewById<MkButton>(R.id.oneSmallButton).setStyle(0)
            }
            10 -> {
                buttonType = 10
                // 完成
                if (bean.markid != 0) {
                    findViewById<Button>(R.id.fourTextButton).visibility = View.VISIBLE
                    findViewById<Button>(R.id.fourTextButton).text = "订单完成"

                    ButtonStyleUtil.applyStyle(
                        findViewById<Button>(R.id.fourTextButton),
                        context,
                        4
                    )
                } else {
                    findViewById<MkButton>(R.id.threeBigButton).visibility = View.VISIBLE
                    findViewById<MkButton>(R.id.threeBigButton).setTextInfo("评价送积分")
                    findViewById<MkButton>(R.id.threeBigButton).setStyle(3)
                }
            }
            else -> {
                // Every status not listed above, for example 7, 8 or 11, collapses to buttonType
                // 9. The listener cannot tell those statuses apart.
                buttonType = 9
                // This uses the same markid rule as status 10, only with different status text.
                if (bean.markid != 0) {
                    findViewById<Button>(R.id.fourTextButton).visibility = View.VISIBLE
                    findViewById<Button>(R.id.fourTextButton).text = "等待违章处理.."

                    ButtonStyleUtil.applyStyle(
                        findViewById<Button>(R.id.fourTextButton),
                        context,
                        4
                    )
                } else {
                    findViewById<MkButton>(R.id.threeBigButton).visibility = View.VISIBLE
                    findViewById<MkButton>(R.id.threeBigButton).setTextInfo("评价送积分")
                    findViewById<MkButton>(R.id.threeBigButton).setStyle(3)
                }
            }
        }
    }

    /**
     * 详情设置 数据
     */
    fun setDetailInfo(result: OrderDetailResult) {
        LogUtil.log("OrderButtonSetData------")
        // The detail screen uses the same controls as list rows but hides the divider line. The
        // other resets repeat setInfo so that calling one setter after the other leaves no stale
        // controls.
        findViewById<ImageView>(R.id.line).visibility = View.GONE
        findViewById<MkButton>(R.id.oneSmallButton).visibility = View.GONE
        findViewById<MkButton>(R.id.twoSmallButton).visibility = View.GONE
        findViewById<MkButton>(R.id.threeBigButton).visibility = View.GONE
        findViewById<Button>(R.id.fourTextButton).visibility = View.GONE

        setUerDetailLayout(result)
    }

    private fun setUerDetailLayout(result: OrderDetailResult) {
        when (result.status) {
            0 -> {
                buttonType = 0
                // 等待接受
                findViewById<Button>(R.id.fourTextButton).visibility = View.VISIBLE
                findViewById<Button>(R.id.fourTextButton).text = "等待接受.."

                ButtonStyleUtil.applyStyle(
                    findViewById<Button>(R.id.fourTextButton),
                    context,
                    4
                )
            }
            2 -> {
                buttonType = 2
                //  已经取消
                findViewById<Button>(R.id.fourTextButton).visibility = View.VISIBLE
                findViewById<Button>(R.id.fourTextButton).text = "已取消"

                ButtonStyleUtil.applyStyle(
                    findViewById<Button>(R.id.fourTextButton),
                    context,
                    4
                )
            }
            1 -> {
                buttonType = 1
                //  已经接受(等待支付租金)
                findViewById<MkButton>(R.id.threeBigButton).visibility = View.VISIBLE
                // The label joins the RENT fee's type_name with its amount after toInt. For a
                // numeric amount the fraction is dropped, so 199.9 is shown as ¥199. findFee is
                // looked up once for the name and again for the amount.
                findViewById<MkButton>(R.id.threeBigButton).setTextInfo("${FeeUtil.findFee(result, "RENT").type_name} ¥${FeeUtil.findFee(result, "RENT").amount.toInt()}")
                findViewById<MkButton>(R.id.threeBigButton).setStyle(0)
            }
            3 -> {
                buttonType = 3
                findViewById<MkButton>(R.id.threeBigButton).visibility = View.VISIBLE
                // The amount from the DEPOSIT_FOR_ILLEGAL fee goes through the same toInt
                // conversion as the rent label.
                findViewById<MkButton>(R.id.threeBigButton).setTextInfo("支付违章押金 ¥${FeeUtil.findFee(result, "DEPOSIT_FOR_ILLEGAL").amount.toInt()}")
                findViewById<MkButton>(R.id.threeBigButton).setStyle(3)
                // The fee's enabled flag is used here instead of a field on the order. A value of
                // 1 enables the button and anything else disables it, while the button stays
                // visible either way.
                if (FeeUtil.findFee(result, "DEPOSIT_FOR_ILLEGAL").enabled == 1) {
                    findViewById<MkButton>(R.id.threeBigButton).enableButton()
                } else {
                    findViewById<MkButton>(R.id.threeBigButton).disableButton()
                }
            }
            4 -> {
                buttonType = 4
                // 等待交车
                findViewById<Button>(R.id.fourTextButton).visibility = View.VISIBLE
                findViewById<Button>(R.id.fourTextButton).text = "等待交车.."

                ButtonStyleUtil.applyStyle(
                    findViewById<Button>(R.id.fourTextButton),
                    context,
                    4
                )
            }
            5 -> {
                buttonType = 5
                // 租用中
                if (result.relet == null) {
                    if (DateUtil.compareDate(DateUtil.formatTime(System.currentTimeMillis()), result.end_time)) {
                        findViewById<MkButton>(R.id.oneSmallButton).visibility = View.VISIBLE
                        findViewById<MkButton>(R.id.oneSmallButton).setTextInfo("续租")
                        findViewById<MkButton>(R.id.oneSmallButton).setStyle(3)
                        if (result.renew_enabled == 1) {
                            findViewById<MkButton>(R.id.oneSmallButton).enableButton()
                        } else {
                            findViewById<MkButton>(R.id.oneSmallButton).disableButton()
                        }

                        findViewById<MkButton>(R.id.twoSmallButton).visibility = View.VISIBLE
                        findViewById<MkButton>(R.id.twoSmallButton).setTextInfo("提前还车")
                        findViewById<MkButton>(R.id.twoSmallButton).setStyle(3)
                        if (result.advance_return_enabled == 1) {
                            findViewById<MkButton>(R.id.twoSmallButton).enableButton()
                        } else {
                            findViewById<MkButton>(R.id.twoSmallButton).disableButton()
                        }
                    } else {
                        //等待结算
                        findViewById<Button>(R.id.fourTextButton).visibility = View.VISIBLE
                        findViewById<Button>(R.id.fourTextButton).text = "等待结算.."

                        ButtonStyleUtil.applyStyle(
                            findViewById<Button>(R.id.fourTextButton),
                            context,
                            4
                        )
                    }
                } else {
                    // Both relet buttons are shown whatever the date or flags say. The second gets
                    // text but no setStyle call.
                    findViewById<MkButton>(R.id.oneSmallButton).visibility = View.VISIBLE
                    findViewById<MkButton>(R.id.oneSmallButton).setTextInfo("去支付")
                    findViewById<MkButton>(R.id.oneSmallButton).setStyle(0)

                    findViewById<MkButton>(R.id.twoSmallButton).visibility = View.VISIBLE
                    findViewById<MkButton>(R.id.twoSmallButton).setTextInfo("取消续租")
                }
            }
            6 -> {
                buttonType = 6
                // 等待结算
                findViewById<MkButton>(R.id.oneSmallButton).visibility = View.VISIBLE
                findViewById<MkButton>(R.id.oneSmallButton).setTextInfo("确认结算")
                findViewById<MkButton>(R.id.oneSmallButton).setStyle(0)
            }
            10 -> {
                buttonType = 10
                // 完成
                if ((result.marks?.size ?: 0) > 0) {
                    findViewById<Button>(R.id.fourTextButton).visibility = View.VISIBLE
                    findViewById<Button>(R.id.fourTextButton).text = "订单完成"

                    ButtonStyleUtil.applyStyle(
                        findViewById<Button>(R.id.fourTextButton),
                        context,
                        4
                    )
                } else {
                    findViewById<MkButton>(R.id.threeBigButton).visibility = View.VISIBLE
                    findViewById<MkButton>(R.id.threeBigButton).setTextInfo("评价送积分")
                    findViewById<MkButton>(R.id.threeBigButton).setStyle(3)
                }
            }
            else -> {
                buttonType = 9
                // This applies the same marks rule as status 10 to every unlisted status, which is
                // stored as buttonType 9.
                if ((result.marks?.size ?: 0) > 0) {
                    findViewById<Button>(R.id.fourTextButton).visibility = View.VISIBLE
                    findViewById<Button>(R.id.fourTextButton).text = "等待违章处理.."

                    ButtonStyleUtil.applyStyle(
                        findViewById<Button>(R.id.fourTextButton),
                        context,
                        4
                    )
                } else {
                    findViewById<MkButton>(R.id.threeBigButton).visibility = View.VISIBLE
                    findViewById<MkButton>(R.id.threeBigButton).setTextInfo("评价送积分")
                    findViewById<MkButton>(R.id.threeBigButton).setStyle(3)
                }
            }
        }
    }

    /**
     * Calling this again replaces the earlier listener rather than adding another one.
     */
    fun setListener(listener: OrderListener) {
        this.listener = listener
    }

    /**
     * The parameter is the buttonType stored at click time, which is null if nothing has been
     * rendered yet. Implementations branch on it because the same button carries different actions
     * under different statuses, such as paying rent under status 1 and confirming settlement under
     * status 6.
     */
    interface OrderListener {
        fun onPrimaryClick(buttonType: Int?)
        fun onSecondaryClick(buttonType: Int?)
        fun onTertiaryClick(buttonType: Int?)
    }
}
