/*
 * Callbacks through which AlarmTypeMsgPresenter returns alarm lists, device details and the
 * read-all outcome to the screen, each called on the main thread.
 */
package com.pelralia.coldchain.hiron.ui.activity.alarm.msg;

import com.pelralia.coldchain.hiron.data.bean.alarm.AlarmTypeMsgBean;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceDetail;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface AlarmTypeMsgView extends BaseView {

    //显示报警信息
    void showAlarmMsgs(List<AlarmTypeMsgBean> result, boolean isRefresh,String error);
    //显示设备详细
    void showDeviceDetail(DeviceDetail detail);
    //显示全部设置已读操作
    void showReadAllResult(boolean isRead);
}
