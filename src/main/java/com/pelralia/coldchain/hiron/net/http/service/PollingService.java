package com.pelralia.coldchain.hiron.net.http.service;

import a.a.l;

import c.w;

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
 * Retrofit interface for inspection, outlet and sales-report endpoints; every call returns an l
 * wrapping an HttpResult, and callers build the request map themselves. Query and field maps use
 * encoded = true, so Retrofit sends keys and values exactly as given, and any escaping has to be
 * done by the caller before the map is passed in.
 */
public interface PollingService {
  //上传设备信息
  @Multipart
  @POST("api/home/inspection/add")
  l<HttpResult> submitPollingInfo(@Part List<w.b_2> file);

  //提交巡检信息
  @FormUrlEncoded
  @POST("api/home/inspection/add")
  l<HttpResult> commitPollingInfo(@FieldMap(encoded = true) Map<String, Object> condition);

  //报货上传
  @FormUrlEncoded
  @POST("api/home/salesReport/submit")
  l<HttpResult> reportSubmit(@FieldMap(encoded = true) Map<String, Object> condition);

  //获取巡检详情
  @GET("api/home/inspection/detail")
  l<HttpResult<PollingDetail>> getPollingDetail(@QueryMap(encoded = true) Map<String, Object> condition);

  //获取最近一次巡检详情
  @GET("api/home/inspection/lastInspectionDetail")
  l<HttpResult<PollingDetail>> getPollingDetailByCode(@QueryMap(encoded = true) Map<String, Object> condition);


  //编辑门店信息
  @FormUrlEncoded
  @POST("api/home/outlets/update")
  l<HttpResult> editOutletsInfo(@FieldMap(encoded = true) Map<String, Object> condition);

  //编辑负责人信息
  @FormUrlEncoded
  @POST("api/home/device/updateClientInfo")
  l<HttpResult> editClientInfo(@FieldMap(encoded = true) Map<String, Object> condition);

  //添加门店信息
  @FormUrlEncoded
  @POST("api/home/outlets/add")
  l<HttpResult> addOutletsInfo(@FieldMap(encoded = true) Map<String, Object> condition);

  //获取门店详情
  @GET("api/home/outlets/getById")
  l<HttpResult<OutletsDetailBean>> outletsDetail(@QueryMap(encoded = true) Map<String, Object> condition);

  //门店查询
  @GET("api/home/outlets/list")
  l<HttpResult<SearchOutlets>> searchOutlets(@QueryMap(encoded = true) Map<String, Object> condition);

  //门店查询(不限客户)
  @GET("api/home/outlets/listWithoutClientId")
  l<HttpResult<SearchOutlets>> searchOutletsByClientId(@QueryMap(encoded = true) Map<String, Object> condition);

  //获取客户列表
  @GET("api/home/client/getClients")
  l<HttpResult<List<Client>>> getClient(@QueryMap(encoded = true) Map<String, Object> condition);

  //获取巡检资产编号识别规则
  @GET("api/home/inspection/listAssetNumberIdentificationRule")
  l<HttpResult<List<String>>> getAssetNumberIdentificationRuleResult(@QueryMap(encoded = true) Map<String, Object> condition);

  //获取快速巡检列表
  @FormUrlEncoded
  @POST("api/home/inspection/quickInspection")
  l<HttpResult<List<FastScanDevice>>> quickInspection(@FieldMap(encoded = true) Map<String, Object> condition);

  //快速巡检添加
  @FormUrlEncoded
  @POST("api/home/inspection/quickAdd")
  l<HttpResult> quickAdd(@FieldMap(encoded = true) Map<String, Object> condition);

  //获取门店下设备巡检列表
  @FormUrlEncoded
  @POST("api/home/device/listInspection")
  l<HttpResult<Result<SearchOutletsDetail>>> searchOutletsDetail(@FieldMap(encoded = true) Map<String, Object> condition);

  //获取巡检设备使用情况
  @GET("api/home/inspection/listDeviceUseStatus")
  l<HttpResult<List<DeviceState>>> getDeviceUseStatus(@QueryMap(encoded = true) Map<String, Object> condition);

  //获取销售报货商品
  @GET("api/home/salesReport/salesFeedback")
  l<HttpResult<List<ReportItemBean>>> getReportDetail(@QueryMap(encoded = true) Map<String, Object> condition);

  //获取渠道信息
  @GET("api/home/channelInformation/list")
  l<HttpResult<List<Channel>>> getChannelAll(@QueryMap(encoded = true) Map<String, Object> condition);

  //获取片区
  @GET("api/home/admin/listActualArea")
  l<HttpResult<List<Area>>> getAreaAll(@QueryMap(encoded = true) Map<String, Object> condition);

  //获取自助巡检列表
  @FormUrlEncoded
  @POST("api/home/inspection/patrolCheckList")
  l<HttpResult<Result<CheckListBean>>> getPollingCheckList(@FieldMap(encoded = true) Map<String, Object> condition);

  //自助巡检详情
  @GET("api/home/inspection/patrolCheckDetail")
  l<HttpResult<CheckDetailBean>> getPollingCheckDetail(@QueryMap(encoded = true) Map<String, Object> condition);

  //获取巡检记录
  @FormUrlEncoded
  @POST("api/home/inspection/list")
  l<HttpResult<Result<PollingRecord>>> getPollingRecord(@FieldMap(encoded = true) Map<String, Object> condition);

  //自主巡检扫码核对
  @GET("api/home/inspection/patrolCheckScan")
  l<HttpResult<PollingCheckDetail>> getPollingCheckMsg(@QueryMap(encoded = true) Map<String, Object> condition);

  //自主巡检结果提交
  @Multipart
  @POST("api/home/inspection/patrolCheck")
  l<HttpResult> getPollingCheckSubmit(@Part List<w.b_2> file);

  //获取自助巡检统计列表
  @GET("api/home/dataCenter/selfPatrolCheckData")
  l<HttpResult<List<CheckSummerBean>>> getPollingCheckSummer(@QueryMap(encoded = true) Map<String, Object> condition);


  //便利店搜索
  @GET("api/home/outlets/convenienceStores")
  l<HttpResult<ConvenienceStores>> searchConvenienceStores(@QueryMap(encoded = true) Map<String, Object> condition);

  /**
   * Looks a device up by a scanned QR, bar or RFID code; RfidScannerActivity passes the NFC tag
   * uid through ScanPresenter, with the colons already stripped.
   */
  @FormUrlEncoded
  @POST("api/home/device/qrBarRfidInspection")
  l<HttpResult<ScanResultInfo>>  getScanResult(@FieldMap(encoded = true) Map<String, Object> condition);

  //获取投放业务设备详情
  @GET("api/home/device/displayScan")
  l<HttpResult<ScanResultInfoForDisplay>>  getScanResultForDisplay(@QueryMap(encoded = true) Map<String, Object> condition);

  //扫描客户码详情
  @FormUrlEncoded
  @POST("api/home/salesReport/qrBarOutlets")
  l<HttpResult<ReportShopBean>>  getScanResultForReport(@FieldMap(encoded = true) Map<String, Object> condition);

}
