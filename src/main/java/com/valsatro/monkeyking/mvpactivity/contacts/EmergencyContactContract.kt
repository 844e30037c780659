/*
 * Declares the emergency contact screen's view, which shows a contact label and a has-contact
 * flag, and its presenter.
 */
package com.valsatro.monkeyking.mvpactivity.contacts

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView

interface EmergencyContactContract {

    interface ContactsView : LoadingToastView {
        fun setHasContact(hasContact: Boolean)

        fun showContact(result: String)
    }

    interface ContactsPresenter : ErrorHandler {

    }

}
