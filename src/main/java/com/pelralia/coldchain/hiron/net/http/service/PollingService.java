/*
 * Declares the Retrofit endpoints for store inspection, quick and self-service inspection, sales
 * reporting, outlet and client management, and scan lookups. Each returns an RxJava Observable
 * that emits once the HTTP call completes. Every method takes a single argument: a map of query
 * parameters or form fields, or a list of multipart parts for the two upload calls. Reads use GET
 * with query maps, while writes and several list lookups use form-encoded POST. Responses are
 * wrapped in HttpResult, typed with the payload bean where data comes back, and some payloads are
 * further wrapped in Result. Retrofit generates the implementation, and the Observable return type
 * needs an RxJava 2 call adapter registered with it.
 */
package com.pelralia.coldchain.hiron.net.http.service;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import com.pelralia.coldchain.hiron.data.bean.Area;
import com.pelralia.coldchain.hiron.data.bean.Channel;
import com.pelralia.coldchain.hiron.data.bean.Client;
import com.pelralia.coldchain.hiron.data.bean.ReportItemBean;
import com.pelralia.coldchain.hiron.data.bean.ReportShopBean;
import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.check.CheckDetailBean;
import com.pelralia.coldchain.hiron.data.bean.check.CheckListBean;
import com.pelralia.coldchain.hiron.data.bean.check.CheckSummerBean;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceState;
import com.pelralia.coldchain.hiron.data.bean.fastpolling.FastScanDevice;
import com.pelralia.coldchain.hiron.data.bean.polling.ConvenienceStores;
import com.pelralia.coldchain.hiron.data.bean.polling.OutletsDetailBean;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingCheckDetail;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingDetail;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingRecord;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfoForDisplay;
import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutlets;
import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutletsDetail;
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

/**
 * All map parameters are marked encoded = true, so Retrofit puts keys and values into the query
 * string or form body as given, without percent-encoding them. Callers must encode reserved
 * characters such as spaces, ampersands or equals signs themselves, or a value like "a&b=c" would
 * split into extra parameters. Retrofit turns map values into strings and throws an exception for
 * a null key or value in these maps. submitPollingInfo and commitPollingInfo post to the same
 * inspection add path, one as multipart parts and one as a plain form, so that route receives both
 * request shapes.
 */
public interface PollingService {
  //上传设备信息
  @Multipart
  @POST("api/home/inspection/add")
  Observable<HttpResult> submitPollingInfo(@Part List<MultipartBody.Part> file);

  //提交巡检信息
  @FormUrlEncoded
  @POST("api/home/inspection/add")
  Observable<HttpResult> commitPollingInfo(@FieldMap(encoded = true) Map<String, Object> condition);

  //报货上传
  @FormUrlEncoded
  @POST("api/home/salesReport/submit")
  Observable<HttpResult> reportSubmit(@FieldMap(encoded = true) Map<String, Object> condition);

  //获取巡检详情
  @GET("api/home/inspection/detail")
  Observable<HttpResult<PollingDetail>> getPollingDetail(@QueryMap(encoded = true) Map<String, Object> condition);

  //获取最近一次巡检详情
  @GET("api/home/inspection/lastInspectionDetail")
  Observable<HttpResult<PollingDetail>> getPollingDetailByCode(@QueryMap(encoded = true) Map<String, Object> condition);


  //编辑门店信息
  @FormUrlEncoded
  @POST("api/home/outlets/update")
  Observable<HttpResult> editOutletsInfo(@FieldMap(encoded = true) Map<String, Object> condition);

  //编辑负责人信息
  @FormUrlEncoded
  @POST("api/home/device/updateClientInfo")
  Observable<HttpResult> editClientInfo(@FieldMap(encoded = true) Map<String, Object> condition);

  //添加门店信息
  @FormUrlEncoded
  @POST("api/home/outlets/add")
  Observable<HttpResult> addOutletsInfo(@FieldMap(encoded = true) Map<String, Object> condition);

  //获取门店详情
  @GET("api/home/outlets/getById")
  Observable<HttpResult<OutletsDetailBean>> outletsDetail(@QueryMap(encoded = true) Map<String, Object> condition);

  //门店查询
  @GET("api/home/outlets/list")
  Observable<HttpResult<SearchOutlets>> searchOutlets(@QueryMap(encoded = true) Map<String, Object> condition);

  //门店查询(不限客户)
  @GET("api/home/outlets/listWithoutClientId")
  Observable<HttpResult<SearchOutlets>> searchOutletsByClientId(@QueryMap(encoded = true) Map<String, Object> condition);

  //获取客户列表
  @GET("api/home/client/getClients")
  Observable<HttpResult<List<Client>>> getClient(@QueryMap(encoded = true) Map<String, Object> condition);

  //获取巡检资产编号识别规则
  @GET("api/home/inspection/listAssetNumberIdentificationRule")
  Observable<HttpResult<List<String>>> getAssetNumberIdentificationRuleResult(@QueryMap(encoded = true) Map<String, Object> condition);

  //获取快速巡检列表
  @FormUrlEncoded
  @POST("api/home/inspection/quickInspection")
  Observable<HttpResult<List<FastScanDevice>>> quickInspection(@FieldMap(encoded = true) Map<String, Object> condition);

  //快速巡检添加
  @FormUrlEncoded
  @POST("api/home/inspection/quickAdd")
  Observable<HttpResult> quickAdd(@FieldMap(encoded = true) Map<String, Object> condition);

  //获取门店下设备巡检列表
  @FormUrlEncoded
  @POST("api/home/device/listInspection")
  Observable<HttpResult<Result<SearchOutletsDetail>>> searchOutletsDetail(@FieldMap(encoded = true) Map<String, Object> condition);

  //获取巡检设备使用情况
  @GET("api/home/inspection/listDeviceUseStatus")
  Observable<HttpResult<List<DeviceState>>> getDeviceUseStatus(@QueryMap(encoded = true) Map<String, Object> condition);

  //获取销售报货商品
  @GET("api/home/salesReport/salesFeedback")
  Observable<HttpResult<List<ReportItemBean>>> getReportDetail(@QueryMap(encoded = true) Map<String, Object> condition);

  //获取渠道信息
  @GET("api/home/channelInformation/list")
  Observable<HttpResult<List<Channel>>> getChannelAll(@QueryMap(encoded = true) Map<String, Object> condition);

  //获取片区
  @GET("api/home/admin/listActualArea")
  Observable<HttpResult<List<Area>>> getAreaAll(@QueryMap(encoded = true) Map<String, Object> condition);

  //获取自助巡检列表
  @FormUrlEncoded
  @POST("api/home/inspection/patrolCheckList")
  Observable<HttpResult<Result<CheckListBean>>> getPollingCheckList(@FieldMap(encoded = true) Map<String, Object> condition);

  //自助巡检详情
  @GET("api/home/inspection/patrolCheckDetail")
  Observable<HttpResult<CheckDetailBean>> getPollingCheckDetail(@QueryMap(encoded = true) Map<String, Object> condition);

  //获取巡检记录
  @FormUrlEncoded
  @POST("api/home/inspection/list")
  Observable<HttpResult<Result<PollingRecord>>> getPollingRecord(@FieldMap(encoded = true) Map<String, Object> condition);

  //自主巡检扫码核对
  @GET("api/home/inspection/patrolCheckScan")
  Observable<HttpResult<PollingCheckDetail>> getPollingCheckMsg(@QueryMap(encoded = true) Map<String, Object> condition);

  //自主巡检结果提交
  @Multipart
  @POST("api/home/inspection/patrolCheck")
  Observable<HttpResult> getPollingCheckSubmit(@Part List<MultipartBody.Part> file);

  //获取自助巡检统计列表
  @GET("api/home/dataCenter/selfPatrolCheckData")
  Observable<HttpResult<List<CheckSummerBean>>> getPollingCheckSummer(@QueryMap(encoded = true) Map<String, Object> condition);


  //便利店搜索
  @GET("api/home/outlets/convenienceStores")
  Observable<HttpResult<ConvenienceStores>> searchConvenienceStores(@QueryMap(encoded = true) Map<String, Object> condition);

  /**
   * Posts the scanned code's fields to the device qrBarRfidInspection endpoint and returns a
   * ScanResultInfo, the same type that RfidScannerActivity.showScanResult forwards to the result
   * screen. Unlike getScanResultForDisplay just below, which is a GET with a query map, this
   * lookup is a form-encoded POST, so its values travel in the request body rather than in the
   * URL. Because encoded = true is set, those values must already be percent-encoded.
   */
  @FormUrlEncoded
  @POST("api/home/device/qrBarRfidInspection")
  Observable<HttpResult<ScanResultInfo>>  getScanResult(@FieldMap(encoded = true) Map<String, Object> condition);

  //获取投放业务设备详情
  @GET("api/home/device/displayScan")
  Observable<HttpResult<ScanResultInfoForDisplay>>  getScanResultForDisplay(@QueryMap(encoded = true) Map<String, Object> condition);

  //扫描客户码详情
  @FormUrlEncoded
  @POST("api/home/salesReport/qrBarOutlets")
  Observable<HttpResult<ReportShopBean>>  getScanResultForReport(@FieldMap(encoded = true) Map<String, Object> condition);

}
