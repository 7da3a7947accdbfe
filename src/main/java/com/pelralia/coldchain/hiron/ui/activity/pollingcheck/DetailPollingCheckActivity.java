/*
 * Shows one inspection record read-only, identified by the "id" extra. The presenter is created in
 * createPresenter and this activity acts as its view. After the widgets are bound, the presenter's
 * loadDetail is called, and its answer arrives in showDetail, which fills the fields and photo
 * strips, stores the two channel ids and then asks the presenter for the channel list.
 * showChannels later maps those ids to names, so it relies on showDetail having run first. Both
 * photo strips open the tapped photo full size.
 */
package com.pelralia.coldchain.hiron.ui.activity.pollingcheck;

import com.pelralia.coldchain.hiron.app.AppConfig;
import com.pelralia.coldchain.hiron.app.MyApp;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.data.bean.Channel;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.data.bean.check.CheckDetailBean;
import com.pelralia.coldchain.hiron.ui.activity.common.BigPhotoActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.util.DateFormatUtils;
import com.pelralia.coldchain.hiron.util.StringHelper;
import com.pelralia.coldchain.hiron.widget.ItemPhotoView;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;
import com.pelralia.coldchain.hiron.ylytn.R;

import java.util.ArrayList;
import java.util.List;

public class DetailPollingCheckActivity extends BaseActivity implements View.OnClickListener, PollingCheckDataView{
    private MessageTextItem fillItem;//是否按样板摆放陈列
    private MessageTextItem deviceLocalItem;//设备点位
    private MessageTextItem purityItem;//纯净度
    private MessageTextItem skuItem;//sku数量
    private MessageTextItem damageItem;//是否破损
    private MessageTextItem materielNumItem;//是否有物料
    private MessageTextItem displayItem;//是否展示齐全
    private ItemPhotoView photoView;//照片
    private ItemPhotoView doorPhotoView;//客户大门照
    /**
     * Channel ids saved by showDetail and read by showChannels. They stay null until a record
     * arrives, and showChannels does nothing while the first one is empty.
     */
    private String firstChannelId;
    private String secondChannelId;
    /**
     * Starts without a result. If no id is passed, getStringExtra reads back null and that null is
     * handed to loadDetail.
     */
    public static void startDetail(Context context,String id){
        if(context==null)return;
        Intent intent = new Intent(context, DetailPollingCheckActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    /**
     * The presenter and view factories are protected so a subclass can supply its own presenter or
     * view; by default the view is this activity.
     */
    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return createDetailPresenter(savedInstanceState);
    }

    @Override
    protected BaseView getView() {
        return createDetailView();
    }

    /**
     * The no-argument initViews binds the widgets and starts the detail load, so it runs after the
     * title bar is set up.
     */
    @Override
    protected void initViews(@Nullable Bundle savedInstanceState){
        initTitleBar();
        initViews();
    }

    protected PollingCheckDataPresenter createDetailPresenter(@Nullable Bundle bundle){
        return new PollingCheckDataPresenter();
    }

    private void initTitleBar(){
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(com.pelralia.coldchain.hiron.R.string.polling_check_msg));
        tvTitle.setTextColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));

        ImageView close = findViewById(R.id.iv_close);
        close.setVisibility(View.VISIBLE);
        close.setImageDrawable(getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back));
        close.setOnClickListener(this);

        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.white));
    }

    protected PollingCheckDataView createDetailView(){
        return this;
    }

    /**
     * Binds each field widget once so showDetail can fill them, and gives both photo strips a
     * header and disables them. Finally it casts the presenter to PollingCheckDataPresenter to
     * request the record for the "id" extra; the cast relies on createDetailPresenter having
     * returned that type.
     */
    private void initViews(){
        fillItem = (MessageTextItem)findViewById(com.pelralia.coldchain.hiron.R.id.isFillTv);
        deviceLocalItem = findViewById(com.pelralia.coldchain.hiron.R.id.deviceLocalTv);
        purityItem = findViewById(com.pelralia.coldchain.hiron.R.id.purityTv);
        skuItem = findViewById(com.pelralia.coldchain.hiron.R.id.skuTv);
        damageItem = findViewById(com.pelralia.coldchain.hiron.R.id.isDamageTv);
        materielNumItem = findViewById(com.pelralia.coldchain.hiron.R.id.materielNumTv);
        displayItem = findViewById(com.pelralia.coldchain.hiron.R.id.isDisplayTv);

        photoView = findViewById(com.pelralia.coldchain.hiron.R.id.photo_view);
        photoView.setHeaderAndDesc(getResources().getString(com.pelralia.coldchain.hiron.R.string.device_photo),"");
        photoView.setEnable(false);
        // Opens the full-size viewer at the tapped index with the strip's photo list; a null list
        // is ignored.
        photoView.setPhotoClickListener(new ItemPhotoView.PhotoClickListener() {
            @Override
            public void onPhotoClick(ArrayList<Photo> photosW, int position) {
                if(photosW != null) {
                    BigPhotoActivity.start(DetailPollingCheckActivity.this, photosW, false, position);
                }
            }
        });
        // The door strip gets the same disabled setup and the same full-size viewer on tap.
        doorPhotoView = findViewById(com.pelralia.coldchain.hiron.R.id.photo_view_door);
        doorPhotoView.setHeaderAndDesc(getResources().getString(com.pelralia.coldchain.hiron.R.string.client_door_photo),"");
        doorPhotoView.setEnable(false);
        doorPhotoView.setPhotoClickListener(new ItemPhotoView.PhotoClickListener() {
            @Override
            public void onPhotoClick(ArrayList<Photo> photosW, int position) {
                if(photosW != null) {
                    BigPhotoActivity.start(DetailPollingCheckActivity.this, photosW, false, position);
                }
            }
        });

        ((PollingCheckDataPresenter) presenter).loadDetail(this,getIntent().getStringExtra("id"));
    }

    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.activity_polling_check_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
        }
    }

    @Override
    public void showDetail(CheckDetailBean detailBean, String error) {
        // A null bean leaves every field as laid out, and the error text is not shown here.
        if (detailBean != null) {
            // Flags are turned into yes/no or have/none strings. The damage row is the inverse of
            // isNormalOperation: a normally operating device shows "no".
            fillItem.setValue(getResources().getString(detailBean.isCorrespond() ? com.pelralia.coldchain.hiron.R.string.yes : com.pelralia.coldchain.hiron.R.string.no));
            purityItem.setValue(detailBean.getPurity());
            // Concatenating with "" turns the number into text, e.g. 12 becomes "12".
            skuItem.setValue(detailBean.getSkuNumber() + "");
            deviceLocalItem.setValue(detailBean.getPosition());
            materielNumItem.setValue(getResources().getString(detailBean.isDisplayMaterial() ? com.pelralia.coldchain.hiron.R.string.have : com.pelralia.coldchain.hiron.R.string.nohave));
            damageItem.setValue(getResources().getString(detailBean.isNormalOperation() ? com.pelralia.coldchain.hiron.R.string.no : com.pelralia.coldchain.hiron.R.string.yes));
            displayItem.setValue(getResources().getString(detailBean.isDisplay() ? com.pelralia.coldchain.hiron.R.string.yes : com.pelralia.coldchain.hiron.R.string.no));

            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_operator)).setValue(detailBean.getCheckPerson());
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_time)).setValue(DateFormatUtils.formatFullDateTime(detailBean.getPatrolCheckTime()));
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_address)).setValue(detailBean.getAddress());
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_asset_number)).setValue(detailBean.getAssetNumber());
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_chip_number)).setValue(detailBean.getChipNumber());
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_freezer_mode)).setValue(detailBean.getFreezerModel());
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_barcode)).setValue(detailBean.getDeviceNumber());
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_brand)).setValue(detailBean.getBrand());
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_asset_attributes)).setVisibility(View.GONE);
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.refund_policy)).setValue(detailBean.getRefundPolicy());
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_delivery_years)).setValue(detailBean.getPutOnYear());
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_client_name)).setValue(detailBean.getClientName());
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_outlets_name)).setValue(detailBean.getOutletsName());
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_outlets_address)).setValue(detailBean.getOutletsAddress());
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_outlets_contract_person)).setValue(detailBean.getOutletsContractPerson());
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_outlets_phone)).setValue(detailBean.getOutletsPhone());
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_freezer_type)).setValue(getResources().getString(com.pelralia.coldchain.hiron.R.string.freezer_type1) + MyApp.getInstance().translate(detailBean.getDeviceType()));

            // The ids must be stored before loadChannels is called, since showChannels compares
            // against them.
            firstChannelId = detailBean.getFirstChannelInformationId();
            secondChannelId = detailBean.getSecondChannelInformationId();
            ((PollingCheckDataPresenter) presenter).loadChannels(DetailPollingCheckActivity.this);

            // Writes the delivery policy description back onto the bean. The refund policy row
            // above already shows the raw refund policy.
            buildDeliveryPolicyDescription(detailBean);
            if (detailBean.getImages() != null) {
                List<Photo> photosW = new ArrayList<>();
                // Null or empty names are skipped, so the list can be shorter than the image
                // array. Each kept name is added to the photo address setting, e.g. "a.jpg" gives
                // ".../UploadedFile/a.jpg".
                for (String imagePath : detailBean.getImages()) {
                    if (!StringHelper.isNullOrEmpty(imagePath)) {
                        Photo photoW = new Photo();
                        photoW.setName(imagePath);
                        photoW.setPhotoPath(AppConfig.photoUrl + imagePath);
                        photosW.add(photoW);
                    }
                }
                photoView.setPhotos(photosW);
            }
            // The door photos are built the same way as the device photos, from the shop image
            // names. When either image array is null, that strip is left untouched rather than
            // cleared.
            if (detailBean.getShopImages() != null) {
                List<Photo> photosW = new ArrayList<>();
                for (String imagePath : detailBean.getShopImages()) {
                    if (!StringHelper.isNullOrEmpty(imagePath)) {
                        Photo photoW = new Photo();
                        photoW.setName(imagePath);
                        photoW.setPhotoPath(AppConfig.photoUrl + imagePath);
                        photosW.add(photoW);
                    }
                }
                doorPhotoView.setPhotos(photosW);
            }
        }
    }

    @Override
    public void showChannels(List<Channel> datas) {
        // Scans the list once, fills the first-level and second-level channel names, and returns
        // as soon as every wanted id is found. Example: with first id "A" and no second id, the
        // loop returns right after matching "A"; with both ids set, it stops once both have
        // matched, in either order.
        if (datas == null) return;
        boolean hasFirst = !TextUtils.isEmpty(firstChannelId);
        boolean hasSecond = !TextUtils.isEmpty(secondChannelId);

        if (!hasFirst) {
            return;
        }
        boolean found1 = false;
        boolean found2 = false;
        for (Channel channel : datas) {
            if (channel.getId().equals(firstChannelId)) {
                MessageTextItem itemFirst = findViewById(com.pelralia.coldchain.hiron.R.id.first_level_channel);
                itemFirst.setValue(channel.getName());
                // found2 is true only if the second id matched earlier in the loop, so returning
                // here means both names are set.
                if (found2||!hasSecond) return;
                found1 = true;
                continue;
            }
            // With no second id, only the first id is searched for.
            if (!hasSecond) continue;
            if (channel.getId().equals(secondChannelId)) {
                MessageTextItem itemSecond = findViewById(com.pelralia.coldchain.hiron.R.id.second_level_channel);
                itemSecond.setValue(channel.getName());
                if (found1) return;
                found2 = true;
            }
        }
    }

    /**
     * Picks a description by terminal delivery policy code: "1" formats the refund amount and
     * years, "2" formats the deposit, "3" uses a fixed string, and anything else copies the refund
     * policy text. An empty refund policy clears the description. A null refund policy is not
     * equal to "", so it goes through the code checks.
     */
    private void buildDeliveryPolicyDescription(CheckDetailBean bean) {
        if (!"".equals(bean.getRefundPolicy())) {
            if ("1".equals(bean.getTerminalDeliveryPolicy())) {
                bean.setTerminalDeliveryPolicyDescription(String.format(getResources().getString(com.pelralia.coldchain.hiron.R.string.terminal_delivery_policy_1_info), bean.getRmbRefund(), bean.getYearRefund()));
            } else if ("2".equals(bean.getTerminalDeliveryPolicy())) {
                bean.setTerminalDeliveryPolicyDescription(String.format(getResources().getString(com.pelralia.coldchain.hiron.R.string.terminal_delivery_policy_2_info), bean.getRmbDeposit()));
            } else if ("3".equals(bean.getTerminalDeliveryPolicy())) {
                bean.setTerminalDeliveryPolicyDescription(getResources().getString(com.pelralia.coldchain.hiron.R.string.terminal_delivery_policy_3_info));
            } else {
                bean.setTerminalDeliveryPolicyDescription(bean.getRefundPolicy());
            }
        } else {
            bean.setTerminalDeliveryPolicyDescription("");
        }
    }
}
