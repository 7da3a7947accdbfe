/*
 * Displays a scan result and lets permitted users change its client or outlet before going on.
 * initViews reads the ScanResultInfo from the intent, fills every MessageTextItem through
 * showInfo, wires the edit rows only when canUpdate is set, and asks PollingPresenter for the
 * channel list. Client edits come back from EditClientInfoActivity already saved and simply
 * replace resultInfo. Outlet choices are applied to a clone, sent with editClientInfo2, and copied
 * into resultInfo in showProgress only on success. The confirm button passes the current
 * resultInfo on to ScanResultMsgNextActivity.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.Channel;
import com.pelralia.coldchain.hiron.data.bean.EditOutletsInfo;
import com.pelralia.coldchain.hiron.data.bean.PickerViewBean;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutletsItem;
import com.pelralia.coldchain.hiron.ui.activity.scan.channelchoose.ChannelChooseActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.polling.PollingPresenter;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.ChannelView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.StringHelper;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描结果：冰柜、客户和网点信息
 * <p>
 * Shows the freezer found by a scan, an RFID tag or a typed asset number. When the server allows
 * it (canUpdate) the client and the outlet can be changed here; "next" opens the inspection form
 * with the same info.
 */
public class ScanResultMsgActivity extends BaseActivity<PollingPresenter, ChannelView>
        implements View.OnClickListener, ChannelView {

    /**
     * Request code for EditClientInfoActivity; it only has to differ from REQUEST_OUTLETS.
     */
    private static final int REQUEST_EDIT_CLIENT = 1;
    // OutletsListActivity.start always asks with code 5.
    private static final int REQUEST_OUTLETS = 5;

    /**
     * The info currently shown and passed on. It is replaced as a whole and never changed in
     * place.
     */
    private ScanResultInfo resultInfo;
    /**
     * The outlet choice being saved; it replaces resultInfo only once the server accepted it.
     */
    private ScanResultInfo pendingInfo;

    /**
     * titleRes is a string resource id for the title; resultInfo travels as a parcelable extra
     * under scanResultInfo.
     */
    public static void start(Context context, int titleRes, ScanResultInfo resultInfo) {
        Intent intent = new Intent(context, ScanResultMsgActivity.class);
        intent.putExtra("titleRes", titleRes);
        intent.putExtra("scanResultInfo", resultInfo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_result_msg;
    }

    @Override
    protected PollingPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new PollingPresenter();
    }

    @Override
    protected ChannelView getView() {
        return this;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        resultInfo = getIntent().getParcelableExtra("scanResultInfo");
        // Without a result there is nothing to show, so the screen closes before any view is
        // touched.
        if (resultInfo == null) {
            finish();
            return;
        }
        // R.string.scan is the fallback title when the caller gave none.
        initTitleBar(getIntent().getIntExtra("titleRes", R.string.scan));
        findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_confirm).setOnClickListener(this);
        // Without canUpdate the client and outlet rows get no click listener, and that is what
        // makes them read-only.
        if (resultInfo.isCanUpdate()) {
            findViewById(R.id.mit_client_name).setOnClickListener(this);
            findViewById(R.id.mit_outlets_name).setOnClickListener(this);
        }
        showInfo();
        // Loaded every time the page opens; the reply arrives in showChannels.
        presenter.loadChannels(this);
    }

    private void initTitleBar(int titleRes) {
        TextView tvTitle = (TextView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        tvTitle.setText(getResources().getString(titleRes));
        tvTitle.setTextColor(getResources().getColor(R.color.black_44));
        ImageView ivClose = (ImageView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        ivClose.setOnClickListener(this);
        findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void showInfo() {
        // Rewrites all rows from resultInfo. It runs again after each accepted edit, so the rows
        // always match the current object.
        setValue(R.id.mit_asset_number, resultInfo.getAssetNumber());
        setValue(R.id.mit_chip_number, resultInfo.getChipNumber());
        setValue(R.id.mit_freezer_mode, resultInfo.getFreezerModel());
        setValue(R.id.mit_barcode, resultInfo.getDeviceNumber());
        setValue(R.id.mit_brand, resultInfo.getBrand());
        setValue(R.id.mit_asset_attributes, resultInfo.getAssetProperties());
        setValue(R.id.mit_delivery_years, resultInfo.getPutOnYear());
        setValue(R.id.refund_policy, resultInfo.getTerminalDeliveryPolicyDescription());
        setValue(R.id.mit_client_name, resultInfo.getClientName());
        setValue(R.id.mit_address, resultInfo.getClientAddress());
        setValue(R.id.mit_contacts, resultInfo.getContractPerson());
        setValue(R.id.mit_phone, resultInfo.getPhone());
        setValue(R.id.mit_outlets_name, resultInfo.getOutletsName());
        setValue(R.id.mit_outlets_address, resultInfo.getOutletsAddress());
        setValue(R.id.mit_outlets_contract_person, resultInfo.getOutletsContractPerson());
        setValue(R.id.mit_outlets_phone, resultInfo.getOutletsPhone());
        setValue(R.id.first_level_channel, resultInfo.getFirstChannelInformationName());
        setValue(R.id.second_level_channel, resultInfo.getSecondChannelInformationName());
        setValue(R.id.third_level_channel, resultInfo.getThirdChannelInformationName());
    }

    /**
     * Every id passed here must belong to a MessageTextItem in the layout, or the cast fails.
     */
    private void setValue(int id, String value) {
        ((MessageTextItem) findViewById(id)).setValue(value);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close icon behaves like the back key.
            case com.pelralia.coldchain.hiron.ylytn.R.id.iv_close:
                onBackPressed();
                break;
            case com.pelralia.coldchain.hiron.ylytn.R.id.tv_confirm:
                // The form carries on with this info, so this page is not kept behind it.
                Intent intent = new Intent(this, ScanResultMsgNextActivity.class);
                intent.putExtra("scanResultInfo", resultInfo);
                startActivity(intent);
                finish();
                break;
            case R.id.mit_client_name:
                // The current info goes in as originalScanResultInfo, and the edited copy comes
                // back through EditClientInfoActivity.getOriginalInfo.
                Intent clientIntent = new Intent(this, EditClientInfoActivity.class);
                clientIntent.putExtra("originalScanResultInfo", resultInfo);
                startActivityForResult(clientIntent, REQUEST_EDIT_CLIENT);
                break;
            case R.id.mit_outlets_name:
                // The client id and the current outlet id are passed on, and the choice comes back
                // under REQUEST_OUTLETS.
                OutletsListActivity.start(this, resultInfo.getClientId(), resultInfo.getOutletsId());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or edit leaves everything unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // The client page saves the change itself and returns the edited info.
            case REQUEST_EDIT_CLIENT:
                // A null result is ignored, and the info already shown stays.
                ScanResultInfo edited = EditClientInfoActivity.getOriginalInfo(data);
                if (edited != null) {
                    resultInfo = edited;
                    showInfo();
                }
                break;
            // A chosen or newly added outlet is bound to this freezer on the server.
            case REQUEST_OUTLETS:
                SearchOutletsItem outlets = OutletsListActivity.getSearchOutletsItem(data);
                EditOutletsInfo added = OutletsListActivity.getAddOutletsItem(data);
                // Changes go to a clone, so the shown info stays as it was if the server rejects
                // them. An existing outlet wins over a newly added one when both are returned, and
                // with neither nothing is sent.
                pendingInfo = resultInfo.clone();
                if (outlets != null) {
                    pendingInfo.setOutletsId(outlets.getId());
                    pendingInfo.setOutletsName(outlets.getName());
                    pendingInfo.setOutletsAddress(outlets.getAddress());
                    pendingInfo.setOutletsContractPerson(outlets.getContractPerson());
                    pendingInfo.setOutletsPhone(outlets.getPhone());
                } else if (added != null) {
                    pendingInfo.setOutletsId(added.getId());
                    pendingInfo.setOutletsName(added.getName());
                    pendingInfo.setOutletsAddress(added.getAddress());
                    pendingInfo.setOutletsContractPerson(added.getContractPerson());
                    pendingInfo.setOutletsPhone(added.getPhone());
                } else {
                    return;
                }
                // Until showProgress answers, pendingInfo holds the outlet that will be shown on
                // success; a second pick made before then replaces it.
                presenter.editClientInfo2(this, pendingInfo);
                break;
        }
    }

    @Override
    public void showProgress(boolean success) {
        // On failure resultInfo and the rows keep the previous outlet.
        if (success) {
            resultInfo = pendingInfo;
            showInfo();
        }
    }

    /**
     * The channel names come with the scan result; the channel list, first levels with their
     * second levels (pid), is what the outlet form's channel picker offers.
     */
    @Override
    public void showChannels(List<Channel> channels) {
        if (channels == null) {
            return;
        }
        // Two passes are made. The first collects channels with an empty or null pid as top
        // levels, and the second attaches each channel whose pid equals a top level's id. With A
        // (no pid), B (pid A) and C (pid B), the result is A holding B, and C is left out because
        // only two levels are built.
        List<PickerViewBean> firstLevels = new ArrayList<>();
        for (Channel channel : channels) {
            if (StringHelper.isNullOrEmpty(channel.getPid())) {
                PickerViewBean first = new PickerViewBean();
                first.setId(channel.getId());
                first.setName(channel.getName());
                // Each top level starts with an empty list so that the second pass can add to it.
                first.setCityList(new ArrayList<PickerViewBean.CityBean>());
                firstLevels.add(first);
            }
        }
        for (PickerViewBean first : firstLevels) {
            for (Channel channel : channels) {
                if (first.getId().equals(channel.getPid())) {
                    PickerViewBean.CityBean second = new PickerViewBean.CityBean();
                    second.setId(channel.getId());
                    second.setName(channel.getName());
                    first.getCityList().add(second);
                }
            }
        }
        // The list is handed to ChannelChooseActivity.Launcher rather than to a view on this page.
        ChannelChooseActivity.Launcher.setChannelList(firstLevels);
    }

    /**
     * The inspection is submitted by ScanResultMsgNextActivity, not from this page.
     */
    @Override
    public void showResult(boolean success, String msg) {

    }
}
