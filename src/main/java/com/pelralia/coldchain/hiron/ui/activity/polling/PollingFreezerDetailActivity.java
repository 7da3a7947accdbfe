/*
 * Shows one freezer inspection record as a read-only screen. A caller opens it through start or
 * startByIdType, which put the id and a flag saying whether the id is a device code into the
 * intent. initContentViews reads both back and asks the presenter to load the record either by id
 * or by code. The activity serves as its own PollingDetailView; showPollingDetail fills every row,
 * derives the policy text, builds both photo lists and stores the three channel ids, and only then
 * calls presenter.loadChannels. showChannels reads those stored ids to turn channel ids into
 * names, so it depends on showPollingDetail having stored them first.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling;

import com.pelralia.coldchain.hiron.app.AppConfig;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Channel;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingDetail;
import com.pelralia.coldchain.hiron.ui.activity.common.BigPhotoActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.presenter.PollingDetailPresenter;
import com.pelralia.coldchain.hiron.ui.activity.polling.view.PollingDetailView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.util.DateFormatUtils;
import com.pelralia.coldchain.hiron.util.StringHelper;
import com.pelralia.coldchain.hiron.widget.ItemPhotoView;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;
import com.pelralia.coldchain.hiron.widget.RemarkView;
import com.pelralia.coldchain.hiron.ylytn.R;

import java.util.ArrayList;
import java.util.List;

public class PollingFreezerDetailActivity extends BaseActivity<PollingDetailPresenter, PollingDetailView> implements View.OnClickListener,PollingDetailView {

    /**
     * Read-only remark box, filled from the record in showPollingDetail; a long press copies its
     * text to the clipboard.
     */
    private RemarkView remarkView;

    /**
     * Device photo strip, filled from the record's images list.
     */
    private ItemPhotoView photoView;

    /**
     * Shop door photo strip, filled from the record's shop images list.
     */
    private ItemPhotoView doorPhotoView;

    /**
     * Treats id as an inspection record id, the same as calling startByIdType with the flag false.
     */
    public static void start(Context context, String id) {
        startByIdType(context, id, false);
    }
    /**
     * A null context makes this a no-op. The extra keys "id" and "idIsDeviceCode" are the ones
     * initContentViews reads, so both places must change together.
     */
    public static void startByIdType(Context context, String id, boolean idIsDeviceCode) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PollingFreezerDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("idIsDeviceCode", idIsDeviceCode);
        context.startActivity(intent);
    }

    /**
     * Title bar first, then content; the content setup ends by starting the load, after every view
     * field is assigned.
     */
    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initTitleBar();
        initContentViews();
    }

    /**
     * The extras are not used here; the id is read from the intent later, in initContentViews.
     */
    @Override
    protected PollingDetailPresenter createPresenter(@Nullable Bundle extras) {
        return new PollingDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.activity_polling_msg_detail;
    }

    /**
     * The activity acts as its own PollingDetailView, so showPollingDetail and showChannels below
     * are the view methods handed to the base class.
     */
    @Override
    protected PollingDetailView getView() {
        return this;
    }

    /**
     * Sets the title text and colour, shows the close icon as a back arrow wired to onClick, and
     * paints the title bar white.
     */
    private void initTitleBar() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(com.pelralia.coldchain.hiron.R.string.polling_msg));
        tvTitle.setTextColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));

        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setImageDrawable(getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back));
        ivClose.setOnClickListener(this);

        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.white));
    }

    /**
     * Looks up the remark and photo views and makes them read-only before loading starts. The load
     * call comes last so that remarkView, photoView and doorPhotoView are already assigned when
     * showPollingDetail uses them.
     */
    private void initContentViews() {
        remarkView = (RemarkView) findViewById(R.id.remark_view);
        remarkView.setEnable(false);
        // Editing is off, so a long press is the only way to take the remark text out; it goes to
        // the clipboard.
        remarkView.setEditLongClickListener(new RemarkView.EditLongClickListener() {
            @Override
            public void onEditLongClick(String content) {
                StringHelper.copyToClipboard(PollingFreezerDetailActivity.this, content);
            }
        });

        photoView = (ItemPhotoView) findViewById(com.pelralia.coldchain.hiron.R.id.photo_view);
        photoView.setHeaderAndDesc(getResources().getString(com.pelralia.coldchain.hiron.R.string.device_photo), "");
        photoView.setEnable(false);
        // A tap opens the full-screen viewer at the tapped position; a null list is ignored.
        photoView.setPhotoClickListener(new ItemPhotoView.PhotoClickListener() {
            @Override
            public void onPhotoClick(ArrayList<Photo> photos, int position) {
                if (photos != null) {
                    BigPhotoActivity.start(PollingFreezerDetailActivity.this, photos,false,position);
                }
            }
        });

        doorPhotoView = (ItemPhotoView) findViewById(com.pelralia.coldchain.hiron.R.id.photo_view_door);
        doorPhotoView.setHeaderAndDesc(getResources().getString(com.pelralia.coldchain.hiron.R.string.client_door_photo), "");
        doorPhotoView.setEnable(false);
        // Same viewer behaviour as the device photos, applied to the door photos.
        doorPhotoView.setPhotoClickListener(new ItemPhotoView.PhotoClickListener() {
            @Override
            public void onPhotoClick(ArrayList<Photo> photos, int position) {
                if (photos != null) {
                    BigPhotoActivity.start(PollingFreezerDetailActivity.this, photos, false, position);
                }
            }
        });

        Intent intent = getIntent();
        // A missing flag defaults to false, so an intent without it loads by record id. Example:
        // startByIdType(ctx, code, true) reaches loadPollingDetailByCode with that code.
        if (intent.getBooleanExtra("idIsDeviceCode", false)) {
            presenter.loadPollingDetailByCode(this, intent.getStringExtra("id"));
        } else {
            presenter.loadPollingDetail(this, intent.getStringExtra("id"));
        }
    }

    /**
     * Only the close icon is handled, and it acts like the back key; clicks from any other view
     * have no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
        }
    }

    /**
     * Shows or hides, together, the six rows describing the freezer's contents and cleanliness.
     * Only visibility changes; showPollingDetail still sets their values either way.
     */
    private void setDetailItemsVisible(boolean b) {
        int visible = b ? View.VISIBLE : View.GONE;
        findViewById(com.pelralia.coldchain.hiron.R.id.purityItem).setVisibility(visible);
        findViewById(com.pelralia.coldchain.hiron.R.id.skuItem).setVisibility(visible);
        findViewById(com.pelralia.coldchain.hiron.R.id.displayItem).setVisibility(visible);
        findViewById(com.pelralia.coldchain.hiron.R.id.clearOkItem).setVisibility(visible);
        findViewById(com.pelralia.coldchain.hiron.R.id.zhuChenWuliaoItem).setVisibility(visible);
        findViewById(com.pelralia.coldchain.hiron.R.id.waterFillItem).setVisibility(visible);
    }

    /**
     * Fills every row from the record; a null record is ignored and leaves the screen as laid out.
     * The channel ids are saved here before loadChannels is called, because showChannels needs
     * them.
     */
    @Override
    public void showPollingDetail(PollingDetail pollingDetail) {
        if (pollingDetail == null) {
            return;
        }
        // When the freezer is not running normally the six contents rows are hidden, while the
        // working-state row still shows its yes/no text.
        setDetailItemsVisible(pollingDetail.getNormalOperation());
        ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.workOkItem)).setValue(StringHelper.getYesNoText(getBaseContext(), pollingDetail.getNormalOperation()));
        ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.purityItem)).setValue(pollingDetail.getPurity());
        ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.skuItem)).setValue(pollingDetail.getSkuNumber());
        ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.displayItem)).setValue(StringHelper.getYesNoText(getBaseContext(), pollingDetail.getDisplay()));
        ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.clearOkItem)).setValue(StringHelper.getYesNoText(getBaseContext(), pollingDetail.getGoodHealth()));
        ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.zhuChenWuliaoItem)).setValue(getResources().getString(pollingDetail.getDisplayMaterial() ? com.pelralia.coldchain.hiron.R.string.have : com.pelralia.coldchain.hiron.R.string.nohave));
        ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.waterFillItem)).setValue(StringHelper.getYesNoText(getBaseContext(), pollingDetail.getWaterFull()));
        ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_position)).setValue(pollingDetail.getPosition());
        ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_is_drain)).setValue(getResources().getString(pollingDetail.isDrain() ? com.pelralia.coldchain.hiron.R.string.yes : com.pelralia.coldchain.hiron.R.string.no));
        ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_operator)).setValue(pollingDetail.getInspectionPerson());
        ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_time)).setValue(DateFormatUtils.formatFullDateTime(pollingDetail.getInspectionTime()));
        ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_address)).setValue(pollingDetail.getAddress());
        ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_freezer_type)).setValue(getResources().getString(com.pelralia.coldchain.hiron.R.string.freezer_type1)
            + MyApp.getInstance().translate(pollingDetail.getDeviceType()));
        ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_asset_number)).setValue(pollingDetail.getAssetNumber());
        ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_chip_number)).setValue(pollingDetail.getChipNumber());
        ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_freezer_mode)).setValue(pollingDetail.getFreezerModel());
        ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_barcode)).setValue(pollingDetail.getDeviceNumber());
        ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_brand)).setValue(pollingDetail.getBrand());
        ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_asset_attributes)).setValue(pollingDetail.getAssetProperties());
        ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_delivery_years)).setValue(pollingDetail.getPutOnYear());
        ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_client_name)).setValue(pollingDetail.getClientName());
        ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_outlets_name)).setValue(pollingDetail.getOutletsName());
        ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_outlets_address)).setValue(pollingDetail.getOutletsAddress());
        ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_outlets_contract_person)).setValue(pollingDetail.getOutletsContractPerson());
        ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_outlets_phone)).setValue(pollingDetail.getOutletsPhone());

        // Saved in fields so that showChannels can match them against the channel list requested
        // below.
        firstChannelId = pollingDetail.getFirstChannelInformationId();
        secondChannelId = pollingDetail.getSecondChannelInformationId();
        thirdChannelId = pollingDetail.getThirdChannelInformationId();

        // With the feature flag on, the channel section and its first and second level rows are
        // hidden, though showChannels can still write into them.
        if (CommonUtils.isFeatureEnabled()) {
            findViewById(com.pelralia.coldchain.hiron.R.id.level_channel_info).setVisibility(View.GONE);
            findViewById(com.pelralia.coldchain.hiron.R.id.first_level_channel).setVisibility(View.GONE);
            findViewById(com.pelralia.coldchain.hiron.R.id.second_level_channel).setVisibility(View.GONE);
        }

        // Must run before the next line, which reads the description this call writes into the
        // record.
        resolvePolicyDescription(pollingDetail);
        ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.refund_policy)).setValue(pollingDetail.getTerminalDeliveryPolicyDescription());
        // The same flag that hides the channel rows also switches the goods-state row from yes/no
        // wording to good/bad wording.
        if (CommonUtils.isFeatureEnabled()) {
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_goods_normal)).setValue(getResources()
                        .getString(pollingDetail.isGoodsNormal() ? com.pelralia.coldchain.hiron.R.string.good : com.pelralia.coldchain.hiron.R.string.bad));
        } else {
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_goods_normal)).setValue(getResources()
                        .getString(pollingDetail.isGoodsNormal() ? com.pelralia.coldchain.hiron.R.string.yes : com.pelralia.coldchain.hiron.R.string.no));
        }
        ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_need_add_goods)).setValue(getResources()
                .getString(pollingDetail.isNeedReplenishment() ? com.pelralia.coldchain.hiron.R.string.yes : com.pelralia.coldchain.hiron.R.string.no));
        ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_show_display)).setValue(getResources()
                .getString(pollingDetail.isAmbrosial() ? com.pelralia.coldchain.hiron.R.string.yes : com.pelralia.coldchain.hiron.R.string.no));
        // The remark goes into the disabled remark view, where a long press still copies it.
        remarkView.setRemark(pollingDetail.getRemark());

        // Requested only after the channel ids were stored above.
        presenter.loadChannels(this);

        //显示图片
        if (pollingDetail.getImages() != null) {
            // Each non-empty image name becomes a Photo whose path is AppConfig.photoUrl followed
            // by the name; null or empty names are skipped. Example: names "a.jpg" and "" give one
            // Photo with path photoUrl + "a.jpg". If the images list itself is null the strip is
            // left untouched.
            List<Photo> photos = new ArrayList<>();
            for (String photo : pollingDetail.getImages()) {
                if (!StringHelper.isNullOrEmpty(photo)) {
                    Photo p = new Photo();
                    p.setName(photo);
                    p.setPhotoPath(AppConfig.photoUrl + photo);
                    photos.add(p);
                }
            }
            photoView.setPhotos(photos);
        }

        // Door photos are built the same way from the shop images; a null list leaves the door
        // strip untouched.
        if (pollingDetail.getShopImages() != null) {
            List<Photo> photos = new ArrayList<>();
            for (String photo : pollingDetail.getShopImages()) {
                if (!StringHelper.isNullOrEmpty(photo)) {
                    Photo p = new Photo();
                    p.setName(photo);
                    p.setPhotoPath(AppConfig.photoUrl + photo);
                    photos.add(p);
                }
            }
            doorPhotoView.setPhotos(photos);
        }
    }

    private boolean hasLoaded = false;
    /**
     * Channel ids copied from the record in showPollingDetail; a null or empty value means the
     * record has no channel at that level.
     */
    private String firstChannelId, secondChannelId, thirdChannelId;
    /**
     * Writes the names of the record's channels by scanning the channel list for their ids. A null
     * list, or a record with no first level id, returns at once, so no channel row is filled. The
     * empty-flags s and t let the scan stop as soon as the first level is found when nothing else
     * is wanted. Example: first "A", second and third empty; when the channel with id "A" is
     * reached its name goes into the first level row and the loop ends.
     */
    @Override
    public void showChannels(List<Channel> channels) {
        if (channels == null) {
            return;
        }
        boolean f = TextUtils.isEmpty(firstChannelId);
        boolean s = TextUtils.isEmpty(secondChannelId);
        boolean t = TextUtils.isEmpty(thirdChannelId);
        if (f) {
            return;
        }
        for (Channel channel: channels) {
            Log.d("option1", String.valueOf("5a7ead32c46f736ec00dd931".equals(channel.getId())));
            // Matching tries the first level id before the others, so a channel whose id equals
            // more than one stored id fills only the first level row.
            if (channel.getId().equals(firstChannelId)) {
                ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.first_level_channel)).setValue(channel.getName());
                if (s && t) {
                    break;
                }
            } else if (!TextUtils.isEmpty(secondChannelId)
                    && channel.getId().equals(secondChannelId)) {
                ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.second_level_channel)).setValue(channel.getName());
                if (t && f) {
                    break;
                }
            } else if (!TextUtils.isEmpty(thirdChannelId)
                    && channel.getId().equals(thirdChannelId)) {
                // A third level match ends the scan without writing any row.
                break;
            }
        }
    }

    /**
     * Writes the delivery policy's display text back into the record. Only an exact empty string
     * counts as no refund policy; a null refund policy fails the "".equals test and goes on to the
     * policy checks. Policy "1" formats the policy 1 string with the refund amount and years, "2"
     * formats the policy 2 string with the deposit amount, and "3" uses a fixed string. Example:
     * refund policy "x" with delivery policy "2" gives the policy 2 string filled with
     * getRmbDeposit().
     */
    private void resolvePolicyDescription(PollingDetail pollingDetail) {
        if (!"".equals(pollingDetail.getRefundPolicy())) {
            if ("1".equals(pollingDetail.getTerminalDeliveryPolicy())) {
                pollingDetail.setTerminalDeliveryPolicyDescription(String.format(
                        this.getResources().getString(com.pelralia.coldchain.hiron.R.string.terminal_delivery_policy_1_info),
                        pollingDetail.getRmbRefund(), pollingDetail.getYearRefund()
                ));
            } else if ("2".equals(pollingDetail.getTerminalDeliveryPolicy())) {
                pollingDetail.setTerminalDeliveryPolicyDescription(String.format(
                        this.getResources().getString(com.pelralia.coldchain.hiron.R.string.terminal_delivery_policy_2_info),
                        pollingDetail.getRmbDeposit()
                ));
            } else if ("3".equals(pollingDetail.getTerminalDeliveryPolicy())) {
                pollingDetail.setTerminalDeliveryPolicyDescription(this.getResources().
                        getString(com.pelralia.coldchain.hiron.R.string.terminal_delivery_policy_3_info));
            } else {
                // Any other or null delivery policy code falls back to the raw refund policy text.
                pollingDetail.setTerminalDeliveryPolicyDescription(pollingDetail.getRefundPolicy());
            }
        } else {
            // An empty refund policy clears the description whatever the delivery policy is.
            pollingDetail.setTerminalDeliveryPolicyDescription("");
        }
    }
}
