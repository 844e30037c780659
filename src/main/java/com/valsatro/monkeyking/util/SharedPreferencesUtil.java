/*
 * Wraps one private SharedPreferences file in a process-wide singleton. It offers typed getters
 * and setters over many fixed keys for login state, user identity, cached config versions,
 * locations, photos, share texts and timestamps. Call getInstance first: it binds the static
 * preferences and the single shared editor to the current application object, and every instance
 * method then reads through saveInfo and writes through saveEditor. Each write commits
 * synchronously and returns whether the commit succeeded; each read returns a per-key default when
 * the key is absent. Some helpers combine several keys, such as login state from a token plus a
 * flag, or elapsed-time checks from stored millisecond timestamps.
 */
package com.valsatro.monkeyking.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.valsatro.monkeyking.CarApp;

import java.util.HashMap;

public class SharedPreferencesUtil {
    /**
     * Log tag used by the city-name setters.
     */
    private static final String TAG                = "SharedPreferencesUtil";

    /**
     * BASIC_CFG_KEY through SERVICE_CFG_KEY, like the other version keys below, hold config
     * version strings; their getters fall back to "1.0.0" until a non-empty version is saved.
     */
    private static final String   BASIC_CFG_KEY        = "BASIC_CFG_KEY";

    private static final String   BRAND_CFG_KEY        = "BRAND_CFG_KEY";

    private static final String   SITES_CFG_KEY        = "SITES_CFG_KEY";

    private static final String   SERVICE_CFG_KEY      = "SERVICE_CFG_KEY";

    /**
     * Holds the login method as text; isLoginStatus treats an absent or empty value and "Password"
     * alike.
     */
    private static final String   LOGIN_STATUS         = "LOGIN_STATUS";

    private static final String   REGISTER_TERM        = "REGISTER_TERM";
    private static final String   FAQ_CFG_KEY          = "FAQ_CFG_KEY";

    /** 网点ID **/
    public static final String   CAR_DETAIL_SITE_ID    = "CAR_DETAIL_SITE_ID";
    /** 车辆租赁网点 **/
    public static final String   CAR_DETAIL_SITE_KEY   = "CAR_DETAIL_SITE_KEY";

    public static final String   SYSTEM_VERSION        = "SYSTEM_VERSION";
    public static final String   WKCOIN_TRANKSFER       = "wkcoin_transfer";
    public static final String   CAR_DETAIL_ADDR_KEY   = "CAR_DETAIL_ADDR_KEY";

    public static final String   BASIC_INSURANCE_KEY   = "BASIC_INSURANCE_KEY";

    public static final String   RETURN_SERVICE_KEY    = "RETURN_SERVICE_KEY";

    public static final String   SEND_SERVICE_KEY      = "SEND_SERVICE_KEY";

    public static final String   ADDITIONAL_INSURANCE_KEY = "ADDITIONAL_INSURANCE_KEY";

    public static final String   MORE_CHOICE_1        = "MORE_CHOICE_1";

    public static final String   MORE_CHOICE_2        = "MORE_CHOICE_2";

    public static final String   MORE_CHOICE_3        = "MORE_CHOICE_3";
    public static final String   MORE_CHOICE_4        = "MORE_CHOICE_4";
    public static final String   MORE_CHOICE_5        = "MORE_CHOICE_5";
    public static final String   RETURN_SITEID       = "RETURN_SITEID";

    public static final String   CLOUD_SCAN_TIMESTAMP = "CLOUD_SCAN_TIMESTAMP";

    public static final String   FIRST_RUN           = "FIRST_RUN";

    public static final String   BOOK_START_TIME      = "BOOK_START_TIME";

    public static final String   BOOK_END_TIME        = "BOOK_END_TIME";

    public static final String   CACHE_DATE           = "CACHE_DATE";

    public static final String   CACHE_DATE_COUNT     = "CACHE_DATE_COUNT";

    public static final String   GPS_DEVICEID         = "GPS_DEVICEID";

    /**
     * setPwd and logout only remove this key; getPwd reads it with an empty default.
     */
    public static final String   PWD_KEY             = "PWD_KEY";

    public static final String   CH_PWD_PHONE        = "CH_PWD_PHONE";

    public static final String   CACHE_WIDTH_KEY      = "CACHE_WIDTH_KEY";

    public static final String   CACHE_HEIGHT_KEY     = "CACHE_HEIGHT_KEY";

    public static final String  CACHE_LNG             = "CACHE_LNG";

    public static final String CACHE_LAT             = "CACHE_LAT";

    public static final String   AT_OR_MT_KEY        = "AT_OR_MT_KEY";

    public static final String   LAT_KEY             = "LAT_KEY";
    public static final String   LNG_KEY             = "LNG_KEY";
    private static final String   EMAIL_KEY           = "EMAIL_KEY";
    public static final String   USER_AUTH_KEY       = "USER_AUTH_KEY";
    public static final String   CAR_AUTH_KEY        = "CAR_AUTH_KEY";
    public static final String   IMPORT_CONTACTS     = "IMPORT_CONTACTS";
    public static final String   SEND_USER_LOCATION   = "SEND_USER_LOCATION";
    public static final String   ROLE_NAME            = "ROLE_NAME";
    /**
     * These four string values are the same literals the location setters and getters pass
     * directly, so a renamed constant must keep its value or stored points will no longer be
     * found.
     */
    public static final String UserLat               = "UserLat";
    public static final String UserLng               = "UserLng";
    public  static final String InitLocationPointLat ="InitLocationPointLat";
    public  static final String InitLocationPointLng ="InitLocationPointLng";

    public static final String START_FLAG = "START_FLAG";
    public static final String UID_KEY = "UID_KEY";
    public static final String NAME_KEY = "NAME_KEY";
    public static final String TOKEN_KEY = "TOKEN_KEY";
    private static final String ROLE_KEY = "ROLE_KEY";
    private static final String LOGOUT = "LOGOUT";
    public static final String LOGIN_INFO_KEY = "LOGIN_INFO_KEY";

    /**
     * Stored as the text "1" after login and "0" after logout; isLogin compares against "1", so an
     * absent key reads as not logged in by this flag.
     */
    private static final String IS_LOGIN = "IS_LOGIN";
    private static final String IS_USER_AUTH = "IS_USER_AUTH";
    private static final String IS_ORDER_TOAST = "IS_ORDER_TOAST";

    private static final String CAR_PHOTO_1 = "CAR_PHOTO_1";
    private static final String CAR_PHOTO_2 = "CAR_PHOTO_2";
    private static final String CAR_PHOTO_3 = "CAR_PHOTO_3";
    private static final String CAR_PHOTO_4 = "CAR_PHOTO_4";
    private static final String CAR_PHOTO_5 = "CAR_PHOTO_5";

    private static final String OWNER_PHOTO_1 = "OWNER_PHOTO_1";
    private static final String OWNER_PHOTO_2 = "OWNER_PHOTO_2";
    private static final String OWNER_PHOTO_3 = "OWNER_PHOTO_3";

    private static final String MESSAGEPUSHID = "messagepushid";
    private static final String FONT_SIZE = "fontSize";
    private static final String MILES_KEY = "MILES_KEY";
    private static final String ADDI_KEY = "ADDI_KEY";
    private static final String RULES_KEY = "RULES_KEY";
    private static final String INSURANCES_KEY = "INSURANCES_KEY";
    public static final String CAR_DEPOSIT_KEY = "CAR_DEPOSIT_KEY";
    public static final String ILLEGAL_DEPOSIT_KEY = "ILLEGAL_DEPOSIT_KEY";
    private static final String DISTRICT_CFG_KEY = "DISTRICT_CFG_KEY";
    private static final String ISSHOWLIST = "ISSHOWLIST";
    public static final String HOUR_INSURANCE_KEY = "HOUR_INSURANCE_KEY";
    private static final String CHANGE_CITY_NAME = "CHANGE_CITY_NAME";
    private static final String CITY_NAME = "CITY_NAME";
    private static final String TAKE_TIME = "TAKE_TIME";
    private static final String RETURN_TIME = "RETURN_TIME";
    public static final String CAR_STATUS = "CAR_STATUS";
    private static final String CITY_URL = "CITY_URL";
    private static final String CITY_ID = "CITY_ID";
    private static final String CAR_TYPE = "CAR_TYPE";

    public static final String GCM_REGISTRATIONID = "GCM_REGISTRATIONID";

    public static final String CITYNAME = "CITYNAME";
    public static final String DAY_RENT = "DAY_RENT";
    public static final String HOUR_RENT = "HOUR_RENT";
    public static final String DEVICE = "DEVICE";
    public static final String IMEI = "IMEI";
    public static final String PHONENO = "PHONENO";
    public static final String LOCATION = "LOCATION";
    public static final String NAVI = "NAVI";
    public static final String NO_NAVI = "NO_NAVI";
    public static final String FAQ_HTML = "FAQ_HTML";
    public static final String SERVICE_HTML = "SERVICE_HTML";
    public static final String VERSION_NAME_KEY = "VERSION_NAME_KEY";
    public static final String VIDEO_DURATION = "VIDEO_DURATION";
    public static final String VIDEO_DURATION_ID = "VIDEO_DURATION_ID";
    private static final String MORE_IMG = "more_img";

    /**
     * Assigned only in getInstance; the constructor is private and getInstance sets this before
     * returning the instance, so every method reached through it has a file to read.
     */
    private static SharedPreferences saveInfo;

    /**
     * One editor shared by every method: pending puts and removes pile up in it until some method
     * commits, so a change staged but not committed is written by the next commit from any caller.
     */
    private static SharedPreferences.Editor saveEditor;

    /**
     * Remembers which application object saveInfo and saveEditor came from, so getInstance can
     * tell when to rebind them.
     */
    private static Context mContext;

    /**
     * The single instance carries no state of its own; all state lives in the static fields, so
     * every caller sees the same file and editor.
     */
    private static SharedPreferencesUtil spUtil = new SharedPreferencesUtil();

    /**
     * Name of the preferences file; changing it makes every getter start again from its default.
     */
    private static final String SETTING_INFO = "nutsplay.comics";

    public static SharedPreferencesUtil getInstance() {
        // Read again when the application changed (each Robolectric test has its own).
        if (saveEditor == null || mContext != CarApp.getInstance()) {//saveEditor、saveInfo-配置首选项
            // Set before the file is opened so the next getInstance call compares against this
            // application and skips the rebind.
            mContext = CarApp.getInstance();
            saveInfo = mContext.getSharedPreferences(
                    SETTING_INFO, Context.MODE_PRIVATE);
            // The editor must come from the newly opened file; an editor kept from an older
            // instance would write to the file of a different application object.
            saveEditor = saveInfo.edit();
        }
        return spUtil;
    }

    private SharedPreferencesUtil() {
    }

    /**
     * Tells an absent key apart from one holding a value equal to a getter's default.
     */
    public boolean isContainKey(String key) {
        return saveInfo.contains(key);
    }

    /**
     * A null key returns false without staging anything; the value is stored as a 32-bit float.
     */
    public  boolean setFloat(String key,float value){
        if (key == null) {
            return false;
        }
        saveEditor.putFloat(key, value);
        return saveEditor.commit();
    }
    /**
     * Returns 0 when the key is absent, so an unset value and a stored 0 look the same; the
     * primitive result is boxed.
     */
    public Float getFloat(String key) {
        return saveInfo.getFloat(key, 0);
    }
    /**
     * 获取String型的SharedPreferences键值
     *
     * @param key 键名
     * @return 键值
     */
    public String getString(String key) {
        // An absent key yields an empty string, never null, so callers can call equals on the
        // result directly.
        return saveInfo.getString(key, "");
    }

    /**
     * Unlike getString, an absent key yields "1" here.
     */
    public String getAutoLoginString(String key) {
        return saveInfo.getString(key, "1");
    }

    /**
     * A null or empty number is rejected with false and the stored one is left unchanged.
     */
    public boolean saveChPwdPhone(String phoneNo) {
        if (TextUtils.isEmpty(phoneNo)) return false;
        return setString(CH_PWD_PHONE, phoneNo);
    }

    public String getChPwdPhone() {
        return getString(CH_PWD_PHONE, "");
    }

    public static final String CACHE_PUSH_JSON_KEY = "CACHE_PUSH_JSON_KEY";

    public boolean savePushJson(String pushJson) {
        if (TextUtils.isEmpty(pushJson)) return false;
        return setString(CACHE_PUSH_JSON_KEY, pushJson);
    }

    public String getPushJson() {
        return getString(CACHE_PUSH_JSON_KEY, "");
    }

    public boolean setDeviceID(String deviceID) {
        if (TextUtils.isEmpty(deviceID)) return false;
        return setString(GPS_DEVICEID, deviceID);
    }

    public String getDeviceID() {
        return getString(GPS_DEVICEID, "");
    }

    /**
     * Both times must be non-empty. The start is committed first; if that commit fails the end is
     * not written, and if the end fails the new start stays saved.
     */
    public boolean saveInitDutation(String startTime, String endTime) {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) return false;
        if (!setString(BOOK_START_TIME, startTime)) return false;
        return setString(BOOK_END_TIME, endTime);
    }

    public String getBookStartTime() {
        return getString(BOOK_START_TIME, "");
    }

    public String getBookEndTime() {
        return getString(BOOK_END_TIME, "");
    }


    /**
     * Null or empty input returns false and keeps the previous value; the same guard applies in
     * setLat, setATorMT, setUid, setName and setRoleName.
     */
    public boolean setLng(String lng) {
        if (lng == null || lng.length() == 0)
            return false;
        return setString(LNG_KEY, lng);
    }

    public boolean setLat(String lat) {
        if (lat == null || lat.length() == 0)
            return false;
        return setString(LAT_KEY, lat);
    }

    public boolean setATorMT(String atData) {
        if (atData == null || atData.length() == 0)
            return false;
        return setString(AT_OR_MT_KEY, atData);
    }

    public String getATorMT() {
        return getString(AT_OR_MT_KEY, "");
    }

    public String getLng() {
        return getString(LNG_KEY, "");
    }

    public String getLat() {
        return getString(LAT_KEY, "");
    }

    public String getUid() {
        return getString(UID_KEY, "");
    }

    public boolean setUid(String uid) {
        if (uid == null || uid.length() == 0)
            return false;
        return setString(UID_KEY, uid);
    }

    public String getName() { return getString(NAME_KEY, ""); }

    public boolean setName(String name) {
        if (name == null || name.length() == 0)
            return false;
        return setString(NAME_KEY, name);
    }

    public String getRoleName() { return getString(ROLE_NAME, "");}
    public boolean setRoleName(String roleName) {
        if (roleName == null || roleName.length() == 0)
            return false;
        return setString(ROLE_NAME, roleName);
    }

    /**
     * Returns 0 when unset, via getInt's default.
     */
    public int getUserAuth() { return getInt(USER_AUTH_KEY); }
    public boolean setUserAuth(int uid) {
        return setInt(USER_AUTH_KEY, uid);
    }

    public int getCarAuth() { return getInt(CAR_AUTH_KEY); }
    public boolean setCarAuth(int uid) {
        return setInt(CAR_AUTH_KEY, uid);
    }

    public String getPwd() { return getString(PWD_KEY, ""); }

    /**
     * The password is not kept on the device (sign-in stays on the token); this drops one that an
     * earlier version kept in plain text.
     */
    public boolean setPwd(String pwd) {
        if (pwd == null || pwd.length() == 0)
            return false;
        return clearItem(PWD_KEY);
    }

    /**
     * 获取String型的SharedPreferences键值
     *
     * @param key 键名
     * @return 键值
     */
    public String getString(String key, String defaultValue) {
        return saveInfo.getString(key, defaultValue);
    }

    public Long getLong(String key,long defaultValue) {
        return saveInfo.getLong(key, defaultValue);
    }

    /**
     * The value is stored as a 64-bit long; after the commit the key holds the new value whether
     * or not it existed before.
     */
    public boolean setLong(String key,long value) {
        if (saveInfo.contains(key)) {
            saveEditor.remove(key);
        }
        saveEditor.putLong(key, value);
        return saveEditor.commit();
    }

    public HashMap<String, String> getAll() {
        return (HashMap<String, String>) saveInfo.getAll();
    }

    public boolean setBoolean(String key, boolean b) {
        if (key == null) {
            return false;
        }
        saveEditor.putBoolean(key, b);
        return saveEditor.commit();
    }

    /**
     * The caller's default is returned unchanged when the key is absent.
     */
    public boolean getBoolean(String key, boolean defaultBoolean) {
        return saveInfo.getBoolean(key, defaultBoolean);
    }

    public boolean setInt(String key, int value) {
        if (key == null) {
            return false;
        }
        saveEditor.putInt(key, value);
        return saveEditor.commit();
    }

    /**
     * Every int read through this method defaults to 0 when the key is absent.
     */
    public int getInt(String key) {
        return saveInfo.getInt(key, 0);
    }

    /**
     * No range check; any int is stored under the role key.
     */
    public boolean saveRole(int role) {
        saveEditor.putInt(ROLE_KEY, role);
        return saveEditor.commit();
    }

    public int getRole() {
        // -1 means no role saved; after logout removes the role key, this returns -1 again.
        return saveInfo.getInt(ROLE_KEY, -1);
    }

    public boolean saveLogout(int logout) {
        saveEditor.putInt(LOGOUT, logout);
        return saveEditor.commit();
    }

    public int getLogout() {
        // -1 when never saved; the logout method does not write this key.
        return saveInfo.getInt(LOGOUT, -1);
    }

    /**
     * Rejects only a null key or null value; an empty string is stored, unlike the wrapper setters
     * that reject empty input through TextUtils.isEmpty.
     */
    public boolean setString(String key, String value) {
        if (key == null || value == null) {
            return false;
        }
        saveEditor.putString(key, value);
        return saveEditor.commit();
    }

    /**
     * Stages the removal on the shared editor and commits it, returning the commit result.
     */
    public boolean clearItem(String key) {
        saveEditor.remove(key);
        return saveEditor.commit();
    }

    public boolean saveUserInfo(String username, String password, String email) {
        return saveEditor.commit();
    }

    /** 往SharePreferences中写入应用名称作为键，包名作为值
     * @param appName 应用名称
     * @param packageName 应用的包名
     */
    public boolean setAppCollect(String appName, String packageName) {
        // The app name is used directly as the key, so it shares the key space with the fixed
        // constants; an app name equal to one of them would overwrite that entry.
        saveEditor.putString(appName, packageName);
        return saveEditor.commit();
    }

    public String getAppCollect(String appName) {
        return saveInfo.getString(appName, "");
    }

    /**
     * Commits even when the name is absent, so the result reports the commit and not whether
     * anything was removed.
     */
    public boolean clearAppCollect(String appName) {
        if (saveInfo.contains(appName)) {
            saveEditor.remove(appName);
        }
        return saveEditor.commit();
    }
    public boolean setSinaToken(String key, String value) {
        saveEditor.putString(key, value);
        return saveEditor.commit();
    }

    public boolean setSinaTokenSecret(String key, String value) {
        saveEditor.putString(key, value);
        return saveEditor.commit();
    }

    public boolean setFontSize(String value) {
        saveEditor.putString(FONT_SIZE, value);
        return saveEditor.commit();
    }

    public String getFontSize() {
        // Font size is kept as text and defaults to "1" when unset.
        return saveInfo.getString(FONT_SIZE, "1");
    }

    public boolean setMessagePushId(String value) {
        saveEditor.putString(MESSAGEPUSHID, value);
        return saveEditor.commit();
    }

    public String getMessagePushId() {
        return saveInfo.getString(MESSAGEPUSHID, "");
    }


    /**
     * Treats the key's value as a decimal counter, default "0": a stored "4" becomes "5". Text
     * that is not an integer makes parseInt throw NumberFormatException before anything is
     * written.
     */
    public boolean andOne(String line) {
        final String count = spUtil.getString(line, "0");
        int countInt = Integer.parseInt(count);
        countInt = countInt + 1;
        return spUtil.setString(line, countInt + "");
    }

    /**
     * Writes "0" instead of removing the key, so later andOne and addKeywordsCount calls find a
     * parseable number.
     */
    public boolean clearCount(String line) {
        return spUtil.setString(line, "0");
    }

    /**
     * A zero count returns false without writing. The current total is read with an empty default,
     * so the key must already hold a number (for example via clearCount), or parseInt throws.
     * Example: a stored "10" plus 3 becomes "13"; a negative count subtracts.
     */
    public boolean addKeywordsCount(String tag, int count) {
        if (count == 0) {
            return false;
        }
        String total = getString(tag);
        int totalOld = Integer.parseInt(total);
        return setString(tag, (totalOld + count) + "");
    }

    public boolean isVideoLocal(String downloadVideoKey, String videoId) {
        if (downloadVideoKey == null || videoId == null)
            return false;
        // The key holds a comma-separated list of ids, matched exactly; with no stored list the
        // split yields one empty element, so no non-empty id matches.
        String downloadVideos = getString(downloadVideoKey);
        String[] s = downloadVideos.split(",");
        LogUtil.printError("isVideoLocal", "downloadVideoKey : " + downloadVideoKey + " ; downloadVideos : " + downloadVideos);
        int count = s.length;
        for (int i = 0; i < count; i++) {
            if (videoId.equals(s[i]))
                return true;
        }
        return false;
    }

    public void login() {
        // Sets only the login flag; the token key is written elsewhere and also counts toward
        // isLogin.
        setString(IS_LOGIN, "1");
    }

    public void logout() {
        // The flag is set before the removals so the user reads as logged out by flag even if a
        // later removal fails. Removing the token matters because isLogin returns true while any
        // token remains.
        setString(IS_LOGIN, "0");
        try {
            clearItem(PWD_KEY);
            clearItem(TOKEN_KEY);
            clearItem(ROLE_KEY);
        } catch (Exception e) {
            LogUtil.printError(getClass().getSimpleName(), "logout : " + e.toString());
        }
    }

    public boolean isLogin() {
        // True when a non-empty token is stored or the flag is "1"; for example a saved token with
        // the flag "0" still counts as logged in.
        return !TextUtils.isEmpty(getString(TOKEN_KEY)) || getString(IS_LOGIN).equals("1");
    }

    public void userAuth(){
        setString(IS_USER_AUTH, "1");
    }

    public void useroutAuth() {
        setString(IS_USER_AUTH, "0");
    }

    public boolean isUserAuth(){
        // An absent key reads as "" and so as not authenticated; useroutAuth writes "0", which
        // also reads false.
        return getString(IS_USER_AUTH).equals("1");
    }

    public boolean isOrderToast(){
        // cancelOrderToast removes the key rather than writing "0", and the absent key reads as ""
        // and so false.
        return getString(IS_ORDER_TOAST).equals("1");
    }

    public boolean setOrderToast(){
        return setString(IS_ORDER_TOAST,"1");
    }

    public boolean cancelOrderToast(){
        return clearItem(IS_ORDER_TOAST);
    }

    public boolean clearCarPhotoCache() {
        // The && chain stops at the first failed commit, so later photo keys are not removed in
        // that call.
        return clearItem(CAR_PHOTO_1) && clearItem(CAR_PHOTO_2) && clearItem(CAR_PHOTO_3)  && clearItem(CAR_PHOTO_4) && clearItem(CAR_PHOTO_5);
    }

    public boolean saveCarPhoto1(String fileUrl) {
            // A null path is rejected by setString and leaves the old value; an empty path is
            // stored. The same holds for the other photo setters.
            return setString(CAR_PHOTO_1, fileUrl);
    }
    public String getCarPhoto1() {
        return getString(CAR_PHOTO_1, "");
    }

    public boolean saveCarPhoto2(String fileUrl) {
        return setString(CAR_PHOTO_2, fileUrl);
    }
    public String getCarPhoto2() {
        return getString(CAR_PHOTO_2, "");
    }

    public boolean saveCarPhoto3(String fileUrl) {
        return setString(CAR_PHOTO_3, fileUrl);
    }
    public String getCarPhoto3() {
        return getString(CAR_PHOTO_3, "");
    }

    public boolean saveCarPhoto4(String fileUrl) {
        return setString(CAR_PHOTO_4, fileUrl);
    }
    public String getCarPhoto4() {
        return getString(CAR_PHOTO_4, "");
    }

    public boolean saveCarPhoto5(String fileUrl) {
        return setString(CAR_PHOTO_5, fileUrl);
    }
    public String getCarPhoto5() {
        return getString(CAR_PHOTO_5, "");
    }


    public boolean saveOwnerPhoto1(String fileUrl) {
        return setString(OWNER_PHOTO_1, fileUrl);
    }
    public String getOwnerPhoto1() {
        return getString(OWNER_PHOTO_1, "");
    }

    public boolean saveOwnerPhoto2(String fileUrl) {
        return setString(OWNER_PHOTO_2, fileUrl);
    }
    public String getOwnerPhoto2() {
        return getString(OWNER_PHOTO_2, "");
    }

    public boolean saveOwnerPhoto3(String fileUrl) {
        return setString(OWNER_PHOTO_3, fileUrl);
    }
    public String getOwnerPhoto3() {
        return getString(OWNER_PHOTO_3, "");
    }

    public boolean saveBasicVersion(String version) {
        // Empty or null versions are rejected, so a saved config version can be replaced but not
        // blanked; the same guard holds for every version setter below.
        if (TextUtils.isEmpty(version)) return false;
        return setString(BASIC_CFG_KEY, version);
    }

    public String getBasicVersion() {
        // Until a version is saved this returns "1.0.0", the baseline shared by all version
        // getters here.
        return getString(BASIC_CFG_KEY, "1.0.0");
    }

    public boolean saveBrandVersion(String version) {
        if (TextUtils.isEmpty(version)) return false;
        return setString(BRAND_CFG_KEY, version);
    }

    public String getBrandVersion() {
        return getString(BRAND_CFG_KEY, "1.0.0");
    }

    public boolean saveSitesVersion(String version) {
        if (TextUtils.isEmpty(version)) return false;
        return setString(SITES_CFG_KEY, version);
    }

    public String getSitesVersion() {
        return getString(SITES_CFG_KEY, "1.0.0");
    }

    public boolean saveServiceVersion(String version) {
        if (TextUtils.isEmpty(version)) return false;
        return setString(SERVICE_CFG_KEY, version);
    }

    public String getServiceVersion() {
        return getString(SERVICE_CFG_KEY, "1.0.0");
    }

    public boolean saveFaqVersion(String version) {
        if (TextUtils.isEmpty(version)) return false;
        return setString(FAQ_CFG_KEY, version);
    }

    public String getFaqVersion() {
        return getString(FAQ_CFG_KEY, "1.0.0");
    }


    private static final String REGIST_CFG_KEY = "REGIST_CFG_KEY";
    public boolean saveRegVersion(String version) {
        if (TextUtils.isEmpty(version)) return false;
        return setString(REGIST_CFG_KEY, version);
    }

    public String getRegVersion() {
        return getString(REGIST_CFG_KEY, "1.0.0");
    }

    private static final String PAY_CFG_KEY = "PAY_CFG_KEY";
    public boolean savePayVersion(String version) {
        if (TextUtils.isEmpty(version)) return false;
        return setString(PAY_CFG_KEY, version);
    }

    public String getPayVersion() {
        return getString(PAY_CFG_KEY, "1.0.0");
    }

    private static final String CFG_UPDATE_FLAG = "CFG_UPDATE_FLAG";
    //设置是否配置文件升级标志
    public boolean saveUpdateFlag(boolean isUpdate) {
        saveEditor.putBoolean(CFG_UPDATE_FLAG, isUpdate);
        return saveEditor.commit();
    }

    public boolean getUpdateFlag() {
        // False when the flag has never been saved.
        return saveInfo.getBoolean(CFG_UPDATE_FLAG, false);
    }

    private static final String GEAR_KEY = "GEAR_KEY";
    public boolean saveGearVersion(String version) {
        if (TextUtils.isEmpty(version)) return false;
        return setString(GEAR_KEY, version);
    }

    public String getGearVersion() {
        return getString(GEAR_KEY, "1.0.0");
    }

    private static final String ENGINE_KEY = "ENGINE_KEY";
    public boolean saveEngineVersion(String version) {
        if (TextUtils.isEmpty(version)) return false;
        return setString(ENGINE_KEY, version);
    }

    public String getEngineVersion() {
        return getString(ENGINE_KEY, "1.0.0");
    }

    private static final String SEAT_KEY = "SEAT_KEY";
    public boolean saveSeatVersion(String version) {
        if (TextUtils.isEmpty(version)) return false;
        return setString(SEAT_KEY, version);
    }
    public String getSeatVersion() {
        return getString(SEAT_KEY, "1.0.0");
    }

    public boolean saveMilesVersion(String version) {
        if (TextUtils.isEmpty(version)) return false;
        return setString(MILES_KEY, version);
    }
    public String getMilesVersion() {
        return getString(MILES_KEY, "1.0.0");
    }

    public boolean saveAddiVersion(String version) {
        if (TextUtils.isEmpty(version)) return false;
        return setString(ADDI_KEY, version);
    }
    public String getAddiVersion() {
        return getString(ADDI_KEY, "1.0.0");
    }

    public boolean saveRulesVersion(String version) {
        if (TextUtils.isEmpty(version)) return false;
        return setString(RULES_KEY, version);
    }
    public String getRulesVersion() {
        return getString(RULES_KEY, "1.0.0");
    }

    public boolean saveInsurancesVersion(String version) {
        if (TextUtils.isEmpty(version)) return false;
        return setString(INSURANCES_KEY, version);
    }
    public String getInsurancesVersion() {
        return getString(INSURANCES_KEY, "1.0.0");
    }

    public boolean saveIsShowList(Boolean isshow) {
        // The Boolean is unboxed on the way to setBoolean, so passing null throws
        // NullPointerException.
        return setBoolean(ISSHOWLIST, isshow);
    }

    public boolean getIsShowList() {
        // Defaults to true, so the list shows until false is saved.
        return getBoolean(ISSHOWLIST, true);
    }

    public static final String ANDROID_MD5VELUA = "ANDROID_MD5VELUA";

    public boolean saveMD5Num(String MD5Num) {
        // A null value is not stored and returns false through setString; the same holds for the
        // other plain string setters that follow.
        return setString(ANDROID_MD5VELUA, MD5Num);
    }

    public String getMD5Num() {
        return getString(ANDROID_MD5VELUA,"");
    }

    public static final String WKCOIN = "WKCOIN";
    public boolean saveWkcoin(String wkcoin) {
        return setString(WKCOIN, wkcoin);
    }

    public String getWkcoin() {
        return getString(WKCOIN, "");
    }

    public static final String COUPON = "COUPON";
    public boolean saveCoupon(String coupon) {
        return setString(COUPON, coupon);
    }

    public String getCoupon() {
        return getString(COUPON, "");
    }

    public static final String POINT = "POINT";
    public boolean savePoint(String point) {
        return setString(POINT, point);
    }

    public String getPoint() {
        return getString(POINT, "");
    }

    public static final String CASH = "CASH";
    public boolean saveCash(String cash) {
        return setString(CASH, cash);
    }

    public String getCash() {
        return getString(CASH, "");
    }

    public static final String JF = "JF";
    public boolean saveJf(String cash) {
        return setString(JF, cash);
    }

    public String getJf() {
        return getString(JF, "");
    }

    public static final String SHARE_URL = "share_url";
    public boolean saveShareUrl(String share_url) {
        return setString(SHARE_URL, share_url);
    }
    public String getShareUrl() {
        // Falls back to the same literal as DEFAULT_URL when no share URL has been saved.
        return getString(SHARE_URL, "http://www.rental.example");
    }

    public static final String SHARE_TITLE = "share_title";
    public boolean saveShareTitle(String share_url) {
        return setString(SHARE_TITLE, share_url);
    }
    public String getShareTitle() {
        // The fallback title is the same literal as DEFAULT_SHARE_TITLE, and the sub-title getter
        // below likewise repeats DEFAULT_SHARE_SUB_TITLE.
        return getString(SHARE_TITLE, "【示例出行】");
    }

    public static final String SHARE_SUB_TITLE = "share_sub_title";
    public boolean saveShareSubTitle(String share_url) {
        return setString(SHARE_SUB_TITLE, share_url);
    }
    public String getShareSubTitle() {
        return getString(SHARE_SUB_TITLE, "租辆车，很简单，很划算");
    }

    public static final String SHARE_IMG_URL = "share_img_url";
    public boolean saveShareImgUrl(String share_url) {
        return setString(SHARE_IMG_URL, share_url);
    }
    public String getShareImgUrl() {
        return getString(SHARE_IMG_URL, "");
    }

    /**
     * These constants repeat the getters' fallback literals; keep both places in step when
     * changing a default.
     */
    public static final String DEFAULT_SHARE_TITLE = "【示例出行】";
    public static final String DEFAULT_SHARE_SUB_TITLE = "租辆车，很简单，很划算";
    public static final String DEFAULT_URL = "http://www.rental.example";
    public static final String DEFAULT_SHARE_IMG_URL = "";

    /**
     * True when more than 24 hours (86,400,000 ms) have passed since the stored check time; with
     * no stored time the default 0 makes it true on first use. Exactly 24 hours is still false
     * because the comparison is strict.
     */
    public boolean getIsNeedCheckConfig() {
        long beforeCheckConfigTime = getBeforeCheckConfig();
        long currentTime = System.currentTimeMillis();
        long min_ms = 24 * 60 * 60 * 1000;
        return currentTime - beforeCheckConfigTime > min_ms;
    }

    private long getBeforeCheckConfig() {
        // The key literal "check_config_time" appears only here and in updateBeforeCheckConfig.
        return getLong("check_config_time",0l);
    }

    public void updateBeforeCheckConfig() {
        // Call this after a config check so getIsNeedCheckConfig stays false for the next day.
        setLong("check_config_time",System.currentTimeMillis());
    }

    public static final String INIT_QR_FINISH = "INIT_QR_FINISH";

    public static final String INIT_KEYWORDS_FINISH = "INIT_KEYWORDS_FINISH";

    public static final String INVITERID = "inviterid";

    public boolean saveInviterid(String inviterid) {
        return setString(INVITERID, inviterid);
    }

    public String getInviterid() {
        return getString(INVITERID, "");
    }

    private static final String CITYSTATUS_KEY = "CITYSTATUS_KEY";
    public boolean saveCityStatus(String cityStatus){
        return setString(CITYSTATUS_KEY,cityStatus);
    }
    public String getCityStatus(){
        return getString(CITYSTATUS_KEY,"");
    }

    public boolean saveEmail(String email){
        return setString(EMAIL_KEY,email);
    }
    public String getEmail(){
        return getString(EMAIL_KEY,"");
    }
    public static final String ACTIVATE = "activate";
    public boolean saveActivate(int activate){
        return setInt(ACTIVATE,activate);
    }
    public int getActivate(){
        return getInt(ACTIVATE);
    }

    public static final String AVAILABLEAMOUNT = "available_amount";
    public boolean saveAvailableAmount(float availableAmount){
        return setFloat(AVAILABLEAMOUNT,availableAmount);
    }
    public float getAvailableAmount(){
        return getFloat(AVAILABLEAMOUNT);
    }

    public static final String COMMONDUID = "COMMONDUID";
    public boolean setCommondUid(String CommondUid) {
        return setString(COMMONDUID, CommondUid);
    }

    public String getCommondUid() {
        return getString(COMMONDUID, "");
    }

    /**
     * Same pattern as the config check with a 30-minute window: 30*60*1000 = 1,800,000 ms since
     * the last updateSendUserLocationTime, or always true if never updated.
     */
    public boolean getIsNeedSendUserLocation(){
        long beforeSendUserLocationTime=getBeforeSendUserLocationTime();
        long currentTime=System.currentTimeMillis();
        long min_ms=30*60*1000;
        return currentTime-beforeSendUserLocationTime>min_ms;
    }

    public void updateSendUserLocationTime(){
        // Stores the current millisecond time under SEND_USER_LOCATION, restarting the 30-minute
        // window.
        setLong(SEND_USER_LOCATION, System.currentTimeMillis());
    }

    private long getBeforeSendUserLocationTime(){
        return getLong(SEND_USER_LOCATION, 0l);
    }

    public void setUserusePointLat(double latitude) {
        // The double is narrowed to float, which keeps about seven significant digits; near 40
        // degrees the step between floats is about 0.0000038 degrees, so the read-back value can
        // differ slightly.
        setFloat("UserLat", (float) latitude);
    }

    public float getUserusePointLat() {
        // Returns 0 when never set, which cannot be told apart from a real 0 coordinate without
        // isContainKey.
        return  getFloat("UserLat");
    }

    public void setUserusePointLng(double longitude) {
        setFloat("UserLng", (float) longitude);
    }

    public float getUserusePointLng() {
        return  getFloat("UserLng");
    }

    public void setInitLocationPointLat(double latitude) {
        setFloat("InitLocationPointLat", (float) latitude);
    }

    public float getInitLocationPointLat() {
        return  getFloat("InitLocationPointLat");
    }

    public void setInitLocationPointLng(double longitude) {
        setFloat("InitLocationPointLng", (float) longitude);
    }

    public float getInitLocationPointLng() {
        return  getFloat("InitLocationPointLng");
    }
    public void setCacheLat(double lat) {
        // Same float narrowing as the user point setters; the key is CACHE_LAT, whose value
        // differs from LAT_KEY, which setLat uses for text.
        setFloat(CACHE_LAT, (float)lat);
    }

    public double getCacheLat() {
        // The float read back is widened to double, but it keeps the float rounding from the
        // setter.
        return getFloat(CACHE_LAT);
    }

    public void setCacheLng(double lng) {
        setFloat(CACHE_LNG, (float)lng);
    }

    public double getCacheLng() {
        return getFloat(CACHE_LNG);
    }

    public boolean saveDistricVersion(String version) {
        if (TextUtils.isEmpty(version)) return false;
        return setString(DISTRICT_CFG_KEY, version);
    }
    public String getDistricVersion() {
        return getString(DISTRICT_CFG_KEY, "1.0.0");
    }

    private static final String REPORT_TIME ="REPORT_TIME";
    public void saveReportTime() {
        // Stamps the current time in milliseconds; getReportTime returns 0 until this is first
        // called.
        setLong(REPORT_TIME, System.currentTimeMillis());
    }

    public long getReportTime() {
        return getLong(REPORT_TIME, 0l);
    }

    public boolean saveWkcoin_transfer(int activate){
        return setInt(WKCOIN_TRANKSFER,activate);
    }
    public int getWkcoin_transfer(){
        return getInt(WKCOIN_TRANKSFER);
    }

    public boolean saveCityName(String name){
        // Logs every saved name at error level before storing it.
        Log.e(TAG,"saveCityName, name = " +name);
        return setString(CITY_NAME,name);
    }
    public String getCityName(){
        return getString(CITY_NAME, "");
    }

    public boolean saveTakeTime(String time) {
        return setString(TAKE_TIME, time);
    }

    public String getTakeTime() {
        return getString(TAKE_TIME, "");
    }

    public boolean saveReturnTime(String name) {
        return setString(RETURN_TIME, name);
    }

    public String getReturnTime(){
        return getString(RETURN_TIME, "");
    }

    public boolean saveUserCityName(String name){
        Log.e(TAG,"saveUserCityName, name = " +name);
        return setString(CHANGE_CITY_NAME,name);
    }
    public String getUserCityName(){
        // Unlike getCityName, an absent value falls back to a fixed city name rather than an empty
        // string.
        return getString(CHANGE_CITY_NAME, "北京");
    }
    public int getCarStatus() {
        // 0 when no status has been saved.
        return getInt(CAR_STATUS);
    }
    public boolean setCarStatus(int status) {
        return setInt(CAR_STATUS, status);
    }
    private static final String GROUP_ID = "GROUP_ID";
    public boolean saveGroupId(String groupId) {return setString(GROUP_ID, groupId);}
    public String getGroupId() {return getString(GROUP_ID, "");}

    public boolean saveCityUrl(String url) {return setString(CITY_URL, url);}
    public String getCityUrl() {return getString(CITY_URL, "");}

    public boolean saveCityId(String id) {return setString(CITY_ID, id);}
    public String getCityId() {return getString(CITY_ID, "");}

    public boolean saveCarType(String type) {return setString(CAR_TYPE, type);}
    public String getCarType() {return getString(CAR_TYPE, "");}


    // 登录方式
    public boolean saveLoginStatus(String status){return setString(LOGIN_STATUS,status);}
    public String getLoginStatus(){return getString(LOGIN_STATUS,"");}
    /**
     * True when no login method is saved or it is "Password"; any other stored value gives false.
     */
    public boolean isLoginStatus(){return getLoginStatus().equals("") || getLoginStatus().equals("Password");}


    // 注册协议
    public boolean saveRegister_term(String type) {return setString(REGISTER_TERM, type);}
    public String getRegister_term() {return getString(REGISTER_TERM, "");}
}
