/*
 * Runs a card-binding screen. The presenter fills in the user's name, ID number, title and bank
 * label, and the user types a card number and a phone number. A shared text watcher groups the
 * card digits in fours and turns the submit button on only when both fields have text. The flags
 * cardIdFilled, cardIdFocused and phoneFilled are shared by the watcher and the focus and keyboard
 * listeners. They decide when presenter.verifyCard is called: with 0 when the card field is left
 * or the keyboard closes, and with 1 when submit is tapped.
 */
package com.valsatro.monkeyking.mvpactivity.creditverification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.widget.ClearEditText
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.utils.WebViewLauncher
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

@NBSInstrumented
class CreditVerificationActivity :
    MvpBaseActivity<CreditVerificationPresenter>(), CreditVerificationContract.CreditVerificationView {
    /**
     * Opens the screen with a bare intent that carries no extras, so all data comes from loadData.
     */
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, CreditVerificationActivity::class.java))
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Set only by the watcher, from the card text with spaces stripped, so it stays false until
     * the first edit of either field.
     */
    private var cardIdFilled: Boolean = false//卡号是否已填写
    private var cardIdFocused: Boolean = false//卡号是否聚焦
    private var phoneFilled: Boolean = false
    private var bankState: Int? = null

    /**
     * Calls createPresenter, so each call builds a new CreditVerificationPresenter.
     */
    fun getBasePresenter(): BasePresenter<*>? {
        return createPresenter()
    }

    override fun createPresenter(): CreditVerificationPresenter {
        return CreditVerificationPresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_credit_verification
    }

    override fun initViews() {

    }

    override fun setUserTitle(content: Spanned) {
        findViewById<TextView>(R.id.credit_verification_user_title)!!.text = content
    }

    /**
     * Both edit fields share one watcher class, so editing the phone also reformats the card
     * number and refreshes both flags.
     */
    override fun initListeners() {
        findViewById<ClearEditText>(R.id.credit_verification_card_id_edit)!!.addTextChangedListener(CardIdTextWatcher())
        findViewById<ClearEditText>(R.id.credit_verification_user_phone_edit)!!.addTextChangedListener(CardIdTextWatcher())

        // Verifies with mode 0 only when focus leaves a non-empty card field; gaining focus just
        // records the flag.
        findViewById<ClearEditText>(R.id.credit_verification_card_id_edit)!!.setOnFocusChangeListener { _, b ->
            cardIdFocused = b
            if (!cardIdFocused && cardIdFilled) {
                presenter.verifyCard(0)
            }
        }

        // The keyboard can close while the card field keeps focus, so this covers leaving the card
        // field without any focus change.
        KeyboardVisibilityEvent.setEventListener(this, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                if (cardIdFocused && !isOpen) {
                    if (cardIdFilled) {
                        presenter.verifyCard(0)
                    }
                }
            }
        })

        // Mode 1 is sent on submit, which is enabled only while both card and phone fields hold
        // text.
        findViewById<TextView>(R.id.pre_auth_binding)!!.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                presenter.verifyCard(1)
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        getSubTitleView()?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                WebViewLauncher.openBindCardRule(this@CreditVerificationActivity)
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
    }

    override fun initTitle() {
        setMainTitle("绑卡")
        setSubTitle("绑卡说明")
    }

    override fun onUserNameChanged(userName: String) {
    }

    /**
     * Asks the presenter for user info and binding info; the setters below are the view calls it
     * can use to show the results.
     */
    override fun loadData() {
        presenter.loadUserInfo()
        presenter.loadBindInfo()
    }

    override fun setUserName(name: String?) {
        findViewById<EditText>(R.id.credit_verification_user_name_edit)?.setText(name)
    }

    override fun setUserCardNumber(idCard: String?) {
        findViewById<EditText>(R.id.credit_verification_user_card_edit)?.setText(idCard)
    }

    override fun getCardId(): String {
        return findViewById<ClearEditText>(R.id.credit_verification_card_id_edit)!!.text.toString()
    }

    override fun getUserName(): String {
        return findViewById<EditText>(R.id.credit_verification_user_name_edit)!!.text.toString()
    }

    override fun getUserCardNumber(): String {
        return findViewById<EditText>(R.id.credit_verification_user_card_edit)!!.text.toString()
    }

    override fun getUserPhone(): String {
        return findViewById<ClearEditText>(R.id.credit_verification_user_phone_edit)!!.text.toString()
    }

    /**
     * The raw value is kept in bankState; 0 hides the bank label and any other value, such as 8 or
     * 1, shows it.
     */
    override fun setBankVisibility(visibility: Int) {
        bankState = visibility
        when (visibility) {
            0 -> findViewById<TextView>(R.id.credit_verification_bank_name)?.visibility = View.GONE
            else -> findViewById<TextView>(R.id.credit_verification_bank_name)?.visibility = View.VISIBLE
        }
    }

    override fun setBankName(name: String?) {
        findViewById<TextView>(R.id.credit_verification_bank_name)?.text = name
    }

    override fun onBackPressed() {
        // Posts false on the APPLY_VERIFICATION_CHECK bus channel before super closes the screen,
        // so listeners see the flow was abandoned.
        LiveDataBus.get().with("APPLY_VERIFICATION_CHECK").setValue(false)
        super.onBackPressed()
    }

    inner class CardIdTextWatcher : TextWatcher {
        override fun afterTextChanged(text: Editable?) {
            // Spaces are stripped first so separators inserted by a previous pass are not counted
            // as digits.
            val cardId = findViewById<ClearEditText>(R.id.credit_verification_card_id_edit)!!.text.toString().replace(" ", "")

            var source = cardId
            // Keeps at most 20 characters; a 23-character entry is cut to its first 20.
            if (source.length > 20) {
                source = source.substring(0,20)
            }

            // 卡号每4位后插入一个空格（末位除外）
            var temp = StringBuilder()
            // A space follows every fourth character unless it is the last: "12345678" gives "1234
            // 5678", and "123456789" gives "1234 5678 9".
            source.forEachIndexed { index, c ->
                if ((index + 1) % 4 == 0 && index != source.length - 1) {
                    temp.append(c.toString() + " ")
                } else {
                    temp.append(c)
                }
            }

            // setText fires this watcher again; the second pass rebuilds the same string, so this
            // comparison ends the recursion. The cursor is always moved to the end, even after an
            // edit in the middle.
            if (findViewById<ClearEditText>(R.id.credit_verification_card_id_edit)!!.text.toString() != temp.toString()) {
                findViewById<ClearEditText>(R.id.credit_verification_card_id_edit)!!.setText(temp.toString(), TextView.BufferType.NORMAL )
                findViewById<ClearEditText>(R.id.credit_verification_card_id_edit)!!.setSelection(temp.length)
            }

            // Both flags are recomputed on every edit of either field, so clearing one field turns
            // the button off.
            cardIdFilled = source.isNotEmpty()
            phoneFilled = findViewById<EditText>(R.id.credit_verification_user_phone_edit)!!.length() > 0

            updateSubmitButton()
        }

        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    /**
     * Reads the flags as the watcher last set them; it has no other caller in this class.
     */
    private fun updateSubmitButton() {
        val submitView = findViewById<TextView>(R.id.pre_auth_binding)!!
        submitView.isEnabled = cardIdFilled && phoneFilled
    }

    /**
     * Tracing starts before super.onCreate, so the base setup is included in the measured create
     * time.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Each lifecycle override brackets the super call with begin and end instrumentation calls,
     * keeping the framework work between them.
     */
    override fun onRestart(){
        NBSAppInstrumentation.activityRestartBeginIns("com.valsatro.monkeyking.mvpactivity.creditverification.CreditVerificationActivity");
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume(){
        NBSAppInstrumentation.activityResumeBeginIns("com.valsatro.monkeyking.mvpactivity.creditverification.CreditVerificationActivity");
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns();
    }

    override fun onStart(){
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name);
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Stop is reported to the state monitor before super.onStop, and no end call follows.
     */
    override fun onStop(){
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name);
        super.onStop()
    }
}
