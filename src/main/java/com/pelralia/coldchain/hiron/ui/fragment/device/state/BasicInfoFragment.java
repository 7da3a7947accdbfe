/*
 * Shows a device's basic attributes as labelled rows and lets the user open the device's display
 * image. Data comes first from the hosting DeviceDetailActivity when the views are built, and
 * later from DeviceInfo events on the bus, both through showDeviceInfo. Tapping the display-image
 * row asks ScanResultPresenter to look up the asset number. The presenter's callback,
 * showScanResult, then opens a full-screen photo viewer. The fragment acts as its own
 * ScanResultView and stays registered on the bus from initViews until onDestroyView.
 */
package com.pelralia.coldchain.hiron.ui.fragment.device.state;

import com.pelralia.coldchain.hiron.app.AppConfig;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.bus.BusEvent;
import com.pelralia.coldchain.hiron.bus.EventBus;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceInfo;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfoForDisplay;
import com.pelralia.coldchain.hiron.ui.activity.common.BigPhoto2Activity;
import com.pelralia.coldchain.hiron.ui.activity.device.DeviceDetailActivity;
import com.pelralia.coldchain.hiron.ui.adapter.viewpager.DeviceDetailAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.fragment.device.request.ScanResultPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.device.view.ScanResultView;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基础信息
 */

public class BasicInfoFragment extends BaseFragment<ScanResultPresenter,ScanResultView> implements ScanResultView{

    public static BasicInfoFragment newInstance() {
        return new BasicInfoFragment();
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_basic_info;
    }
    
    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // The subscriber is marked sticky, so an event posted earlier may arrive on registration
        // and refill the rows through the same method.
        EventBus.getDefaultBus().register(this);
        // The cast assumes the host is a DeviceDetailActivity; any other host throws
        // ClassCastException here.
        DeviceDetailActivity activity = (DeviceDetailActivity) getActivity();
        if (activity != null) {
            showDeviceInfo(activity.getDeviceInfo());
        }
        // The general layout shows the location address in place of the GPRS vendor code, and the
        // other layout does the reverse, so exactly one of the two rows is visible.
        if(DeviceDetailAdapter.readIsGeneral(getArguments())){
            view.findViewById(R.id.mit_gprs_vendor_code).setVisibility(View.GONE);
            view.findViewById(R.id.mit_location_address).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.mit_gprs_vendor_code).setVisibility(View.VISIBLE);
            view.findViewById(R.id.mit_location_address).setVisibility(View.GONE);
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(BusEvent event) {
        //接收EventBus发布的设备信息并刷新显示
        if (event != null && event.getValue() != null) {
            // Bus values of any other type are ignored.
            if (event.getValue() instanceof DeviceInfo) {
                showDeviceInfo((DeviceInfo) event.getValue());
            }
        }
    }
    
    @Override
    public void onDestroyView() {
        // Pairs with the register call in initViews.
        EventBus.getDefaultBus().unregister(this);
        super.onDestroyView();
    }
    
    private void showDeviceInfo(final DeviceInfo info) {
        View view = getView();
        // Returns when the view is not yet created or is already gone, so an event arriving
        // outside the view's lifetime changes nothing.
        if (view == null || info == null) {
            return;
        }
        ((MessageTextItem) view.findViewById(R.id.mit_brand)).setValue(info.getBrand());
        ((MessageTextItem) view.findViewById(R.id.mit_freezer_mode)).setValue(info.getFreezerModel());
        ((MessageTextItem) view.findViewById(R.id.mit_product_name)).setValue(info.getAssetsClass());
        ((MessageTextItem) view.findViewById(R.id.mit_product_code)).setValue(info.getDeviceNumber());
        ((MessageTextItem) view.findViewById(R.id.mit_asset_number)).setValue(info.getAssetNumber());
        ((MessageTextItem) view.findViewById(R.id.mit_chip_number)).setValue(info.getChipNumber());
        ((MessageTextItem) view.findViewById(R.id.mit_asset_attributes)).setValue(info.getAssetProperties());
        ((MessageTextItem) view.findViewById(R.id.mit_delivery_years)).setValue(info.getPutOnYear());
        ((MessageTextItem) view.findViewById(R.id.mit_gprs_vendor_code)).setValue(info.getTerminalSN());
        ((MessageTextItem) view.findViewById(R.id.mit_location_address)).setValue(info.getLocationAddress());
        //点击查看展示图片
        MessageTextItem viewLookShow = ((MessageTextItem) view.findViewById(R.id.mit_diaplayimg_look));
        viewLookShow.setValue(getResources().getString(R.string.show));
        viewLookShow.getValueTextView().setTextColor(getResources().getColor(R.color.green_bg));
        //点击按钮事件,查看展示图片
        viewLookShow.getValueTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The asset number serves as the scan code. The host activity is cast to
                // BaseActivity for the presenter's lifecycle binding, toasts and resources.
                presenter.loadScanResult((BaseActivity) getActivity(),info.getAssetNumber());
            }
        });
    }

    @Override
    public void showScanResult(ScanResultInfoForDisplay result) {
        Photo photo = new Photo();
        photo.setName(result.getImageName());
        // The image name is appended straight to AppConfig.photoUrl with no separator added.
        photo.setPhotoPath(AppConfig.photoUrl+result.getImageName());
        ArrayList<Photo> arrayList = new ArrayList<>();
        arrayList.add(photo);
        // Opens the viewer on a one-photo list at index 0, titled with the display_contont string.
        BigPhoto2Activity.start(getActivity(), arrayList, false,0,getResources().getString(R.string.display_contont));
    }

    @Override
    protected ScanResultPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new ScanResultPresenter();
    }

    @Override
    protected ScanResultView createView() {
        // The fragment itself receives the presenter's callbacks.
        return this;
    }
}
