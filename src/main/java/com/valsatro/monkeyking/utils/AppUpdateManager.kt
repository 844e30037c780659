/*
 * Checks for, downloads and installs app updates. The request carries the installed version name
 * and channel. isUpdateAvailable reads the response, stores its expected MD5 and compares
 * versions. The update dialog starts an APK download, and onDownloadCompleted handles the
 * completion broadcast by checking the file's MD5 against the stored value before installing.
 * isUpdateAvailable must therefore run before the download completes, or the check compares
 * against a stale or missing hash.
 */
package com.valsatro.monkeyking.utils

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.support.v4.content.FileProvider
import com.valsatro.library.base.OtherDialogView
import com.valsatro.library.bean.AndroidBean
import com.valsatro.library.bean.CheckVersionBean
import com.valsatro.library.bean.CheckVersionResult
import com.valsatro.library.util.AppConfigStore
import com.valsatro.library.util.ChannelUtils
import com.valsatro.library.util.DeviceUtil
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.DigestUtils
import com.valsatro.library.util.ToastUtil2
import com.valsatro.library.widget.UpdateDialog
import com.valsatro.monkeyking.util.CheckVersionUtil
import com.valsatro.monkeyking.view.IOSdialog
import com.valsatro.monkeyking.utils.transfer.DownloadFileManager
import java.io.File

class AppUpdateManager(private val context: Context) {
    fun buildVersionRequest(): CheckVersionBean {
        return CheckVersionBean().apply {
            appVersion = DeviceUtil.getVersionName(context)
            channel = ChannelUtils.getAppChannel(context)
        }
    }

    /**
     * Returns true only when latestVersion is greater than the installed version name, compared
     * part by part; for example, "4.0" is greater than "3.9.9". A null result, a null android
     * section, or a version that is null or not numeric gives false.
     */
    fun isUpdateAvailable(result: CheckVersionResult?): Boolean {
        LogUtil.logIfNotDebug("checkVersion")
        val android = result?.android
        android?.let {
            try {
                // The MD5 is saved before any version parsing, so it is kept even when the
                // comparison below throws.
                AppConfigStore(context).setMd5(it.md5 ?: "")
                val oldVersion = DeviceUtil.getVersionName(context)
                // These integers are only logged, but a version that is null or not numeric makes
                // valueOf throw, so the catch returns false. For example, "3.9.9" becomes 399.
                val oldVersionStr = Integer.valueOf(oldVersion.replace(".", ""))
                val newVersionStr = Integer.valueOf(it.latestVersion?.replace(".", ""))
                LogUtil.logIfNotDebug("oldVersion = $oldVersionStr ; newVersion=$newVersionStr")
                return CheckVersionUtil.compareVersion(it.latestVersion, oldVersion) > 0
            } catch (e: Exception) {
                LogUtil.logIfNotDebug(e.message)
            }
            return false
        }
        return false
    }

    fun showUpToDateDialog() {
        IOSdialog.AlertDialog(context)
                .builder()
                .setTitle("版本更新")
                .setMsg("已为最新版本", true)
                .setPositiveButton("确定") { }
                .show()
    }

    fun showUpdateDialog(d: AndroidBean?, c: OtherDialogView?) {
        // Dots are stripped to build the file name, so "4.1.0" downloads as V410.apk.
        val newVersionStr = Integer.valueOf(d?.latestVersion?.replace(".", ""))
        val builder = UpdateDialog(context)
        // A missing forced flag counts as 0.
        builder.setForced(if (d?.forced != null) d?.forced!! else 0)
        val list = ArrayList<String>()
        if (d?.feature?.size!! > 0) {
            for (str in d.feature!!) {
                list.add(str)
            }
        }
        builder.setFeatures(list)
        builder.setOnUpdateClickListener(object : UpdateDialog.OnUpdateClickListener {
            override fun onUpdateClick() {
                builder.dismiss()
                // The loading dialog stays up while the download runs; the completion broadcast is
                // handled separately in onDownloadCompleted.
                c?.showLoadingDialog()
                DownloadFileManager.getInstance(context).download(d.url, "V" + newVersionStr + ".apk")
            }
        })
        builder.setOnCancelClickListener(object : UpdateDialog.OnCancelClickListener {
            override fun onCancelClick() {
                c?.showOtherDialog()
            }
        })
    }

    fun onDownloadCompleted(intent: Intent) {
        val action = intent.action
        // A missing result extra defaults to 1, and only 0 leads to installing.
        val result = intent.getIntExtra("extra_result", 1)
        if (action == "com.valsatro.monkeyking.download_completed") {
            val destPath = intent.getStringExtra("extra_dest_path")
            if (result == 0) {
                val md5 = AppConfigStore(context).getMd5()
                val localMD5str = DigestUtils.md5File(destPath)
                LogUtil.logIfNotDebug("Local MD5str = $localMD5str")
                LogUtil.logIfNotDebug("MD5Value = $md5")
                // The comparison ignores case so that hex digests match regardless of letter case;
                // on a mismatch or an unreadable file, nothing is installed.
                if (localMD5str != null && localMD5str.equals(md5, true)) {
                    installApk(destPath!!)
                } else {
                    ToastUtil2.showToast(context, "客官下载出问题啦，请重新下载")
                }
            }
        }
    }

    private fun installApk(path: String) {
        // From Android O the app needs permission to install from unknown sources. Without it,
        // this opens the settings screen and does not install; this code does not retry the
        // install afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context.packageManager.canRequestPackageInstalls()) {
                launchInstaller(path)
            } else {
                val unknownSourceIntent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                unknownSourceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(unknownSourceIntent)
            }
        } else {
            launchInstaller(path)
        }
    }

    private fun launchInstaller(path: String) {
        val intent = Intent()
        // NEW_TASK is required because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Intent.ACTION_VIEW
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The authority must match the FileProvider declared for this package, and the read grant
        // lets the installer open the content URI.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.packageName + ".fileProvider", File(path)), "application/vnd.android.package-archive")
        context.startActivity(intent)
    }
}
