/*
 * Renders insurance offers in three row layouts, records which offers and options the user picks,
 * and reports each change through OnCalcListener. getRecycleViewItemType maps each
 * InsuranceServiceDatasBean type to an index into getItemLayouts, and onBindRecycleViewHolder
 * sends the row to the matching bind method. Shown prices come from optionalServices, matched by
 * id against the item or its options; setOptionalServices rebinds every row. Rows of the third
 * layout share one insuredList, filled by an auto-added self entry and the add-person dialog, and
 * shrunk by deletions. Checkbox and option clicks call ensureLoggedIn first; without a token a
 * checkbox toggle is undone.
 */
package com.valsatro.monkeyking.adapter

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.InsuranceBean
import com.valsatro.library.bean.InsuranceServiceDatasBean
import com.valsatro.library.bean.InsuredBean
import com.valsatro.library.listeners.NoShakeClickListener
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.StringUtils
import com.valsatro.library.util.ToastUtil2
import com.valsatro.library.util.UserPrefs
import com.valsatro.library.widget.ClearEditText
import com.valsatro.library.widget.FullListView
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.login.LoginActivity

/**
 * The context is used to inflate the dialog, read UserPrefs, resolve colors and start the login
 * screen.
 */
class InsuranceServiceAdapter(private val context: Context) : EasyRecyclerViewAdapter() {

    /**
     * Optional; every call goes through ?. or a null check, so rows still toggle without a
     * listener but nothing is told about the change.
     */
    private var onCalcListener: OnCalcListener? = null

    /**
     * Priced entries from setOptionalServices. While it is null or empty, rows of the first two
     * layouts show no price and render their checkbox unchecked, even if the bean is marked
     * idChecked.
     */
    private var optionalServices: ArrayList<InsuranceBean>? = null
    /**
     * One list for the whole adapter: every bind of a third-layout row builds its own
     * InsuredPersonAdapter over this same list, so an add or delete from any row affects them all.
     */
    private val insuredList: ArrayList<InsuredBean> = ArrayList()

    /**
     * When true and insuredList is empty, the next bindInsuredInsurance inserts the logged-in
     * user. A delete sets it to false so the rebind right after does not re-add the user; the bind
     * then sets it back to true.
     */
    private var autoAddSelf: Boolean = true

    companion object {
        /**
         * Cap on insured persons. It lives in the companion object, so every adapter instance
         * shares it. The add row is hidden once the list reaches it.
         */
        private var maxPersons = 9
    }

    /**
     * 不同的条目走不同的 type 方法，默认返回1
     */
    override fun getRecycleViewItemType(position: Int): Int {
        // Returned values index getItemLayouts: type 2 gives 0 (item_insurance_type1), type 3
        // gives 2 (item_insurance_type3), any other type gives 1 (item_insurance_type2).
        val data = getList()[position] as InsuranceServiceDatasBean
        return when (data.type) {
            2 -> 0
            3 -> 2
            else -> 1
        }
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        // The type is computed again here, so the bind method always matches the layout inflated
        // for the same position.
        when (getRecycleViewItemType(position)) {
            0 -> {
                // 第一种保险类型：一般提交时不用选择选项，但如果加载数据时发现本身已勾选了该保险，则需要跟下面保险一样显示价格
                bindSimpleInsurance(holder, position)
            }
            1 -> {
                // 第二种保险类型：无附加条件的有选项的展开式
                bindOptionInsurance(holder, position)
            }
            2 -> {
                // 第三种保险类型：有附加条件的选择承保人员
                bindInsuredInsurance(holder, position)
            }
        }
    }

    /**
     * 绑定第一种，只带图文的保险
     *
     * @param holder   holder
     * @param position 位置
     */
    private fun bindSimpleInsurance(holder: EasyRecyclerViewHolder?, position: Int) {
        val data = getList()[position] as InsuranceServiceDatasBean
        //该视图未使用
        holder?.findViewById(R.id.insurance1_ll) as LinearLayout?
        //服务+图文,icon,保险提示,价格,购买按钮
        val serviceTv = holder?.findViewById(2131296929) as TextView?
        val arrowLlIv = holder?.findViewById(2131296926) as TextView?
        val serviceDetailTv = holder?.findViewById(2131296922) as TextView?
        val priceTv1 = holder?.findViewById(2131296941) as TextView?
        //该视图未使用
        holder?.findViewById(2131296940) as TextView?
        val priceTv2 = holder?.findViewById(2131296937) as TextView?
        val boxSelfLoss = holder?.findViewById(R.id.agreeBox1) as CheckBox?

        serviceTv?.text = data.name
        serviceDetailTv?.text = data.comment
        priceTv2?.text = data.price

        // price stays 0 unless the item is checked and optionalServices holds an entry with the
        // same id. It then decides the checkbox and price visibility below. For example, entry
        // amount 30 gives price 30, a shown price and a ticked box. A checked item with no match,
        // or with amount 0, shows unticked.
        var price = 0
        if (data.idChecked) {
            if (optionalServices != null && (optionalServices?.size ?: 0) > 0) {
                //勾选并且获得了优惠价格
                for (i in 0 until optionalServices!!.size) {
                    // Every entry is checked with no break, so if ids repeat, the last matching
                    // entry sets both price and text.
                    if (optionalServices?.get(i)?.id?:"" == data.id) {
                        price = if (optionalServices?.get(i)?.amount != null) optionalServices!![i].amount?.toInt()!! else 0
                        priceTv1?.text = "￥" + optionalServices?.get(i)?.amount?.toString()
                    }
                }
            }
        } else {
            priceTv1?.visibility = View.INVISIBLE
        }
        // Opening the detail needs no login, unlike the checkbox.
        arrowLlIv?.setOnClickListener {
            onCalcListener?.onServiceClick(data)
        }

        boxSelfLoss?.isChecked = price != 0
        priceTv1?.visibility = if (price != 0) View.VISIBLE else View.INVISIBLE

        // The click has already flipped isChecked, so the branch reads the new state.
        // data.idChecked is updated before onServiceChecked, so the listener sees the new choice.
        boxSelfLoss?.setOnClickListener {
            if (ensureLoggedIn()) {
                boxSelfLoss.isEnabled = true
                if (boxSelfLoss.isChecked) {
                    boxSelfLoss.isChecked = true
                    data.idChecked = true
                    priceTv1?.visibility = View.VISIBLE
                } else {
                    boxSelfLoss.isChecked = false
                    data.idChecked = false
                    priceTv1?.visibility = View.INVISIBLE
                }
                onCalcListener?.onServiceChecked(data)
            } else {
                // Without a token the click has already flipped the box; setting the opposite
                // restores the earlier state. The bean and listener are left untouched.
                setCheckBoxChecked(boxSelfLoss, !boxSelfLoss.isChecked)
            }

        }
    }


    /**
     * 绑定第二种，带多个选项的保险
     *
     * @param holder   holder
     * @param position 位置
     */
    private fun bindOptionInsurance(holder: EasyRecyclerViewHolder?, position: Int) {
        // The row reads options[0] and options[1], so the bean must carry at least two options or
        // indexing throws.
        val data = getList()[position] as InsuranceServiceDatasBean
        //服务+图文，icon，选项1,2价格，购买按钮，二级标题
        val serviceTv = holder?.findViewById(R.id.insurance_name_tv2) as TextView?
        val serviceDetailTv = holder?.findViewById(R.id.insurance_detail_tv2) as TextView?
        val serviceCommentTv = holder?.findViewById(R.id.insurance_comment_tv2) as TextView?
        val priceTv1 = holder?.findViewById(R.id.insurance_sum_tv2) as TextView?

        val boxSelfLoss = holder?.findViewById(R.id.agreeBox2) as CheckBox?
        val arrow1Ll = holder?.findViewById(R.id.thirdParty1_ll) as LinearLayout?
        val arrow2Ll = holder?.findViewById(R.id.thirdParty2_ll) as LinearLayout?
        val serviceOptionTv1 = holder?.findViewById(R.id.insurance_tv1) as TextView?
        val priceTv2 = holder?.findViewById(R.id.insurance_price1) as TextView?
        val select1Iv = holder?.findViewById(R.id.insurance_select1) as ImageView?

        val serviceOptionTv2 = holder?.findViewById(R.id.insurance_tv2) as TextView?
        val priceTv3 = holder?.findViewById(R.id.insurance_price2) as TextView?
        val select2Iv = holder?.findViewById(R.id.insurance_select2) as ImageView?

        serviceTv?.text = data.name
        serviceCommentTv?.text = data.comment
        serviceOptionTv1?.text = data.options[0].name
        serviceOptionTv2?.text = data.options[1].name
        priceTv2?.text = data.options[0].price
        priceTv3?.text = data.options[1].price

        //勾选并且获得了优惠价格的保险
        var price = 0
        // Same price rule as bindSimpleInsurance, but matched against each option's id instead of
        // the item's. The last matching entry across all options wins.
        if (data.idChecked) {
            if (optionalServices != null && (optionalServices?.size ?: 0) > 0) {
                for (i in 0 until optionalServices!!.size) {
                    for (option in data.options) {
                        if (optionalServices?.get(i)?.id?:"" == option.id) {
                            LogUtil.logIfNotDebug("insurance_sum_tv?.text = ￥" + if (optionalServices?.get(i)?.amount != null) optionalServices!![i].amount else "0")
                            price = if (optionalServices?.get(i)?.amount != null) optionalServices!![i].amount?.toInt()!! else 0
                            priceTv1?.text = "￥" + (if (optionalServices?.get(i)?.amount != null) optionalServices!![i].amount else "0")
                        }
                    }
                }
            }
        } else {
            priceTv1?.visibility = View.INVISIBLE
        }


        // Choosing an option also buys the item and makes the two options exclusive. No toggle
        // happened, so nothing needs undoing when ensureLoggedIn fails.
        arrow1Ll?.setOnClickListener {
            if (ensureLoggedIn()) {
                boxSelfLoss?.isChecked = true
                data.idChecked = true
                select1Iv?.visibility = View.VISIBLE
                priceTv1?.visibility = View.VISIBLE
                select2Iv?.visibility = View.INVISIBLE
                data.options[0].isChecked = true
                data.options[1].isChecked = false
                onCalcListener?.onServiceChecked(data)
            }
        }


        arrow2Ll?.setOnClickListener {
            if (ensureLoggedIn()) {
                boxSelfLoss?.isChecked = true
                data.idChecked = true
                select1Iv?.visibility = View.INVISIBLE
                priceTv1?.visibility = View.VISIBLE
                select2Iv?.visibility = View.VISIBLE
                data.options[0].isChecked = false
                data.options[1].isChecked = true
                onCalcListener?.onServiceChecked(data)
            }
        }

        //服务明细
        serviceDetailTv?.setOnClickListener { onCalcListener?.onServiceClick(data)}

        // The checkbox again follows the derived price, not data.idChecked. The option markers
        // follow the options' own isChecked flags, which persist in the bean across rebinds.
        boxSelfLoss?.isChecked = price != 0
        priceTv1?.visibility = if (price != 0) View.VISIBLE else View.INVISIBLE
        select1Iv?.visibility = if (data.options[0].isChecked) View.VISIBLE else View.INVISIBLE
        select2Iv?.visibility = if (data.options[1].isChecked) View.VISIBLE else View.INVISIBLE

        // Ticking the box defaults to the first option. Unticking clears both options, so a later
        // rebind shows no marker.
        boxSelfLoss?.setOnClickListener {
            if (ensureLoggedIn()) {
                boxSelfLoss.isEnabled = true

                if (boxSelfLoss.isChecked) {
                    boxSelfLoss.isChecked = true
                    data.idChecked = true//是否购买这个保险
                    select1Iv?.visibility = View.VISIBLE
                    priceTv1?.visibility = View.VISIBLE
                    data.options[0].isChecked = true
                    data.options[1].isChecked = false
                } else {
                    boxSelfLoss.isChecked = false
                    data.idChecked = false
                    priceTv1?.visibility = View.INVISIBLE
                    select1Iv?.visibility = View.INVISIBLE
                    select2Iv?.visibility = View.INVISIBLE
                    data.options[0].isChecked = false
                    data.options[1].isChecked = false
                }
                onCalcListener?.onServiceChecked(data)
            } else {
                // Reverts the toggle the click already made when no login is present.
                setCheckBoxChecked(boxSelfLoss, !boxSelfLoss.isChecked)
            }

        }
    }


    /**
     * 第三种，带有附加条件的保险选择人
     *
     * @param holder   holder
     * @param position 位置
     */
    private fun bindInsuredInsurance(holder: EasyRecyclerViewHolder?, position: Int) {
        // The view ids used here match those in bindSimpleInsurance, so the third layout must
        // declare the same ids as the first.
        val data = getList()[position] as InsuranceServiceDatasBean
        //服务+图文,icon,保险提示,价格,购买按钮，添加乘客列表，添加人员按钮
        val serviceTv = holder?.findViewById(2131296929) as TextView?
        val arrowLlIv = holder?.findViewById(2131296926) as TextView?
        val serviceCommentTv = holder?.findViewById(2131296922) as TextView?
        val priceTv = holder?.findViewById(2131296941) as TextView?
        //该视图未使用
        holder?.findViewById(2131296940) as TextView?
        val servicePriceTv = holder?.findViewById(2131296937) as TextView?
        val boxSelfLoss = holder?.findViewById(R.id.agreeBox3) as CheckBox?
        val additionLv = holder?.findViewById(R.id.addition_lv) as FullListView?

        val additionLl = holder?.findViewById(R.id.addition_tb_ll) as LinearLayout?
        val insuredListLl = holder?.findViewById(R.id.insuredList_ll) as LinearLayout?
        val addPersonTipsTv = holder?.findViewById(R.id.add_person_prompt_tv) as TextView?
        val personalTitleTv = holder?.findViewById(R.id.personal_title) as TextView?

        addPersonTipsTv?.text = "（最多${maxPersons}人）"

        serviceTv?.text = data.name
        serviceCommentTv?.text = data.comment
        servicePriceTv?.text = data.price

        //自动添加自己
        val userPrefs = UserPrefs(context)
        // Self is added only when all of token, name, ID card and uid are present. It goes in the
        // shared list, so it appears in every third-layout row.
        if (autoAddSelf && insuredList.size == 0) {
            if (userPrefs.hasToken() &&
                    !TextUtils.isEmpty(userPrefs.getName()) &&
                    !TextUtils.isEmpty(userPrefs.getIdCard()) &&
                    !TextUtils.isEmpty(userPrefs.getUid())) {
                // Constructor arguments are in the order name, uid, ID card.
                insuredList.add(InsuredBean(userPrefs.getName(), userPrefs.getUid(), userPrefs.getIdCard()))
            }
        }
        // Reset here, so a false set by a delete skips only this one auto-add.
        autoAddSelf = true

        //显示承运人员提示，存在人员时显示
        personalTitleTv?.visibility = if (insuredList.size == 0) View.GONE else View.VISIBLE

        //处理人员添加area
        boxSelfLoss?.isChecked = data.idChecked
        // Unlike the other layouts, the checkbox and person area follow data.idChecked directly,
        // not the derived price.
        if (data.idChecked) {
            insuredListLl?.visibility = View.VISIBLE
        } else {
            insuredListLl?.visibility = View.GONE
        }

        if (data.idChecked) {
            if (optionalServices != null && (optionalServices?.size ?: 0) > 0) {
                //勾选并且获得了优惠金额
                for (j in 0 until optionalServices!!.size) {
                    if (optionalServices?.get(j)?.id?:"" == data.id) {
                        //优惠金额为0
                        if (optionalServices?.get(j)?.amount?.toInt() == 0) {

                            //自动添加保险回调，如果insrued不为0
                            if (onCalcListener != null) {
                                if (insuredList.size > 0) {

                                    onCalcListener?.onInsuredListChanged(insuredList)
                                    continue
                                }
                                priceTv?.visibility = View.INVISIBLE
                            }
                            continue
                        } else {
                            // A non-zero amount shows its price. For example, amount 15 gives the
                            // text ￥15 and makes it visible.
                            priceTv?.text = "￥" + (if (optionalServices?.get(j)?.amount != null) optionalServices!![j].amount else "0")
                            priceTv?.visibility = View.VISIBLE
                        }
                    }

                }
            }
        } else {
            priceTv?.visibility = View.INVISIBLE
        }

        // 人员列表适配器
        //数据源为当前已添加的人员
        val adapter = InsuredPersonAdapter(context, insuredList)
        //当前条目列表设置适配器
        additionLv?.adapter = adapter

        //add按钮点击打开dialog
        additionLl?.setOnClickListener {
            LogUtil.logIfNotDebug("addition_tb_ll setOnClickListener")
            // Passes the add row and title so the dialog can hide the row at the cap and show the
            // title after an add.
            showAddPersonDialog(additionLl, adapter, personalTitleTv)
        }
        //打开条目删除监听器
        adapter.setOnItemDeleteListener(object:InsuredPersonAdapter.OnItemDeleteListener{
            override fun onItemDelete(position: Int) {
                // A position past the end is ignored for removal, but the listener and visibility
                // updates below still run.
                if (insuredList.size - 1 >= position) {
                    insuredList.removeAt(position)
                    adapter.setData(insuredList)
                }
                if (onCalcListener != null) {
                    LogUtil.logIfNotDebug("insuredAdapter, isLastInsureceDelete = false")
                    // Stops the rebind triggered by the host from re-adding the user just removed.
                    autoAddSelf = false
                    onCalcListener?.onInsuredListChanged(insuredList)
                }
                // For example, with maxPersons 9, deleting one of 9 people leaves 8 and shows the
                // add row again.
                if (insuredList.size >= maxPersons) {
                    additionLl?.visibility = View.GONE
                } else {
                    additionLl?.visibility = View.VISIBLE
                }
                personalTitleTv?.visibility = if (insuredList.size == 0) View.GONE else View.VISIBLE
            }
        })
        //服务明细
        arrowLlIv?.setOnClickListener {
            if (onCalcListener != null) {
                onCalcListener!!.onServiceClick(data)
            }
        }

        // Ticking shows the person area, and the add row only below the cap. Unticking hides both.
        // onServiceChecked is sent before onInsuredListChanged on every accepted click.
        boxSelfLoss?.setOnClickListener {
            if (ensureLoggedIn()) {
                boxSelfLoss.isEnabled = true

                if (boxSelfLoss.isChecked) {
                    boxSelfLoss.isChecked = true
                    data.idChecked = true
                    insuredListLl?.visibility = View.VISIBLE
                    additionLl?.visibility = if (insuredList.size >= maxPersons) View.GONE else View.VISIBLE
                    priceTv?.visibility = View.VISIBLE
                } else {
                    boxSelfLoss.isChecked = false
                    data.idChecked = false
                    insuredListLl?.visibility = View.GONE
                    additionLl?.visibility = View.GONE
                    priceTv?.visibility = View.INVISIBLE
                }
                onCalcListener?.onServiceChecked(data)
                onCalcListener?.onInsuredListChanged(insuredList)
            } else {

                setCheckBoxChecked(boxSelfLoss, !boxSelfLoss.isChecked)
            }

        }
    }

    /**
     * Order matters: position 0, 1 and 2 must match the indices returned by
     * getRecycleViewItemType.
     */
    override fun getItemLayouts(): IntArray = intArrayOf(R.layout.item_insurance_type1, R.layout.item_insurance_type2, R.layout.item_insurance_type3)

    /**
     * 设置勾选状态
     *
     * @param checkBox 保险单元
     * @param checked  是否点中
     */
    fun setCheckBoxChecked(checkBox: CheckBox, checked: Boolean) {
        checkBox.isChecked = checked
    }


    /**
     * Stores the given list as-is and rebinds every row. The rebind can call onInsuredListChanged
     * from third-layout rows.
     */
    fun setOptionalServices(optionalservice: ArrayList<InsuranceBean>) {
        this.optionalServices = optionalservice
        notifyDataSetChanged()
    }

    /**
     * 弹出添加人员dialog
     */
    private fun showAddPersonDialog(additionLl: LinearLayout, insuredAdapter: InsuredPersonAdapter, personalTitleTv: TextView?) {
        // A new dialog and content view are built on every click of the add row.
        val diyDialog = Dialog(context, R.style.AlertDialogStyle)
        // 加载当前布局
        val inflate = LayoutInflater.from(context)
        val contentView = inflate.inflate(R.layout.add_person_dialog, null)

        //获取dialog各组件
        val nameEt = contentView.findViewById<ClearEditText>(R.id.add_person_dialog_name_et)!!
        // The name is passed through the trim filter and capped at 20 characters.
        nameEt.filters = arrayOf<InputFilter>(StringUtils.getTrimFilter(), InputFilter.LengthFilter(20))
        val phoneEt = contentView.findViewById<ClearEditText>(R.id.add_person_dialog_phone_et)!!
        val idNumberEt = contentView.findViewById<ClearEditText>(R.id.add_person_dialog_idcode_et)!!
        val addPerson = contentView.findViewById<Button>(R.id.onAddPerson)!!
        val cancel = contentView.findViewById<ImageView>(R.id.dialog_cancel_iv)!!


        // 设置自定义Dialog的布局，这一步至关重要，将加载的布局设置进入
        diyDialog.setContentView(contentView)

        //获取Dialog所在的窗体
        val dialogWindow = diyDialog.window
        if (dialogWindow != null) {
            /*设置窗口属性*/
            dialogWindow.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT, //宽度设置成全屏
                    WindowManager.LayoutParams.MATCH_PARENT //高度设置成全屏
            )
        }
        // 显示
        try {
            // A failure to show is swallowed, and the listeners below are still attached.
            diyDialog.show()
        } catch (e: Exception) {
        }


        //取消按钮
        cancel.setOnClickListener {
            try {
                diyDialog.cancel()
            } catch (e: Exception) {
            }
        }
        //监听姓名输入框
        nameEt.addTextChangedListener(object : TextWatcher {
            // Each field's watcher re-evaluates the add button, so it turns on only while all
            // three fields are non-empty.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

                updateAddButton(nameEt, phoneEt, idNumberEt, addPerson)
            }

            override fun afterTextChanged(editable: Editable) {}

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        })
        //监听手机号输入框
        phoneEt.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // A phone that fails PHONE_PATTERN only turns red. The button can still enable,
                // and the format is checked again on submit.
                if (!StringUtils.matchesPattern(StringUtils.PHONE_PATTERN, phoneEt.text?.toString())) {//手机格式错误
                    phoneEt.setTextColor(context.resources.getColor(R.color.color_FF3434))
                } else {
                    phoneEt.setTextColor(context.resources.getColor(R.color.color_444444))
                }

                updateAddButton(nameEt, phoneEt, idNumberEt, addPerson)
            }

            override fun afterTextChanged(editable: Editable) {}

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        })

        //监听身份证号
        idNumberEt.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

                updateAddButton(nameEt, phoneEt, idNumberEt, addPerson)
            }

            override fun afterTextChanged(editable: Editable) {}

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        })

        //添加人员按钮监听器
        addPerson.setOnClickListener(object : NoShakeClickListener() {
            override fun onNoShakeClick(view: View) {
                if (!StringUtils.isPhoneNumber(phoneEt.text?.toString())) {
                    ToastUtil2.showToast(context, "手机号格式错误")
                    return
                } else if (StringUtils.hasInvalidChar(nameEt.text?.toString())) {
                    ToastUtil2.showToast(context, "手机号输入有误")
                    return
                } else if (idNumberEt.text?.toString()?.length != 18) {
                    ToastUtil2.showToast(context, "请输入身份证号")
                    return
                } else if (!StringUtils.matchesPattern("^[0-9]{17}[0-9xX]$", idNumberEt.text?.toString())) {
                    ToastUtil2.showToast(context, "身份证号输入有误")
                    return
                }

                // Duplicates are found by exact ID text, so IDs differing only in a final x versus
                // X count as different people.
                var isExistedInsured = false
                for (i in insuredList.indices) {
                    if (TextUtils.equals(insuredList[i].idcard_no, idNumberEt.text?.toString())) {
                        isExistedInsured = true
                        break
                    }
                }

                if (isExistedInsured) {
                    ToastUtil2.showToast(context, "该被保人已存在，请检查身份证号")
                    return
                }

                // The dialog closes before the add, so the list, the row adapter and the listener
                // update after it is gone.
                try {
                    diyDialog.cancel()
                } catch (e: Exception) {
                }

                val insuredBean = InsuredBean()
                insuredBean.name = nameEt.text?.toString()
                insuredBean.idcard_no = idNumberEt.text?.toString()
                insuredBean.phone = phoneEt.text?.toString() ?: null

                insuredList.add(insuredBean)
                insuredAdapter.setData(insuredList)

                if (onCalcListener != null) {
                    onCalcListener!!.onInsuredListChanged(insuredList)
                }
                // At the cap the add row hides, so the dialog cannot be opened again until someone
                // is deleted.
                if (insuredList.size >= maxPersons) {
                    additionLl.visibility = View.GONE
                } else {
                    additionLl.visibility = View.VISIBLE
                }
                personalTitleTv?.visibility = View.VISIBLE
            }

        })

        // The button starts disabled until the watchers see all three fields filled.
        addPerson.setBackgroundResource(R.drawable.custom_button_disable)
        addPerson.setTextColor(context.resources.getColor(R.color.color_999999))
        addPerson.isEnabled = false
    }

    /**
     * 判断添加人员按钮是否可点击
     *
     * @param name       姓名
     * @param phone      手机号
     * @param ID_number  身份证号
     * @param addPerson  添加按钮
     */
    private fun updateAddButton(name: EditText, phone: EditText, ID_number: EditText, addPerson: Button) {
        // pass is true when any field is empty, which disables the button; the else branch enables
        // it.
        val pass = TextUtils.isEmpty(name.text.toString()) || TextUtils.isEmpty(phone.text.toString()) || TextUtils.isEmpty(ID_number.text.toString())

        if (pass) {//未输入完全
            addPerson.setBackgroundResource(R.drawable.custom_button_disable)
            addPerson.setTextColor(context.resources.getColor(R.color.color_999999))
            addPerson.isEnabled = false
        } else {//输入完全
            addPerson.setBackgroundResource(R.drawable.custom_button_select)
            addPerson.setTextColor(context.resources.getColor(R.color.white))
            addPerson.isEnabled = true
        }

    }

    //价格回调
    interface OnCalcListener {
        /**
         * Sent after the bean's idChecked and option flags reflect the user's choice.
         */
        fun onServiceChecked(bean: InsuranceServiceDatasBean)
        /**
         * Receives the adapter's own list, so later adds and deletes show up in the same object.
         */
        fun onInsuredListChanged(insuredList: ArrayList<InsuredBean>)
        /**
         * Sent when a detail view is tapped, regardless of login.
         */
        fun onServiceClick(bean: InsuranceServiceDatasBean)
    }


    fun setOnCalcListener(onCalcListener: OnCalcListener) {
        this.onCalcListener = onCalcListener
    }

    /**
     * Reads the token from a new UserPrefs each call. When it is missing, the method starts
     * LoginActivity and returns false, so the caller skips or reverts its change.
     */
    private fun ensureLoggedIn(): Boolean {
        return if (UserPrefs(context).hasToken()) {
            true
        } else {
            LoginActivity.startLogin(context)
            false
        }
    }
}
