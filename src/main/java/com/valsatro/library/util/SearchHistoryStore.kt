/*
 * Persists a list of search strings as one comma-joined value in its own private preferences file
 * and reads it back in reverse order.
 */
package com.valsatro.library.util

import android.content.Context
import android.text.TextUtils

/**
 * 联想搜索的历史记录
 */
class SearchHistoryStore(private val context: Context) {

    /**
     * Name of the preferences file; the list itself is stored under the history entry inside it.
     */
    private val key = "search_address_history"

    /**
     * 重置地点的搜索历史记录
     */
    fun clearSearchHistory() {
        logIfNotDebug("delelteSearchAddressHistory")
        // An empty string is written rather than the entry being removed, and it reads back as an
        // empty list.
        context.getSharedPreferences(key, Context.MODE_PRIVATE)
                .edit()
                .putString("history", "")
                .apply()
    }

    /**
     * 保存地点的联想搜索记录
     */
    fun saveSearchHistory(historyAddressList: ArrayList<String>) {
        logIfNotDebug("saveSearchAddressHistory, historyAddressList = $historyAddressList")
        val sb = StringBuilder()
        val sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE)
        // A comma follows every entry, so an entry that contains a comma comes back as separate
        // entries. Example: [a, b] is saved as a,b, with a trailing comma.
        for (i in historyAddressList.indices) {
            sb.append(historyAddressList[i]).append(",")
        }
        logIfNotDebug("saveSearchAddressHistory, sb.toString() = $sb")
        sharedPreferences.edit().putString("history", sb.toString()).apply()
    }

    /**
     * 获取地点的联想搜索记录
     */
    fun getSearchHistory(): ArrayList<String> {
        val saveHistory = context.getSharedPreferences(key, Context.MODE_PRIVATE).getString("history", "")
        logIfNotDebug("getSearchAddressList saveHistory = $saveHistory")
        var saveHistoryList: List<String>? = saveHistory?.split(",")
        if (saveHistoryList == null) saveHistoryList = ArrayList()

        logIfNotDebug("getSearchAddressList saveHistoryList = $saveHistoryList")
        val reversedList = ArrayList<String>()
        // Walks from the end and skips empty pieces, which drops the piece after the trailing
        // comma. Example: a,b, splits into [a, b, ""] and returns [b, a], so a list read here and
        // saved unchanged reads back in the opposite order.
        var i = saveHistoryList.size
        while (--i >= 0) {
            if (!TextUtils.isEmpty(saveHistoryList[i])) {
                reversedList.add(saveHistoryList[i])
            }
        }
        logIfNotDebug("getSearchAddressList reversedList = $reversedList")

        return reversedList
    }

}
