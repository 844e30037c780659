/*
 * Shows a collapsible list of optional services backed by an OptionalServiceAdapter. The
 * constructor inflates the layout and creates the adapter before wiring listeners, because the
 * synthetic view properties and the adapter must already exist. setData hands insurance items to
 * the adapter and only then attaches it to the RecyclerView. setUpdata only passes beans to the
 * adapter.
 */
package com.ixvevik.sineo.library.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.ixvevik.sineo.library.R
import com.ixvevik.sineo.library.adapter.OptionalServiceAdapter
import com.ixvevik.sineo.library.bean.Insurance
import com.ixvevik.sineo.library.bean.InsuranceBean
import com.ixvevik.sineo.library.util.ListUtil
import kotlinx.android.synthetic.main.layout_optional_service.view.*

class OptionalServiceView2 @JvmOverloads constructor(mContext: Context, attributeSet: AttributeSet? = null,defStyle:Int=0) :ConstraintLayout(mContext, attributeSet,defStyle){
    // Starts false. The first tap on the header sets it to true, hides the list and shows 展开 with
    // a down arrow. The next tap reverses all of this.
    private var expanded:Boolean=false
    private var adapter: OptionalServiceAdapter?=null

    init {
        initView()
        initListeners()
    }

    private fun initView() {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.layout_optional_service, this)
        adapter= OptionalServiceAdapter(context)
    }

    private fun initListeners() {
        mLayoutShowOptional.setOnClickListener {
            expanded = !expanded
            if(expanded){
                optionalRv.visibility= View.GONE
                mTvHide.text="展开"
                mIvHide.setBackgroundResource(R.mipmap.arrow_down_big)
            }else{
                optionalRv.visibility= View.VISIBLE
                mTvHide.text="收起"
                mIvHide.setBackgroundResource(R.mipmap.arrow_up_big)
            }

        }

        optionalTips.setOnClickListener {

        }
        adapter?.setListener(object :OptionalServiceAdapter.OptionalServiceListener{
            override fun onAddPersonClick() {
                TODO("not implemented")
            }

            /*当保险描述被点击时调用*/
            override fun onDescriptionClick(description: String) {

            }

            /*当保险项勾选状态改变时调用*/
            override fun onInsuranceCheckedChanged(isChecked: Boolean, id: String) {

            }
        })


    }

    fun setData(insurance: ArrayList<Insurance>) {
        // If ListUtil.isEmpty reports the list empty, this returns early, and the adapter stays
        // unattached until a non-empty list arrives.
        if(ListUtil.isEmpty(insurance))return
        adapter?.setInsurances(insurance)
        optionalRv.adapter = adapter

    }
    fun setUpdata(insurance: ArrayList<InsuranceBean>) {
        // Does not attach the adapter to optionalRv; only setData does that.
        adapter?.setInsuranceBeans(insurance)
    }

}
