/*
 * Compresses each image path into a file, uploads it to an OSS bucket under a generated object
 * key, and hands the listener one map of picture index to URL and one of failed indexes once every
 * picture has finished. Construction builds the client and starts an asynchronous token request,
 * whose result lands in credentials and is turned into a federation token by credentialProvider
 * whenever that provider is called. uploadImages resets the listener and both maps, then starts
 * one asynchronous put per path. Each put's callback records its index under a lock and checks
 * whether successes plus failures have reached the path count. The callback that completes the
 * count posts the maps to the main thread and clears the compressed-image folder.
 */
package com.obvivia.upload

import android.content.Context
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.app.account.auth.AliYunUserTokenResult
import com.valsatro.library.api.ApiException
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.bean.UserRequest
import com.valsatro.library.listener.UploadListener
import com.valsatro.library.util.DateUtil
import com.valsatro.library.util.EnvConfig
import com.valsatro.library.util.FileUtils
import com.valsatro.library.util.ImageUtils
import com.valsatro.library.util.LogUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.UUID

/**
 * Uploads compressed copies of images and reports a URL per index. The client is built and the
 * credentials are fetched once at construction; the client asks credentialProvider for them as it
 * sends (and retries) each picture, so a picture sent before they arrive goes on a retry once they
 * have, and when the request failed each picture is reported to the listener as failed.
 */
class ImageUploader constructor(private val context: Context) {

    /**
     * Set on the main thread when the token request succeeds; null until then and after a failed
     * request.
     */
    private var credentials: AliYunUserTokenResult? = null

    private var ossClient: OSS? = null
    private var callback: UploadListener? = null
    private val tasks = ArrayList<OSSAsyncTask<*>>()
    /**
     * Keyed by the 1-based position of the path in the list; each value is the URL built by
     * buildUrl.
     */
    private val successUrls: HashMap<Int, String> = HashMap()
    /**
     * Uses the same keys as successUrls, with an empty string for each failed picture, so the map
     * that holds an index tells its outcome.
     */
    private val failureUrls: HashMap<Int, String> = HashMap()

    /**
     * Builds a token from the latest credentials on every call and returns null while credentials
     * is null. If the response has no Credentials, the !! throws a NullPointerException, the catch
     * logs it, and null is returned as well.
     */
    private val credentialProvider: OSSFederationCredentialProvider = object : OSSFederationCredentialProvider() {
        override fun getFederationToken(): OSSFederationToken? {
            try {
                credentials?.let {
                    val credentialsBean = it.Credentials!!
                    LogUtil.logIfNotDebug("OSSFederationCredentialProvider credentialsBean =" + credentialsBean.toString())
                    return OSSFederationToken(credentialsBean.AccessKeyId, credentialsBean.AccessKeySecret, credentialsBean.SecurityToken, credentialsBean.Expiration)
                }
            } catch (e: Exception) {
                LogUtil.logIfNotDebug("ALCloudPicUtil OSSFederationCredentialProvider, exception =$e")
            }

            return null
        }
    }

    companion object {
        /**
         * Because this is a getter, the system property is read again on every access; when it is
         * unset, the default host without a scheme is used.
         */
        private val ossEndpoint get() = System.getProperty("monkeyking.oss.endpoint") ?: "oss-cn-beijing.aliyuncs.com" //阿里云oss endpoint
        private var imageBucket = "img-zuche"  //阿里云oss imageBucket名字
        private var testImageBucket = "test-img-zuche"  //阿里云oss 测试 imageBucket名字
        private const val smartKeyFolder = "smart-key"
        private const val orderPrintFolder = "order_print"
        private const val remoteFolder = "remote"
        private const val userDriverFolder = "user-driver"
        private const val validateCarFolder = "validate_car"
    }

    /**
     * The client is built before the token arrives, which works because credentialProvider reads
     * the credentials field only when it is called.
     */
    init {
        initOssClient()
        requestCredentials()
    }

    /**
     * The network call runs on the io scheduler and onSuccess runs on the main thread; errors go
     * to ErrorLogCallback and leave credentials unchanged.
     */
    private fun requestCredentials() {
        val request = UserRequest()
        request.setCategory("ZUCHE")
        RetrofitHelper.getInstance(this.context).getApiService().getAliyunToken(RetrofitHelper.getInstance(this.context).buildParams(request))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(NoOpDisposableConsumer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<AliYunUserTokenResult>(ErrorLogCallback()) {

                    // data may be null, which also clears any earlier credentials.
                    override fun onSuccess(data: AliYunUserTokenResult?) {
                        credentials = data
                    }
                })
    }

    /**
     * 初始化ossClient
     */
    private fun initOssClient() {
        // Timeouts are in milliseconds, so 20 * 1000 gives 20 seconds each; up to 9 requests may
        // run at once and a failed request may be retried up to 3 times.
        val conf = ClientConfiguration()
        // 客户端超时、并发与重试配置
        conf.setConnectionTimeout(20 * 1000)
        conf.setSocketTimeout(20 * 1000)
        conf.setMaxConcurrentRequest(9)
        conf.setMaxErrorRetry(3)
        // An endpoint on an IP address (the stand-in) is reached path-style with this Host header.
        conf.ipWithHeader = java.net.URI.create(ossEndpoint).authority

        ossClient = OSSClient(context, ossEndpoint, credentialProvider, conf)
    }

    /**
     * Starts all uploads without waiting for any of them; the listener is called once, when the
     * number of recorded successes and failures equals paths.size.
     */
    fun uploadImages(paths: ArrayList<String>, key: String, listener: UploadListener) {

        this.callback = listener
        tasks.clear()
        successUrls.clear()
        failureUrls.clear()

        // An empty list throws IndexOutOfBoundsException here, after the listener and both maps
        // have already been reset.
        LogUtil.logIfNotDebug("filePath" + paths[0])

        var index = 1
        for (path: String in paths) {

            var file: File
            val bm = ImageUtils.decodeFile(path)
            // Post-increment gives the first path 1 and the second 2, so three paths use keys 1, 2
            // and 3; each callback below captures its own fileIndex.
            val fileIndex = index++
            val fileName = ImageUtils.buildPhotoPath(fileIndex.toString())
            ImageUtils.compressToFile(fileName, bm)
            file = File(fileName)


            // Built as key/date/UUID.extension, so two uploads of the same image get different
            // object keys; the extension comes from the compressed file's name, not from the
            // source path.
            val objectKey = key + "/" + DateUtil.getAliyunDate() + "/" + UUID.randomUUID() + "." + FileUtils.getFileExtension(file.name)
            val meta = ObjectMetadata()
            meta.addUserMetadata("objectKey", objectKey)

            // The bucket is chosen for each request from the current environment value.
            val request = PutObjectRequest(getBucket(), objectKey, file.path, meta)
            LogUtil.logIfNotDebug("filePath===>" + file.path)

            // 传入进度回调方法，可以返回进度结果
            request.setProgressCallback(NoOpProgressListener)
            // The callbacks may run on other threads and overlap, so they touch the maps only
            // inside synchronized blocks.
            val task = ossClient?.asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    LogUtil.logIfNotDebug("asyncPutObject onSuccess")
                    // Recording and checking share one lock, so only the callback that brings the
                    // sum to paths.size sees true. Example: with 3 paths, successes for 1 and 3
                    // give a sum of 2, then a failure for 2 gives 3 and that callback delivers.
                    val done = synchronized(successUrls) {
                        fileIndex.apply {
                            successUrls[this] = buildUrl(request)
                        }
                        failureUrls.size + successUrls.size == paths.size
                    }

                    LogUtil.logIfNotDebug("failure.size()+success.size() =" + (failureUrls.size + successUrls.size))
                    if (done) {
                        LogUtil.logIfNotDebug("number == paths.size()")
                        // Delivery moves to the main thread: the emitter pushes true on the io
                        // scheduler, and onNext passes both maps to the listener on the main
                        // thread; the emitted value itself is ignored.
                        Observable.create(ResultEmitters.SuccessSubscriber).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Boolean> {
                            override fun onSubscribe(disposable: Disposable) {
                            }

                            override fun onNext(result: Boolean) {
                                handleResult(result)

                            }

                            fun handleResult(result: Boolean) {
                                LogUtil.logIfNotDebug("onSuccess onNext")
                                callback?.onResult(successUrls, failureUrls)
                            }

                            override fun onError(throwable: Throwable) {}

                            override fun onComplete() {
                            }
                        })
                        // Runs on the callback thread right after subscribing, so it does not wait
                        // for the listener to run.
                        FileUtils.clearCompressedFolder()
                    }
                }

                override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                    LogUtil.logIfNotDebug("asyncPutObject onFailure")
                    val done = synchronized(successUrls) {
                        fileIndex.apply {
                            // An empty string marks the failure; neither exception is passed on.
                            failureUrls[this] = ""
                        }
                        failureUrls.size + successUrls.size == paths.size
                    }

                    LogUtil.logIfNotDebug("failure.size()+success.size() =" + (failureUrls.size + successUrls.size))
                    if (done) {
                        LogUtil.logIfNotDebug("number == paths.size()")
                        // Same delivery as the success path; whichever outcome comes last triggers
                        // it, so the listener gets the same two maps either way.
                        Observable.create(ResultEmitters.FailureSubscriber).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Boolean> {
                            override fun onSubscribe(disposable: Disposable) {
                            }

                            override fun onNext(result: Boolean) {
                                handleResult(result)
                            }

                            override fun onError(throwable: Throwable) {
                                LogUtil.logIfNotDebug("wocao nima ")
                            }

                            fun handleResult(result: Boolean) {
                                LogUtil.logIfNotDebug("onFailure onNext")
                                callback?.onResult(successUrls, failureUrls)
                            }

                            override fun onComplete() {
                            }
                        })
                        FileUtils.clearCompressedFolder()
                    }
                }
            })
            task?.let { tasks.add(task) }
        }
    }

    /**
     * An EnvConfig value of 2 selects imageBucket; every other value, including unknown ones,
     * selects testImageBucket.
     */
    private fun getBucket(): String {
        return when (EnvConfig.getEnv()) {
            2 -> imageBucket //线上
            else -> testImageBucket //测试bucket
        }
    }

    private fun buildUrl(request: PutObjectRequest?): String {
        // A null request renders both parts as the text "null". An endpoint set with its scheme (the
        // stand-in on this machine) is reached path-style, as the SDK sent the file.
        if (ossEndpoint.startsWith("http")) return "${ossEndpoint}/${request?.bucketName}/${request?.objectKey}"
        return "https://${request?.bucketName}.${ossEndpoint}/${request?.objectKey}"
    }

    /**
     * Fills the doOnSubscribe slot; the Disposable it receives is not kept.
     */
    private object NoOpDisposableConsumer : Consumer<Disposable> {
        override fun accept(disposable: Disposable) {
        }
    }

    /**
     * Progress updates are received and dropped.
     */
    private object NoOpProgressListener : OSSProgressCallback<PutObjectRequest> {
        override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
        }
    }

    /**
     * Only logs. After a failed credential request, credentials stay null and every upload fails.
     */
    class ErrorLogCallback : ErrorHandler {
        override fun onError2(exception: ApiException?) {
            LogUtil.logIfNotDebug("error ==========")
        }
    }

    /**
     * Each source emits a single true and never calls onComplete; the two differ only in their log
     * line, and the observers ignore the value.
     */
    private object ResultEmitters {

        object SuccessSubscriber : ObservableOnSubscribe<Boolean> {
            override fun subscribe(emitter: ObservableEmitter<Boolean>) {
                LogUtil.logIfNotDebug("onSuccess subscribe")
                emitter.onNext(true)
            }
        }

        object FailureSubscriber : ObservableOnSubscribe<Boolean> {
            override fun subscribe(emitter: ObservableEmitter<Boolean>) {
                LogUtil.logIfNotDebug("onFailure subscribe")
                emitter.onNext(true)
            }
        }
    }


}
