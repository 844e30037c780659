/*
 * Complaint form where the user picks one complaint type from a grid, types free text and submits
 * both, along with an order id read from the launching intent, to the presenter. Tapping a grid
 * cell stores the machine code at that index in selectedType and tells the adapter to restyle the
 * cells. A text watcher keeps a remaining-characters label current. commit checks the type and
 * then the text before calling submitFeedback. When the presenter reports success, a success
 * layout is made visible.
 */
package com.valsatro.monkeyking.mvpactivity.complain

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlinx.android.synthetic.main.activity_complain.*

/**
 * @desc 投诉页面
 */
@NBSInstrumented
class ComplainActivity : MvpBaseActivity<ComplainPresenterImpl>(), ComplainContract.ComplainView {
    companion object

    // Display labels, kept index-aligned with codes: the label shown at grid position i is
    // submitted as codes[i], so both arrays must be reordered or extended together.
    private val labels = arrayOf("认证问题", "车况问题", "网点服务", "费用支付", "APP操作", "其他")
    private val codes = arrayOf("APPROVE_ISSUE", "CAR_ISSUE", "SITE_SERVICE", "PAY_ISSUE", "APP_OPT_ISSUE", "OTHER")
    // Stays empty unless the intent carries an ORDER_ID extra, and is passed to the presenter as
    // is.
    private var orderId = ""
    // Empty means no type has been chosen yet; commit refuses to submit in that state.
    private var selectedType = ""

    override fun createPresenter(): ComplainPresenterImpl = ComplainPresenterImpl(this, this)

    override fun initTitle() {
        setMainTitle("投诉")
    }

    override fun initViews() {
        // The adapter is created here, so before initViews runs, the null-safe call in the click
        // listener does nothing.
        adapter = GridAdapter()
        complain_gv?.adapter = adapter
    }

    override fun initListeners() {
        complain_gv?.setOnItemClickListener { parent, view, position, id ->
            selectedType = codes[position]
            adapter?.setSelectedPosition(position)
        }
        complain_content_et?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // The remaining count is 200 minus the current text length, so 30 typed characters
            // show 170.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var length = complain_content_et?.text.toString().length;
                val lengthViable = 200 - length
                complain_length_tv?.text = "还可输入" + lengthViable + "个字"

            }
        })
    }

    // The type is checked before the content, so only one toast appears per attempt, and neither
    // failed check reaches the presenter.
    fun commit(v: View) {
        if (TextUtils.isEmpty(selectedType)) {
            showToast("请选择类型")
            return
        }
        var content = complain_content_et?.text?.toString() ?: ""
        // Only an empty string is rejected here, so text made of spaces alone is submitted.
        if (TextUtils.isEmpty(content)) {
            showToast("请填写意见")
            return
        }
        presenter?.submitFeedback(orderId, content, selectedType)

    }

    override fun onSubmitSuccess() {
        // Only shows the success layout; the form underneath is left as it is.
        complain_succ_rl?.visibility = View.VISIBLE
    }

    override fun getLayoutId(): Int = R.layout.activity_complain


    override fun initData() {
        // A missing extra or a null intent falls back to an empty order id.
        orderId = intent?.getStringExtra("ORDER_ID") ?: ""
    }

    inner
    class GridAdapter : BaseAdapter() {

        /**
         * -1 means nothing is selected, and every cell then uses the unselected style.
         */
        private var selectedPosition = -1

        fun setSelectedPosition(selectedPosition: Int) {
            this.selectedPosition = selectedPosition
            notifyDataSetChanged()
        }

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getItem(position: Int): Any = labels[position]

        override fun getCount(): Int = labels.size

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: ViewHolder
            val view: View
            // A recycled view already carries its ViewHolder in its tag, so only fresh inflations
            // look up the TextView.
            if (convertView == null) {
                holder = ViewHolder()
                view = View.inflate(this@ComplainActivity, R.layout.complain_gridview_item, null)
                holder.textView = view.findViewById<TextView>(R.id.complain_gridview_name_tv)
                view.tag = holder
            } else {
                view = convertView
                holder = view.tag as ViewHolder
            }

            // Both style properties are set on every call, because a recycled view may still carry
            // the other style from an earlier position.
            if (selectedPosition >= 0) {
                if (selectedPosition == position) {
                    holder.textView?.setTextColor(resources.getColor(R.color.color_6))
                    holder.textView?.setBackgroundResource(R.drawable.bg_button_white)
                } else {
                    holder.textView?.setTextColor(resources.getColor(R.color.color_4))
                    holder.textView?.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_b2b2b2_stroke_no_solid_2dp_radiu))
                }
            } else {
                holder.textView?.setTextColor(resources.getColor(R.color.color_4))
                holder.textView?.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_b2b2b2_stroke_no_solid_2dp_radiu))
            }
            holder.textView?.text = labels[position]
            return view
        }

    }

    inner
    class ViewHolder {
        var textView: TextView? = null
    }

    // Stays null until initViews assigns it.
    private var adapter: GridAdapter? = null
}
