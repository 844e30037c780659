/*
 * Renders payment methods (PayMethodAvaiBean) as selectable rows. Each row has an icon, a name
 * with optional smaller grey detail in brackets, and a checked or unchecked marker. The icon is
 * chosen from the bean id. Ids without their own icon get an account icon, which switches to its
 * disabled form when the balance set through setBalanceInfo is below the required amount.
 * setSelectedId redraws the list but setBalanceInfo does not, so balance changes appear only on
 * the next refresh.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.ImageView
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.PayMethodAvaiBean
import com.valsatro.monkeyking.R

class PayMethodAdapter(private val context: Context) : EasyRecyclerViewAdapter() {

    /**
     * Holds the id of the chosen method; its starting value of 0 also matches a bean whose id is
     * 0.
     */
    private var selectedId = 0
    private var balance: Int = 0
    private var requiredAmount: Int = 0

    override fun getItemLayouts(): IntArray? {
        return intArrayOf(
                R.layout.item_paymethod
        )
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    override fun onBindRecycleViewHolder(easyRecyclerViewHolder: EasyRecyclerViewHolder?, position: Int) {
        // Unlike most of the other adapters, this cast is not nullable, so every entry must be a
        // PayMethodAvaiBean.
        val bean = getList()[position] as PayMethodAvaiBean
        val iconView = easyRecyclerViewHolder?.findViewById<ImageView>(R.id.icon)
        iconView?.setImageResource(getPayMethodIcon(bean))
        val methodName = easyRecyclerViewHolder?.findViewById<TextView>(R.id.methodName)
        // A non-empty description takes priority. Otherwise id 8 shows the balance, so a balance
        // of 120 gives "name (¥120可用)", and any other bean shows its plain name.
        methodName?.text = if (!TextUtils.isEmpty(bean.description)) {
            formatNameWithDesc(bean.name ?: "", bean.description ?: "")
        } else if (bean.id == 8) {
            formatNameWithDesc(bean.name ?: "", "¥" + balance + "可用")
        } else {
            bean.name
        }
        val selectIcon = easyRecyclerViewHolder?.findViewById<ImageView>(R.id.selectIcon)
        if (bean.id == selectedId) {
            selectIcon?.setBackgroundResource(R.mipmap.icon_selector_checked)
        } else {
            selectIcon?.setBackgroundResource(R.mipmap.icon_selector_unchecked)
        }
    }

    /**
     * The spans start at name.length, so only the space, brackets and description are scaled to
     * 85% and tinted. For example, "Card" with "x" gives "Card (x)" with " (x)" styled.
     */
    private fun formatNameWithDesc(name: String, description: String): SpannableString {
        val descText = "$name ($description)"
        val text = SpannableString(descText)
        text.setSpan(RelativeSizeSpan(0.85F), name.length, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val secondaryColor = ContextCompat.getColor(context, R.color.color_3)
        text.setSpan(ForegroundColorSpan(secondaryColor), name.length, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }

    private fun getPayMethodIcon(bean: PayMethodAvaiBean?): Int {
        return when (bean?.id) {
            0 -> {
                R.mipmap.icon_pay_unionpay
            }
            7, 17 -> {
                R.mipmap.icon_pay_alipay
            }
            6 -> {
                R.mipmap.icon_wechat
            }
            14 -> {
                R.mipmap.icon_pay_huabei
            }
            12 -> {
                R.mipmap.icon_pay_bankcard
            }
            else -> {
                // This branch covers id 8, any unlisted id and a null bean. With balance 50 and
                // requiredAmount 100 the disabled icon is used; equal values count as enough.
                if (balance < requiredAmount)
                    R.mipmap.icon_account_disable
                else
                    R.mipmap.icon_account
            }
        }
    }

    fun setBalanceInfo(balance: Int, requiredAmount: Int) {
        this.balance = balance
        this.requiredAmount = requiredAmount
    }

    fun setSelectedId(selectedId: Int) {
        this.selectedId = selectedId
        notifyDataSetChanged()
    }
}
