/*
 * Retrofit declarations for the data-center screens, all as GET requests with an already-encoded
 * query map. They cover device statistics charts, colors, device map locations, patrol and
 * inspection data, and alarm charts, each wrapped in the HttpResult envelope.
 */
package com.pelralia.coldchain.hiron.net.http.service;

import io.reactivex.Observable;

import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceAlarmInfo;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceDataList;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceInspection;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceInspectionYeWuYuan;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceLocation;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DevicesAreaDataItem;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DevicesDataCheckItem;
import com.pelralia.coldchain.hiron.net.http.HttpResult;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 数据相关
 */
public interface DataService {

    /**
     * Returns a single DeviceDataList object, not a list.
     */
    @GET("api/home/dataCenter/getDeviceDataChart")
    Observable<HttpResult<DeviceDataList>> getDeviceStatistics(@QueryMap(encoded = true) Map<String,
            Object> params);

    /**
     * Colors come back as plain strings.
     */
    @GET("api/home/dataCenter/colors")
    Observable<HttpResult<List<String>>> getColors(@QueryMap(encoded = true) Map<String,
            Object> params);

    /**
     * One DeviceLocation per device for the map view.
     */
    @GET("api/home/dataCenter/getDeviceLocationData")
    Observable<HttpResult<List<DeviceLocation>>> getDeviceMap(@QueryMap(encoded = true) Map<String,
            Object> params);

    /**
     * Patrol check data for the current request.
     */
    @GET("api/home/dataCenter/patrolCheckData")
    Observable<HttpResult<List<DevicesDataCheckItem>>> getDeviceCheckData(@QueryMap(encoded = true) Map<String,
            Object> params);

    /**
     * Same item type as the previous call, on a separate "next" path, so the params choose what
     * comes next.
     */
    @GET("api/home/dataCenter/nextPatrolCheckData")
    Observable<HttpResult<List<DevicesDataCheckItem>>> nextDeviceCheckData(@QueryMap(encoded = true) Map<String,
            Object> params);

    /**
     * Inspection devices are decoded as DeviceInspectionYeWuYuan items.
     */
    @GET("api/home/dataCenter/inspectionDevice")
    Observable<HttpResult<List<DeviceInspectionYeWuYuan>>> getDeviceDataYeWuYuan(@QueryMap(encoded = true) Map<String,
            Object> params);

    //巡检
    @GET("api/home/dataCenter/listInspection")
    Observable<HttpResult<List<DeviceInspection>>> getDeviceListInspection(@QueryMap(encoded = true) Map<String,
            Object> params);

    //巡检
    @GET("api/home/dataCenter/getInspectionData")
    Observable<HttpResult<List<DevicesAreaDataItem>>> getDeviceInspectionData(@QueryMap(encoded = true) Map<String,
            Object> params);


    /**
     * The alarm chart returns one DeviceAlarmInfo object.
     */
    @GET("api/home/dataCenter/getAlarmChart")
    Observable<HttpResult<DeviceAlarmInfo>> getAlarmData(@QueryMap(encoded = true) Map<String,
            Object> params);
}
