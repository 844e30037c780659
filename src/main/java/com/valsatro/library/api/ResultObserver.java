/*
 * Maps each emitted response either to a success callback or to an ApiException sent to the
 * ErrorHandler given at construction. onNext treats the value as a BaseResult and branches on its
 * code, while onError sorts transport failures by HTTP status. Subclasses supply onSuccess and may
 * override showError.
 */
package com.valsatro.library.api;

import com.valsatro.library.base.ErrorHandler;
import com.valsatro.library.bean.BaseResult;
import com.valsatro.library.util.LogUtil;

import retrofit2.HttpException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class ResultObserver<T>  implements Observer<T> {

    private ErrorHandler view;

    public ResultObserver(ErrorHandler v) {
        view = v;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(T t) {
        BaseResult result = null;
        try {
            // A value that is not a BaseResult throws ClassCastException, which is logged and
            // leaves result null, so it is reported as the generic failure with code 10005.
            result = (BaseResult) t;
        } catch (Exception e) {
            LogUtil.logIfNotDebug("onNext===" + e.getMessage());
        }

        if (result == null) {
            onRequestFailed();
        } else if (result.getCode() == 0) {
            onSuccess(t);
        } else if (result.getCode() == 3){
            ApiException exception = new ApiException("登录过期，请重新登录",10003);
            view.onError2(exception);
        } else {
            // Any other nonzero code shows the server's own message with code 10004.
            showError(new ApiException(result.getMsg(),10004));
        }
    }

    private void onRequestFailed() {
        showError(new ApiException("有点小问题，请稍后再试",10005));
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.logError("DefaultObserver,onError  " + e.getMessage());
        //based on HttpException
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            // Status 404 or 503 gives code 10002, while 401 falls through to the generic 10005
            // failure.
            if (((HttpException) e).code() == 404 || code >= 500) {
                showError(new ApiException("服务器出小差啦，程序员哥哥正在努力",10002));
            } else {
                onRequestFailed();
            }
        } else {
            LogUtil.logError("NO HTTP Exception " + e.getMessage());
            onRequestFailed();
        }
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(T t);

    protected void showError(ApiException exception) {
        view.onError2(exception);
    }

}
