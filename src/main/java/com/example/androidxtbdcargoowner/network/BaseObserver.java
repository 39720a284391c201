package com.example.androidxtbdcargoowner.network;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Hands every reply to onSuccess (the screens check its code themselves) and every failure to
 * onFailure with a text to show.
 */
public abstract class BaseObserver<T> extends Subscriber<T> {

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        String errorMsg;
        if (e instanceof HttpException) {
            errorMsg = "服务器异常(" + ((HttpException) e).code() + ")";
        } else if (e instanceof IOException) {
            errorMsg = "网络连接失败，请检查网络";
        } else {
            errorMsg = String.valueOf(e.getMessage());
        }
        onFailure(e, errorMsg);
    }

    @Override
    public void onCompleted() {
    }

    protected abstract void onSuccess(T t);

    protected abstract void onFailure(Throwable e, String errorMsg);
}
