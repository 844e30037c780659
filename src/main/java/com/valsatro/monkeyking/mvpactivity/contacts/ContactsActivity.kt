/*
 * Emergency-contact screen that hands all data work to its presenter and only renders what it is
 * told. On data init it asks the presenter to load the contact; the presenter then calls
 * showContact with the text and setHasContact to toggle the alter label. Taps on the contacts row
 * and all activity results go to the presenter.
 */
package com.valsatro.monkeyking.mvpactivity.contacts

import android.content.Intent
import android.view.View
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlinx.android.synthetic.main.activity_contacts.*

/**
 * @desc 紧急联系人
 */
@NBSInstrumented
class ContactsActivity : MvpBaseActivity<ContactsPresenterImpl>(), EmergencyContactContract.ContactsView {
    companion object {}

    override fun initTitle() {
        setMainTitle("紧急联系人")
    }

    override fun initData() {
        presenter.loadContact()
    }

    override fun initViews() {

    }

    override fun initListeners() {
        ll_contacts.setOnClickListener {
            // The row tap is handed to the presenter, and the screen does no navigation itself.
            presenter.openNetworkSettings()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The base class runs first, then the presenter gets every request code, so it can handle
        // results from screens it started.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun showContact(contacts: String) {
        tv_contacts_add.text = contacts
    }

    override fun setHasContact(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden label also gives up its layout space.
        tv_contacts_alter.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun getLayoutId(): Int = R.layout.activity_contacts

    override fun createPresenter(): ContactsPresenterImpl = ContactsPresenterImpl(this, this)
}
