/*
 * Declares the Retrofit endpoints for delivery sign-off: one scan lookup and three GET list
 * queries, for pending devices, for the latest delivery's pending and signed items, and for past
 * sign records. A single form-encoded POST confirms signing in a batch. Each endpoint takes one
 * parameter map and returns an RxJava Observable of HttpResult.
 */
package com.pelralia.coldchain.hiron.net.http.service;

import io.reactivex.Observable;

import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.sign.SignDetailBean;
import com.pelralia.coldchain.hiron.data.bean.sign.SignDevicesBean;
import com.pelralia.coldchain.hiron.data.bean.sign.SignRecordBean;
import com.pelralia.coldchain.hiron.data.bean.sign.SignScanResultBean;
import com.pelralia.coldchain.hiron.net.http.HttpResult;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * As in the polling service, maps are sent with encoded = true, so values must already be
 * percent-encoded. The three list calls wrap their beans in Result, and the confirm call returns
 * an untyped HttpResult.
 */
public interface SignService {


  /**
   * 扫码签收
   */
  @GET("api/home/order/signScan")
  Observable<HttpResult<SignScanResultBean>>  getScanResult(@QueryMap(encoded = true) Map<String, Object> condition);

  /**
   * 扫码签收-查询所有待签收设备
   */
  @GET("api/home/order/detailList")
  Observable<HttpResult<Result<SignDetailBean>>> getSignAllList(@QueryMap(encoded = true) Map<String, Object> condition);

  /**
   * 扫码签收-查询最近一次送货待签收记录和已签收记录
   */
  @GET("api/home/order/signList")
  Observable<HttpResult<Result<SignDevicesBean>>> getSignAndNeedSignList(@QueryMap(encoded = true) Map<String, Object> condition);

  /**
   * 扫码签收-查询送货签收记录
   */
  @GET("api/home/order/signRecord")
  Observable<HttpResult<Result<SignRecordBean>>> getSignRecordList(@QueryMap(encoded = true) Map<String, Object> condition);

  /**
   * 扫码签收-批量确认签收
   */
  @FormUrlEncoded
  @POST("api/home/order/sign")
  Observable<HttpResult> getSureSign(@FieldMap(encoded = true) Map<String, Object> condition);

}
