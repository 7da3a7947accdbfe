package com.pelralia.coldchain.hiron.net.http.service;

import io.reactivex.Observable;

import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.aftersale.RecordBean;
import com.pelralia.coldchain.hiron.data.bean.aftersale.RecordDetialBean;
import com.pelralia.coldchain.hiron.net.http.HttpResult;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 售后服务
 */
public interface AfterSaleService {
    /**
     * 售后服务列表
     */
    @GET("api/home/after/sale/list")
    Observable<HttpResult<Result<RecordBean>>> getAfterSaleList(@QueryMap(encoded = true) Map<String, Object> params);

    /**
     * 售后服务详情
     */
    @GET("api/home/after/sale/detail")
    Observable<HttpResult<RecordDetialBean>> getAfterSaleDetail(@QueryMap(encoded = true) Map<String, Object> params);

    /**
     * 售后服务资产编码
     */
    @GET("api/home/after/sale/zcCode/list")
    Observable<HttpResult<List<String>>> getAssetsList(@QueryMap(encoded = true) Map<String, Object> params);

    /**
     * 售后服务添加
     */
    @FormUrlEncoded
    @POST("api/home/after/sale/add")
    Observable<HttpResult> afterSaleAdd(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * 售后服务评论
     */
    @FormUrlEncoded
    @POST("api/home/after/sale/comment/add")
    Observable<HttpResult> afterSaleComment(@FieldMap(encoded = true) Map<String, Object> params);
}
