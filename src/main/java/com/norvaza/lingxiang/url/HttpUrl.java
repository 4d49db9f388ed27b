/*
 * Declares the backend endpoints as Retrofit POST calls, each returning an rx Observable. Request
 * objects are sent as the body, and calls that need a login pass the token in the "token" header.
 */
package com.norvaza.lingxiang.url;

import com.norvaza.lingxiang.bean.BaseBean;
import com.norvaza.lingxiang.bean.ChuanCan;
import com.norvaza.lingxiang.bean.LoginBean;
import com.norvaza.lingxiang.bean.TableBean;
import com.norvaza.lingxiang.bean.productBean;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface HttpUrl {

    @POST("login/phoneCode")
    Observable<BaseBean> loginCode(@Body ChuanCan t);

    @POST("login/registerPhoneCode")
    Observable<BaseBean<LoginBean>> CodeLogin(@Body ChuanCan t);

    @POST("product/clickProduct")
    Observable<BaseBean<LoginBean>> clickProduct(@Header("token") String token, @Body ChuanCan t);

    @POST("user/getTableInfo")
    Observable<TableBean> getTableInfo(@Header("token") String token);

    /**
     * The untyped Map is serialised as the whole request body.
     */
    @POST("user/saveTable")
    Observable<BaseBean<LoginBean>> saveTable(@Header("token") String token, @Body Map t);

    @POST("product/list")
    Observable<productBean> productlist(@Header("token") String token, @Body ChuanCan t);

}
