/*
 * Lets the user reassign the client of a scanned record and save the change. initViews reads the
 * record from the intent and closes at once if it is absent; otherwise it keeps the record and a
 * clone of it. Tapping the client name opens ChooseClientInfoActivity, and its result under
 * request code 3 is written into the clone and redrawn. Complete sends an update through
 * ClientInfoPresenter only when the clone's client id is non-empty and differs from the
 * original's. showProgress then closes the screen, returning either the clone or a canceled
 * result.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.data.bean.Client;
import com.pelralia.coldchain.hiron.data.bean.EditClientInfo;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.ui.activity.scan.polling.ClientInfoPresenter;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.ProgressView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.StringHelper;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;
import com.pelralia.coldchain.hiron.ylytn.R;

/**
 * 编辑客户信息
 *
 */
public class EditClientInfoActivity extends BaseActivity<ClientInfoPresenter, ProgressView> implements View.OnClickListener, ProgressView {

    /**
     * originalInfo is the baseline for the change check on complete; editInfo, obtained from
     * clone(), takes the chosen client's fields and is the record that gets sent and returned.
     */
    private ScanResultInfo originalInfo;
    private ScanResultInfo editInfo;

    /**
     * Returns null for a null intent or a missing extra; initViews treats null as nothing to edit
     * and finishes.
     */
    public static ScanResultInfo getOriginalInfo(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getParcelableExtra("originalScanResultInfo");
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        originalInfo = getOriginalInfo(getIntent());
        if (originalInfo == null) {
            finish();
            return;
        }
        editInfo = originalInfo.clone();
        initTitleBar();
        findViewById(R.id.tv_complete).setOnClickListener(this);
        showInfo(originalInfo);
    }

    /**
     * Fills the four client rows and makes the client-name row clickable. The parameter shadows
     * the field, so after a pick this draws editInfo rather than the original. A null record
     * leaves the rows unchanged.
     */
    private void showInfo(ScanResultInfo originalInfo) {
        if (originalInfo == null) {
            return;
        }
        MessageTextItem mtiClientName = (MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_client_name);
        MessageTextItem mtiAddress = (MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_address);
        MessageTextItem mtiContacts = (MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_contacts);
        MessageTextItem mtiPhone = (MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_phone);
        mtiClientName.setValue(originalInfo.getClientName());
        mtiAddress.setValue(originalInfo.getClientAddress());
        mtiContacts.setValue(originalInfo.getContractPerson());
        mtiPhone.setValue(originalInfo.getPhone());
        mtiClientName.setOnClickListener(this);

    }

    private void initTitleBar() {
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(getResources().getString(com.pelralia.coldchain.hiron.R.string.edit_client_info));
        titleText.setTextColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setImageDrawable(getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back));
        ivClose.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.white));
    }

    @Override
    protected ClientInfoPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new ClientInfoPresenter();
    }

    @Override
    protected ProgressView getView() {
        return this;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_close:
                onBackPressed();
                break;
            // Hands the chooser a Client holding the working copy's current client fields, which
            // after an earlier pick on this screen are that picked client's.
            case com.pelralia.coldchain.hiron.R.id.mit_client_name:
                Client temp = new Client();
                temp.setClientName(editInfo.getClientName());
                temp.setPhone(editInfo.getPhone());
                temp.setId(editInfo.getClientId());
                temp.setContractPerson(editInfo.getContractPerson());
                temp.setClientAddress(editInfo.getClientAddress());
                ChooseClientInfoActivity.launch(this, temp);
                break;
            case R.id.tv_complete:
                // The update goes out only for a real change, meaning a non-empty client id that
                // differs from the original. Asset number and outlet fields come from the clone,
                // which the chooser result never touches, so they keep the original values. In
                // every other case the screen just calls onBackPressed.
                if (editInfo != null && !StringHelper.isNullOrEmpty(editInfo.getClientId()) && !editInfo.getClientId().equals(originalInfo.getClientId())) {
                    EditClientInfo editClientInfo = new EditClientInfo();
                    editClientInfo.setAssetNumber(editInfo.getAssetNumber());
                    editClientInfo.setClientId(editInfo.getClientId());
                    editClientInfo.setOutletsName(editInfo.getOutletsName());
                    editClientInfo.setOutletsPhone(editInfo.getOutletsPhone());
                    editClientInfo.setOutletsContractPerson(editInfo.getOutletsContractPerson());
                    editClientInfo.setOutletsAddress(editInfo.getOutletsAddress());
                    presenter.updateClientInfo(this, editClientInfo);
                } else {
                    onBackPressed();
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.activity_edit_client_msg;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        originalInfo = null;
    }

    /**
     * Either outcome ends the screen: success returns the edited record under the same key the
     * screen was started with, and failure returns RESULT_CANCELED with no data.
     */
    @Override
    public void showProgress(boolean isSuccess) {
        if (isSuccess) {
            Intent intent = new Intent();
            intent.putExtra("originalScanResultInfo", editInfo);
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3 with RESULT_OK accepts only a client with a non-empty id. Its id, name,
        // address, contact and phone overwrite the working copy, which is then redrawn. The null
        // check on editInfo only matters if initViews finished early.
        switch (requestCode) {
            case 3:
                if (resultCode == RESULT_OK) {
                    Client mClient = ChooseClientInfoActivity.getClientFromResult(data);
                    if (mClient != null && !StringHelper.isNullOrEmpty(mClient.getId())) {
                        if (editInfo == null) {
                            editInfo = new ScanResultInfo();
                        }
                        editInfo.setClientId(mClient.getId());
                        editInfo.setClientName(mClient.getClientName());
                        editInfo.setClientAddress(mClient.getClientAddress());
                        editInfo.setContractPerson(mClient.getContractPerson());
                        editInfo.setPhone(mClient.getPhone());
                        showInfo(editInfo);
                    }
                }
                break;
        }
    }
}
