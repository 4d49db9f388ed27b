/*
 * A lazily made singleton whose create() builds a fresh Retrofit on every call, with Gson for
 * bodies and the RxJava call adapter so service methods can return Observables like those
 * HttpAsync moves between threads.
 */
package com.norvaza.lingxiang.url;

import android.content.Context;

import com.norvaza.lingxiang.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit services of the backend whose address is the base_url string resource.
 */
public class OkHttpSet {

    private static OkHttpSet instance;

    public static synchronized OkHttpSet getInstance() {
        if (instance == null) {
            instance = new OkHttpSet();
        }
        return instance;
    }

    public <T> T create(Class<T> service, Context context) {
        // Retrofit rejects a base URL whose path doesn't end in '/', so base_url must end with
        // one.
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }
}
