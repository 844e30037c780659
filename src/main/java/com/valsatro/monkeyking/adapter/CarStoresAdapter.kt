/*
 * Lists sites from CartypesBean items. Each row shows group and site name, address, average final
 * price, a tag text from SiteUtil, and a badge when the first icon tag is "品牌". Tapping a row's
 * content area passes its bean to OnCarTypeSelectListener through MyListener. Binding also writes
 * rank fields back into each bean's site.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.CartypesBean
import com.valsatro.library.util.SiteUtil
import com.valsatro.monkeyking.R

class CarStoresAdapter(private val context: Context) : EasyRecyclerViewAdapter() {

    private var listener: OnCarTypeSelectListener? = null

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_car_price)
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val nameTv = holder?.findViewById(R.id.name_tv) as TextView?
        val addressTv = holder?.findViewById(R.id.address_tv) as TextView?
        val priceTv = holder?.findViewById(R.id.price_tv) as TextView?
        val recommendIv = holder?.findViewById(R.id.brand_tv) as ImageView?
        val contentLl = holder?.findViewById(R.id.content_ll) as LinearLayout?
        val tagTv= holder?.findViewById(R.id.tag_tv) as TextView?

        val bean = getList()?.get(position) as CartypesBean?

        nameTv?.text = bean?.site?.group_name + " • " + bean?.site?.site_name
        addressTv?.text = bean?.site?.address
        // If any link in this chain is null, the text is set to null and the price view shows
        // nothing.
        priceTv?.text = bean?.site?.prices?.avg_final?.toString()

        var b = false
        // Only the first tag is checked, and an empty or null tag list leaves the badge hidden.
        if ((bean?.site?.icon_tags?.size ?: 0) > 0) {
            if (TextUtils.equals(bean?.site?.icon_tags?.get(0), "品牌")) {
                b = true
            }
        }

        recommendIv?.visibility = if (b) View.VISIBLE else View.GONE

        tagTv?.text = SiteUtil.getTagText(context,bean?.site)

        contentLl?.setOnClickListener(MyListener(bean))

        // Binding writes position data back into the bean. The list counts as one car type, and
        // each site gets its 1-based rank among getList().size items. For example, the third row of ten
        // gets sort_site_num 3 and total_site_num_in_car_type 10.
        bean?.site?.total_cartypes_num = 1
        bean?.site?.sort_car_type_num = 1
        bean?.site?.total_site_num_in_car_type = getList().size

        // These fields are written only when a row is bound, so beans whose rows were never shown
        // keep their earlier values.
        bean?.site?.sort_site_num = position + 1
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    /**
     * A new instance is made on each bind and holds that row's bean. The id check makes it react
     * only when attached to content_ll.
     */
    inner class MyListener(private val bean: CartypesBean?) : View.OnClickListener {
        override fun onClick(view: View?) {
            val id = view?.id
            if (id == R.id.content_ll) {
                listener?.onCarTypeSelected(bean)
            }
        }
    }

    /**
     * Passing null removes the listener, and row taps then do nothing.
     */
    fun setOnMyItemListener(listener: OnCarTypeSelectListener?) {
        this.listener = listener
    }

    /**
     * The interface On car type select listener.
     */
    interface OnCarTypeSelectListener {
        /**
         * On car type selected.
         *
         * @param cartypesBean the bean
         */
        fun onCarTypeSelected(cartypesBean: CartypesBean?)
    }
}
