package com.norvaza.lingxiang.url;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HttpAsync {

    /**
     * Runs a request on the io thread and delivers its result on Android's main thread.
     */
    public static <T> Observable.Transformer<T, T> ioToMainThread() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
