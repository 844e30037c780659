package com.valsatro.monkeyking.mvpdialog.selectdatetime

import android.content.Context
import android.os.Bundle

/**
 * Order change (dialog type 4): MODIFY_TYPE 0 and 2 let both times change, 1 and 3 only the
 * return time (the pick-up time is already fixed).
 */
class ModifyTimePresenter(context: Context, view: DateTimeContract.DateTimeView) : DateTimePresenter(context, view) {

    private var modifyType = 0

    override val title = "修改取还车时间"

    override fun readArguments(args: Bundle) {
        modifyType = args.getInt("MODIFY_TYPE", 0)
    }

    override fun isStartEditable() = modifyType == 0 || modifyType == 2
}
