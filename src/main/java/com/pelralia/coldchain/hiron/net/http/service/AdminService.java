/*
 * Retrofit declarations for administrator management: permissions, password reset, paged admin
 * lists, areas, roles, uniqueness checks, and add, update, delete and fetch of a single admin.
 * Form posts take their arguments as an already-encoded field map. GET calls take a query map
 * instead. Each call returns an Observable of the HttpResult envelope.
 */
package com.pelralia.coldchain.hiron.net.http.service;

import io.reactivex.Observable;

import com.pelralia.coldchain.hiron.data.bean.Area;
import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.User;
import com.pelralia.coldchain.hiron.data.bean.admin.Admin;
import com.pelralia.coldchain.hiron.data.bean.admin.AdminRole;
import com.pelralia.coldchain.hiron.data.bean.admin.EditAdmin;
import com.pelralia.coldchain.hiron.net.http.HttpResult;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 管理员相关
 */
public interface AdminService {
    /**
     * Returns its data typed as User, the same type login returns.
     */
    @FormUrlEncoded
    @POST("api/home/admin/getPermission")
    Observable<HttpResult<User>> getPermission(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Same path and shape as AccountService.resetPwd.
     */
    @FormUrlEncoded
    @POST("api/home/admin/resetPwd")
    Observable<HttpResult> resetPwd(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Result wraps the Admin items of a list response.
     */
    @FormUrlEncoded
    @POST("api/home/admin/list")
    Observable<HttpResult<Result<Admin>>> getAdminList(@FieldMap(encoded = true) Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/home/admin/listArea")
    Observable<HttpResult<List<Area>>> getAreaList(@FieldMap(encoded = true) Map<String, Object> params);


    /**
     * A GET, so the params map becomes the query string instead of a form body.
     */
    @GET("api/home/admin/listAllArea")
    Observable<HttpResult<List<Area>>> getAreaAll(@QueryMap(encoded = true) Map<String, Object> params);

    /**
     * The Boolean payload carries the server's answer to the uniqueness check.
     */
    @FormUrlEncoded
    @POST("api/home/admin/checkUnique")
    Observable<HttpResult<Boolean>> checkUnique(@FieldMap(encoded = true) Map<String, Object> params);

    @GET("api/home/role/list")
    Observable<HttpResult<List<AdminRole>>> getRoleList(@QueryMap(encoded = true) Map<String, Object> params);

    /**
     * Add, update and delete return a bare HttpResult with no typed payload.
     */
    @FormUrlEncoded
    @POST("api/home/admin/add")
    Observable<HttpResult> addAdmin(@FieldMap(encoded = true) Map<String, Object> params);


    @FormUrlEncoded
    @POST("api/home/admin/update")
    Observable<HttpResult> editAdmin(@FieldMap(encoded = true) Map<String, Object> params);




    @FormUrlEncoded
    @POST("api/home/admin/delete")
    Observable<HttpResult> deleteAdmin(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Fetches one admin as EditAdmin, the type the edit screen data is decoded into.
     */
    @GET("api/home/admin/getById")
    Observable<HttpResult<EditAdmin>> getAdminInfo(@QueryMap(encoded = true) Map<String, Object> params);




}
