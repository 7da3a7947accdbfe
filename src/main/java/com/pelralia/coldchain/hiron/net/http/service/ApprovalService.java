/*
 * Retrofit declarations for device-order approvals: a paged list, a single detail, and a form post
 * that processes an approval.
 */
package com.pelralia.coldchain.hiron.net.http.service;

import io.reactivex.Observable;

import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.approval.ApprovalBean;
import com.pelralia.coldchain.hiron.data.bean.approval.ApprovalDetialBean;
import com.pelralia.coldchain.hiron.net.http.HttpResult;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 设备审批
 */
public interface ApprovalService {

    /**
     * The paged list is wrapped in Result.
     */
    @GET("api/home/order/approval/list")
    Observable<HttpResult<Result<ApprovalBean>>> getApprovalList(@QueryMap(encoded = true) Map<String,
            Object> params);

    /**
     * Fetches detail for one approval chosen by the query params.
     */
    @GET("api/home/order/approval/detail")
    Observable<HttpResult<ApprovalDetialBean>> getApprovalDetial(@QueryMap(encoded = true) Map<String, Object> params);

    /**
     * A form post that performs the approval action. Its payload is typed only as a raw Result.
     */
    @FormUrlEncoded
    @POST("api/home/order/approval/process")
    Observable<HttpResult<Result>> getApprovalProcess(@FieldMap(encoded = true) Map<String, Object> params);
}
