/*
 * The level upgrade view takes three kinds of reply: a user auth detail, a plain BaseResult and a
 * sesame result. Its presenter is only an ErrorHandler.
 */
package com.valsatro.monkeyking.mvpactivity.levelupgrade

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.SesameResult
import com.valsatro.library.bean.UserAuthResult

interface LevelUpgradeContract {

    interface LevelUpgradeView : LoadingToastView {

        fun showUserAuthResult(userAuthResult: UserAuthResult)

        fun showBaseResult(baseResult: BaseResult)

        fun showSesameResult(sesameResult: SesameResult)

    }

    interface LevelUpgradePresenter : ErrorHandler {



    }

}
