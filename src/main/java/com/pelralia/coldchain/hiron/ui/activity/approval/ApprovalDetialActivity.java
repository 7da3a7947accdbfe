/*
 * Shows one approval order: header fields, a row per device, a timeline of approval steps, and
 * approve and reject buttons when the detail's isApproval() is true. initViews binds the views,
 * reads the order id from the launching intent and asks ApprovalDetailPresenter for the detail,
 * which comes back through showApprovalDetail. Approving submits directly through the presenter.
 * Rejecting opens ApprovalOpinionActivity with request code 1 and handles its result in
 * onActivityResult. Either successful path posts a BusEvent(true) on the default EventBus and
 * leaves this screen.
 */
package com.pelralia.coldchain.hiron.ui.activity.approval;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.bus.BusEvent;
import com.pelralia.coldchain.hiron.util.DateFormatUtils;
import com.pelralia.coldchain.hiron.util.StringHelper;
import com.pelralia.coldchain.hiron.data.bean.approval.ApprovalDetialBean;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.widget.ApprovalProgressItem;
import com.pelralia.coldchain.hiron.widget.DeviceInfoItem;
import com.pelralia.coldchain.hiron.widget.WarehouseTextItem;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 审批详情页面
 */

public class ApprovalDetialActivity extends BaseActivity<ApprovalDetailPresenter,ApprovalDetailView> implements View.OnClickListener,ApprovalDetailView{

    private ImageView stateImageView;
    private WarehouseTextItem approvalNoItem,approvalClientNameItem,approvalDepartmentItem,numItem,countItem;
    private LinearLayout devicesLayout,processLayout,actionLayout;
    private TextView approvalStateView;
    private Button noButton,yesButton;
    private TextView titleView;

    private String approvalId;
    /**
     * Set only by a successful showApprovalDetail; both button handlers read its id, so they
     * depend on the detail having loaded.
     */
    private ApprovalDetialBean approvalDetail;

    /**
     * Label templates for approval steps, indexed by step type minus one, so types 1 through 5 are
     * valid: type 1 maps to approval_client_name_v, and 2 to 5 map to area_leader1_v through
     * area_leader4_v.
     */
    private int[] approvalLabelResIds = {R.string.approval_client_name_v,R.string.area_leader1_v,R.string.area_leader2_v,R.string.area_leader3_v,R.string.area_leader4_v};

    /**
     * The pattern requires no integer digit, so 1234.5 formats as 1234.50 and 0.5 as .50.
     */
    DecimalFormat priceFormat = new DecimalFormat(".00");

    /**
     * Opens the detail screen for approvalId, passed under the id extra that readApprovalId reads
     * back.
     */
    public static void start(Activity activity,String approvalId) {
        Intent intent = new Intent(activity, ApprovalDetialActivity.class);
        intent.putExtra("id",approvalId);
        activity.startActivity(intent);
    }

    @Override
    protected ApprovalDetailPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new ApprovalDetailPresenter();
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        stateImageView = findViewById(R.id.stateImg);
        approvalNoItem = findViewById(R.id.approvalNoTv);
        approvalClientNameItem = findViewById(R.id.approvalClientNameTv);
        approvalDepartmentItem = findViewById(R.id.approvalDeptmentTv);
        (numItem = findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.numTv)).applyValueStyle();
        (countItem = findViewById(R.id.countTv)).applyValueStyle();
        devicesLayout = findViewById(R.id.devicesLl);
        approvalStateView = findViewById(R.id.approvalStateTv);
        processLayout = findViewById(R.id.approvalProcessLl);
        actionLayout = findViewById(R.id.actionLl);
        noButton = findViewById(R.id.noBtn);
        noButton.setOnClickListener(this);
        yesButton = findViewById(R.id.yesBtn);
        yesButton.setOnClickListener(this);
        initTitleBar();
        readApprovalId();
        // Runs last so approvalId has been read from the intent before the request is built.
        presenter.loadDetail(this,approvalId);
    }

    private void readApprovalId() {
        Intent intent = getIntent();
        approvalId = intent.getStringExtra("id");
    }

    private void initTitleBar() {
        titleView = findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        titleView.setTextColor(getResources().getColor(R.color.black_44));
        titleView.setText(getResources().getString(R.string.approval_order));
        ImageView left = findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.iv_close);
        left.setVisibility(View.VISIBLE);
        left.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        left.setOnClickListener(this);
        findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_approval_detial;
    }

    @Override
    public void showApprovalDetail(ApprovalDetialBean detial, String err) {
        // An empty err means success, and only then is detial read.
        if (StringHelper.isNullOrEmpty(err)) {
            approvalDetail = detial;

            approvalNoItem.setValue(detial.getOrderNum());
            approvalClientNameItem.setValue(detial.getClientName());
            approvalDepartmentItem.setValue(detial.getDept());
            numItem.setValue(""+detial.getTotal());
            String price = priceFormat.format(detial.getTotalAmount());
            countItem.setValue(getResources().getString(R.string.rmb_flag) + price);

            // Status 1 shows the approved stamp and any other non-zero status the rejected one;
            // status 0 hides the stamp entirely.
            stateImageView.setImageResource(detial.getApprovalStatus() == 1 ? R.mipmap.approval_yes : R.mipmap.approval_no);
            stateImageView.setVisibility(detial.getApprovalStatus() == 0 ? View.GONE : View.VISIBLE);
            approvalStateView.setText(detial.getApprovalStatusMsg());

            List<ApprovalDetialBean.DeviceModelsBean> list = detial.getDeviceModels();
            if (list != null) {  //设备
                for (int i = 0; i < list.size(); i++) {
                    ApprovalDetialBean.DeviceModelsBean model = list.get(i);
                    DeviceInfoItem deviceInfoItem = new DeviceInfoItem(ApprovalDetialActivity.this);
                    String price1 = priceFormat.format(model.getUnitPrice());
                    // The first flag is true for every row except the last, so with three devices
                    // rows 0 and 1 get it and row 2 does not; a single device never gets it.
                    deviceInfoItem.setDeviceInfo(i != list.size()-1 && list.size() !=1, model.getAssetName(), getResources().getString(R.string.rmb_flag) + price1,
                            model.getBrand(), model.getModel(), "x" + model.getNumber());
                    devicesLayout.addView(deviceInfoItem);
                }
            }

            List<ApprovalDetialBean.ApprovalOpinionVOSBean> approvalList = detial.getApprovalOpinionVOS();
            if (approvalList != null) {  //进度
                for (int i = 0; i < approvalList.size(); i++) {
                    ApprovalDetialBean.ApprovalOpinionVOSBean approval = approvalList.get(i);
                    ApprovalProgressItem progressItem = new ApprovalProgressItem(ApprovalDetialActivity.this);
                    // The first argument marks the last step. The label fills the person into the
                    // template for the step's type. The status text is the initiating-application
                    // string for type 1, otherwise the step's own status string, and an opinion X
                    // is appended as (X).
                    progressItem.setProgressInfo(i == approvalList.size()-1,
                            String.format(getResources().getString(approvalLabelResIds[approval.getType()-1]), approval.getPerson()),
                            getResources().getString(approval.getType() == 1 ? R.string.initiating_application : approval.getStatusResStr()) +
                            (StringHelper.isNullOrEmpty(approval.getApprovalOpinion()) ? "" : ("(" + approval.getApprovalOpinion()+")")),
                            DateFormatUtils.formatDateTime(approval.getTime(), "MM.dd HH:mm"));
                    processLayout.addView(progressItem);
                }
            }

            // Approve and reject buttons appear only when the loaded detail reports isApproval()
            // as true; on failure they stay hidden.
            actionLayout.setVisibility( detial.isApproval() ? View.VISIBLE :View.GONE );
        } else {
            actionLayout.setVisibility(View.GONE);
            Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSubmitResult(boolean success, String err) {
        // A successful submit leaves the screen and posts BusEvent(true); a failure with an empty
        // message shows nothing.
        if (success) {
            onBackPressed();
            EventBus.getDefault().post(new BusEvent<Object>(true));
        } else if (!StringHelper.isNullOrEmpty(err)) {
            Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.pelralia.coldchain.hiron.ylytn.R.id.iv_close) {
            onBackPressed();
        } else if (id == R.id.noBtn) {
            openOpinion(2);
        } else if (id == R.id.yesBtn) {
            // Approval goes straight to the presenter with status 1 and an empty opinion;
            // approvalDetail must already be loaded.
            presenter.submitApproval(this,approvalDetail.getId(),1,"");  //通过时无需填写意见
        }
    }

    /**
     * Launches the opinion screen with request code 1, which onActivityResult matches; the reject
     * button passes 2 here.
     */
    private void openOpinion(int type) {
        ApprovalOpinionActivity.start(this,approvalDetail.getId(),type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from request 1, set by ApprovalOpinionActivity after its submit
        // succeeds, passes the OK result on, posts BusEvent(true) and finishes.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                setResult(RESULT_OK);
                EventBus.getDefault().post(new BusEvent<Object>(true));
                finish();
            }
        }
    }

    @Override
    protected ApprovalDetailView getView() {
        return this;
    }
}
