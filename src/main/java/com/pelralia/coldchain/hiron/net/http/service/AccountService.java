/*
 * Retrofit declarations for the login and password-reset form posts, each returning an Observable
 * of the server's HttpResult envelope.
 */
package com.pelralia.coldchain.hiron.net.http.service;

import io.reactivex.Observable;

import com.pelralia.coldchain.hiron.data.bean.User;
import com.pelralia.coldchain.hiron.net.http.HttpResult;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 登录，修改密码
 */
public interface AccountService {
    /**
     * encoded = true means map keys and values are sent as given, with no further URL encoding.
     */
    @FormUrlEncoded
    @POST("api/home/admin/login")
    Observable<HttpResult<User>> login(@FieldMap(encoded = true) Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/home/admin/resetPwd")
    Observable<HttpResult> resetPwd(@FieldMap(encoded = true) Map<String, Object> params);

}
