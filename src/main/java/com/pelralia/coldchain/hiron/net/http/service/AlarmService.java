/*
 * Retrofit declarations for alarm records and alarm messages. They cover listing alarms, per-area
 * bar data, messages by type, message summaries, and marking one or all messages read.
 */
package com.pelralia.coldchain.hiron.net.http.service;

import io.reactivex.Observable;

import com.pelralia.coldchain.hiron.data.bean.AlarmBarItem;
import com.pelralia.coldchain.hiron.data.bean.AlarmInfo;
import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.alarm.AlarmTypeMsgBean;
import com.pelralia.coldchain.hiron.data.bean.alarm.AlarmTypeMsgSummaryBean;
import com.pelralia.coldchain.hiron.net.http.HttpResult;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 故障
 */
public interface AlarmService {
    /**
     * A form post, unlike the other list calls here, which use GET with a query map.
     */
    @FormUrlEncoded
    @POST("api/home/alarm/list")
    Observable<HttpResult<Result<AlarmInfo>>> getAlarmList(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Returns one AlarmBarItem per entry for bar-chart data grouped by area.
     */
    @GET("api/home/alarm/areaData")
    Observable<HttpResult<List<AlarmBarItem>>> getAlarmBar(@QueryMap(encoded = true) Map<String, Object> params);

    /**
     * Paged messages, wrapped in Result, for whatever type filter the params carry.
     */
    @GET("api/home/alarmMessage/list")
    Observable<HttpResult<Result<AlarmTypeMsgBean>>> getAlarmMsgByType(@QueryMap(encoded = true) Map<String, Object> params);

    /**
     * A list of summary items rather than a paged Result.
     */
    @GET("api/home/alarmMessage/summary")
    Observable<HttpResult<List<AlarmTypeMsgSummaryBean>>> getAlarmSummary(@QueryMap(encoded = true) Map<String, Object> params);

    /**
     * Marks a single message read. The response body carries no typed payload.
     */
    @FormUrlEncoded
    @POST("api/home/alarmMessage/read")
    Observable<HttpResult> readSingleMsg(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Marks all messages read in one call, also with an untyped envelope.
     */
    @FormUrlEncoded
    @POST("api/home/alarmMessage/allRead")
    Observable<HttpResult> readAllMsg(@FieldMap(encoded = true) Map<String, Object> params);
}
