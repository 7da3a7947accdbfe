/*
 * Retrofit declarations for device detail, a paged device list, and temperature and humidity chart
 * data.
 */
package com.pelralia.coldchain.hiron.net.http.service;

import io.reactivex.Observable;

import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.Temperature;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceDetail;
import com.pelralia.coldchain.hiron.data.bean.device.FreezerDevice;
import com.pelralia.coldchain.hiron.net.http.HttpResult;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 设备相关
 */
public interface DeviceService {

    /**
     * A GET with a query map, while the list and temperature calls below post form fields.
     */
    @GET("api/home/device/detail")
    Observable<HttpResult<DeviceDetail>> getDeviceDetail(@QueryMap(encoded = true) Map<String,
            Object> params);
    /**
     * 设备列表
     */
    @FormUrlEncoded
    @POST("api/home/device/list")
    Observable<HttpResult<Result<FreezerDevice>>> getDeviceList(@FieldMap(encoded = true) Map<String, Object> params);
    /**
     * 设备温湿度信息
     */

    @FormUrlEncoded
    @POST("api/home/device/getTempChart/")
    Observable<HttpResult<List<Temperature>>> getTempList(@FieldMap(encoded = true) Map<String, Object> params);

}
