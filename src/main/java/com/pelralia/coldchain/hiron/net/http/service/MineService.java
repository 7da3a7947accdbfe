/*
 * Retrofit declarations for the personal section: suggestion upload, password change, messages,
 * feedback and a version check.
 */
package com.pelralia.coldchain.hiron.net.http.service;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import com.pelralia.coldchain.hiron.data.bean.Message;
import com.pelralia.coldchain.hiron.data.bean.MessageDetail;
import com.pelralia.coldchain.hiron.data.bean.VersionItem;
import com.pelralia.coldchain.hiron.net.http.HttpResult;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

public interface MineService {

    /**
     * A multipart post; each MultipartBody.Part in the list is sent as one part of the body.
     */
    @Multipart
    @POST("api/home/suggestion/add")
    Observable<HttpResult> submitSuggest(@Part List<MultipartBody.Part> list);

    /**
     * Distinct from the resetPwd path used in AccountService and AdminService.
     */
    @FormUrlEncoded
    @POST("api/home/admin/updatePassword")
    Observable<HttpResult> updatePassword(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Uses the same path as the login call, here as a GET with query parameters.
     */
    @GET("api/home/admin/login")
    Observable<HttpResult<List<Message>>> getMessageList(@QueryMap(encoded = true) Map<String, Object> params);

    /**
     * Also the login path, typed as a list of MessageDetail.
     */
    @GET("api/home/admin/login")
    Observable<HttpResult<List<MessageDetail>>> getMessageDetail(@QueryMap(encoded = true) Map<String, Object> params);

    /**
     * A form post to the login path whose response has no typed payload.
     */
    @FormUrlEncoded
    @POST("api/home/admin/login")
    Observable<HttpResult> feedBack(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Takes no parameters. The relative path resolves against the base URL the Retrofit instance
     * is built with.
     */
    @GET("files/hairong-version.json")
    Observable<HttpResult<List<VersionItem>>> checkUpdate();

}
