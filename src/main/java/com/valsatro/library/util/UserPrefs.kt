/*
 * Stores the signed-in user's identity, profile fields, login token and messaging credentials in a
 * PreferenceStore, one key per field from the companion object. Getters return an empty string or
 * 0 when unset. clear signs the user out locally: it removes the token, flags a user-detail
 * refresh through AppConfigStore, and overwrites the profile and messaging fields with empty
 * values. buildUserDetailRequest reads the stored id to build the request for the user's details.
 */
package com.valsatro.library.util

import android.content.Context
import android.text.TextUtils
import com.valsatro.library.bean.UserDetailRequestBean
import java.util.Arrays

class UserPrefs(private val context: Context) {

    private val spTools = PreferenceStore(context)

    fun getUserId(): Int {
        // Returns 0 when no user id is stored, which is also the value clear writes.
        return spTools.getInt(userIdKey, 0)
    }

    fun setUserId(userId: Int) {
        spTools.putInt(userIdKey, userId)
    }

    fun getUid(): String {
        return spTools.getString(uidKey, "")
    }

    fun setUid(uid: String) {
        spTools.putString(uidKey, uid)
    }

    fun getName(): String {
        return spTools.getString(nameKey, "")
    }

    fun setName(userName: String) {
        spTools.putString(nameKey, userName)
    }

    fun getIdCard(): String {
        return spTools.getString(idCardKey, "")
    }

    fun setIdCard(userIdCard: String) {
        spTools.putString(idCardKey, userIdCard)
    }

    fun getUserDetail(): String {
        return spTools.getString(userDetailKey, "")
    }

    fun setUserDetail(userDetail: String) {
        spTools.putString(userDetailKey, userDetail)
    }

    fun getRoleName(): String {
        return spTools.getString(roleNameKey, "")
    }

    fun setRoleName(userRoleName: String) {
        spTools.putString(roleNameKey, userRoleName)
    }

    fun getGender(): String {
        return spTools.getString(genderKey, "")
    }

    fun setGender(userGender: String) {
        spTools.putString(genderKey, userGender)
    }

    fun getBirth(): String {
        return spTools.getString(birthKey, "")
    }

    fun setBirth(userBirth: String) {
        spTools.putString(birthKey, userBirth)
    }

    fun setRole(role: Int) {
        spTools.putInt(roleKey, role)
    }

    fun hasToken(): Boolean {
        // True only when a non-empty token is stored; clear removes the token, so this becomes
        // false after sign-out.
        return !TextUtils.isEmpty(spTools.getString(tokenKey, ""))
    }

    fun setToken(token: String) {
        spTools.putString(tokenKey, token)
    }

    /**
     * 清空token及用户信息，并标记需要刷新用户详情
     */
    fun clear() {
        // The token is removed outright, while the other fields are overwritten with empty values;
        // their getters return the same empty defaults either way.
        spTools.remove(tokenKey)
        // Marks the stored user detail as needing a refresh, through a separate AppConfigStore on
        // the same context.
        AppConfigStore(context).setNeedRefreshUserDetail(true)
        setUserId(0)
        setUid("")
        setRoleName("")
        setBirth("")
        setUserDetail("")
        setName("")
        setRole(0)
        setIdCard("")
        setGender("")
        setLoginInfo("")
        setImUserName("")
        setImUserPwd("")
    }

    fun getLoginInfo(): String {
        return spTools.getString(loginInfoKey, "")
    }

    fun setLoginInfo(loginResult: String) {
        spTools.putString(loginInfoKey, loginResult)
    }

    fun getToken(): String {
        return spTools.getString(tokenKey, "")
    }

    fun buildUserDetailRequest(): UserDetailRequestBean {
        val bean = UserDetailRequestBean()
        // The id is sent as text, so an unset id becomes "0".
        bean.setUser_id(getUserId().toString())
        // Requests the AMOUNT and EXPERIENCE detail types; copying into an ArrayList gives the
        // bean a resizable list instead of the fixed-size one from Arrays.asList.
        bean.setTypes(ArrayList(Arrays.asList("AMOUNT", "EXPERIENCE")))
        return bean
    }

    fun getImUserName(): String {
        return spTools.getString(imUserNameKey, "")
    }

    fun setImUserName(value: String) {
        spTools.putString(imUserNameKey, value)
    }

    fun getImUserPwd(): String {
        return spTools.getString(imUserPwdKey, "")
    }

    fun setImUserPwd(value: String) {
        spTools.putString(imUserPwdKey, value)
    }

    fun setImUserNick(value: String) {
        spTools.putString(imUserNickKey, value)
    }

    fun getImUserHeader(): String {
        return spTools.getString(imUserHeaderKey, "")
    }

    fun setImUserHeader(value: String) {
        spTools.putString(imUserHeaderKey, value)
    }

    companion object {
        /**
         * Preference key names; changing one leaves data saved under the old name unreachable.
         */
        private var userIdKey = "USER_ID"
        private var userDetailKey = "USER_DETAIL"
        private var roleKey = "ROLE_KEY"
        private var roleNameKey = "ROLE_NAME"
        private var uidKey = "UID_KEY"
        private var tokenKey = "TOKEN_KEY"
        private var nameKey = "NAME_KEY"
        private var loginInfoKey = "LOGIN_INFO_KEY"
        private var genderKey = "GENDER_KEY"
        private var birthKey = "BIRTH_KEY"
        private const val phoneKey = "PHONE_KEY"
        private var idCardKey = "ID_CARD_KEY"
        private var imUserNameKey = "IM_USER_NAME"
        private var imUserPwdKey = "IM_USER_PWD"


        private var imUserNickKey = "IM_USER_NICK";

        //头像
        private var imUserHeaderKey = "IM_USER_HEADER";
    }
}
