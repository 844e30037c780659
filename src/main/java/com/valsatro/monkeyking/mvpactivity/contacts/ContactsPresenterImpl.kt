/*
 * Lets the user pick an emergency contact from the device address book, shows it, saves it to the
 * server, and loads the saved one. openNetworkSettings starts the picker, and the hosting activity
 * must pass the result to onActivityResult. That method reads the contact, updates the view and
 * calls updateContact. Network calls run on the IO scheduler and report on the main thread behind
 * a loading dialog.
 */
package com.valsatro.monkeyking.mvpactivity.contacts

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.support.v7.app.AppCompatActivity
import com.valsatro.library.api.ApiException
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.ContactBean
import com.valsatro.library.bean.UserDetailResult
import com.valsatro.library.bean.UserInfoRequest
import com.valsatro.library.bean.UserUpdateRequest
import com.valsatro.library.util.UserPrefs
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ContactsPresenterImpl(context: Context, view: EmergencyContactContract.ContactsView)
    : BasePresenter<EmergencyContactContract.ContactsView>(context, view),
        EmergencyContactContract.ContactsPresenter {

    /**
     * Uses request code 1, and context must be an AppCompatActivity or the cast throws.
     */
    fun openNetworkSettings() {
        val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
        (context as AppCompatActivity).startActivityForResult(intent, 1)
    }

    /**
     * A missing data URI, a null cursor or denied contacts permission all end in the catch below,
     * which resets the view to its empty state.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {

        if (intent == null) return
        try {
            if (resultCode == AppCompatActivity.RESULT_OK) {
                val uri: Uri = intent.data!!
                val resolver = context.contentResolver
                val cursor = resolver.query(uri, null, null, null, null)!!
                val name: String
                val id: String?
                try {
                    // The picked URI names one contact, so only its first row is read.
                    cursor.moveToFirst()
                    name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                    id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))
                } finally {
                    cursor.close()
                }
                // Finds that contact's phone rows by id; a null id is passed as an empty string.
                val cursor2 = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", arrayOf(id.orEmpty()), null)!!
                var phone = ""
                try {
                    // Each row overwrites phone, so the last number wins; with no rows it stays
                    // empty.
                    while (cursor2.moveToNext()) {
                        phone = cursor2.getString(cursor2.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    }
                } finally {
                    cursor2.close()
                }
                // Spaces and dashes are removed, so "12 34-56" becomes "123456".
                if (phone.indexOf(" ") != -1) {
                    phone = phone.replace(" ", "")
                }
                if (phone.indexOf("-") != -1) {
                    phone = phone.replace("-", "")
                }
                // Long names are shortened for display
                var name2 = name
                // A 10-character name becomes its first 7 characters plus an ellipsis, and a name
                // of up to 8 stays whole. The full name is still saved.
                if (name2.length > 8) {
                    name2 = name2.substring(0, 7) + "…"
                }
                // Uses the same two-space format as loadContact.
                view.showContact("$name2  $phone")
                view.setHasContact(true)
                val contactBean = ContactBean()
                contactBean.name = name
                contactBean.number = phone
                updateContact(contactBean)
            }
        } catch (e: Exception) {
            view.showContact("添加紧急联系人")
            view.setHasContact(false)
            view.showToast("请先打开通讯录访问权限，才能更好为您服务哦")
        }
    }


    /**
     * Shows the contact saved in the user's profile, looked up by the stored user id.
     */
    fun loadContact() {
        val request = UserInfoRequest(UserPrefs(context).getUserId().toString())
        RetrofitHelper.getInstance(context).getApiService().getUserDetail(RetrofitHelper.getInstance(context).
                buildParams(request))
                .subscribeOn(Schedulers.io()).doOnSubscribe({ view.showLoadingDialog() })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                ResultObserver<UserDetailResult>(this) {
            override fun onSuccess(response: UserDetailResult) {
                view.dismissLoadingDialog()
                if (response.contact != null) {
                    view.showContact("${response.contact?.name}  ${response.contact?.number}")
                    view.setHasContact(true)
                } else {
                    view.setHasContact(false)
                }
            }

            // Plain errors only close the dialog, while showError below still runs the base
            // handling first.
            override fun onError(e: Throwable) {
                view.dismissLoadingDialog()
            }

            override fun showError(e: ApiException?) {
                super.showError(e)
                view.dismissLoadingDialog()
            }
        })
    }

    /**
     * Saves the contact in a user update keyed by the stored uid. The view already shows the new
     * contact, and nothing here reverts it if the update fails.
     */
    fun updateContact(contact: ContactBean) {
        val request = UserUpdateRequest()
        request.uid = UserPrefs(context).getUid()
        request.contact = contact
        RetrofitHelper.getInstance(context).getApiService().updateUser(RetrofitHelper.getInstance(context)
                .buildParams(request))
                .subscribeOn(Schedulers.io()).doOnSubscribe({ view.showLoadingDialog() })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultObserver<BaseResult>(this) {
            override fun onSuccess(result: BaseResult?) {
                view.dismissLoadingDialog()
                view.showToast("紧急联系人修改成功")
            }
        })
    }

    companion object
}
