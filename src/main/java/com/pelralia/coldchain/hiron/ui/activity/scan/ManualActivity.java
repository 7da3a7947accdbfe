/*
 * Lets the user type an asset number by hand and look it up through ScanPresenter instead of
 * scanning it. The search button stays disabled while the input is empty. A click passes the typed
 * text to the presenter, which reports back through the ScanResultView callbacks this activity
 * implements. A successful lookup hands the result to ScanResultMsgActivity and closes this
 * screen, an error appears in a dialog, and the remaining view callbacks do nothing here.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.ReportShopBean;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingCheckDetail;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfoForDisplay;
import com.pelralia.coldchain.hiron.data.bean.sign.SignScanResultBean;
import com.pelralia.coldchain.hiron.ui.activity.scan.polling.ScanPresenter;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.ScanResultView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.CommonUtils;

import java.util.List;

/**
 * 手动扫描 页面
 */

public class ManualActivity extends BaseActivity<ScanPresenter, ScanResultView>
        implements View.OnClickListener, ScanResultView {

    private TextView searchButton;
    private EditText assetsNumberInput;

    /**
     * Launches the screen with a plain intent; it takes no extras and returns no result to the
     * caller.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ManualActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected ScanPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        // Delegates to the protected newPresenter hook, so a subclass can supply a different
        // ScanPresenter without overriding createPresenter.
        return newPresenter(savedInstanceState);
    }

    @Override
    protected ScanResultView getView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manual;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initTitleBar();

        searchButton = (TextView)findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);
        // Starts disabled because the field starts empty; the text watcher below is the only place
        // that turns it back on.
        searchButton.setEnabled(false);

        assetsNumberInput = (EditText)findViewById(R.id.et_assets_number);
        assetsNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after every edit from the full text. Typing A enables the button and
                // deleting it again disables it, so the search click cannot be delivered while the
                // number is empty.
                searchButton.setEnabled(assetsNumberInput.getText().toString().length() > 0);
            }
        });
    }

    protected ScanPresenter newPresenter(@Nullable Bundle savedInstanceState){
        return new ScanPresenter();
    }

    private void initTitleBar() {
        TextView tvTitle = (TextView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.manual));
        tvTitle.setTextColor(getResources().getColor(R.color.black_44));
        ImageView ivClose = (ImageView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        ivClose.setOnClickListener(this);
        findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.pelralia.coldchain.hiron.ylytn.R.id.iv_close:
                // Clears focus and hides the keyboard before going back, so the soft input does
                // not stay open over the previous screen.
                assetsNumberInput.clearFocus();
                CommonUtils.hideSoftInput(assetsNumberInput);
                onBackPressed();
                break;
            case R.id.tv_search:
                // Sends the current text exactly as typed, without trimming, together with the
                // fixed code 5.
                presenter.loadScanResult(this, assetsNumberInput.getText().toString(),5);
                break;
        }
    }

    @Override
    public void showScanResult(final ScanResultInfo result, final int requestCode) {
        // Shows the result under the manual title and then finishes, so pressing back on the
        // result screen does not return to this input screen; the requestCode argument is not
        // consulted.
        ScanResultMsgActivity.start((Context) this, R.string.manual, result);
        finish();
    }

    @Override
    public void showCodes(List<String> list) {

    }

    @Override
    public void showCheckDetail(PollingCheckDetail pollingCheckDetail) {

    }

    @Override
    public void showScanResultForDisplay(ScanResultInfoForDisplay result) {

    }

    @Override
    public void showReportShop(ReportShopBean value) {

    }

    @Override
    public void showSignResult(SignScanResultBean value) {

    }

    @Override
    public void showError(String titleMsg, String errorMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A null listener means the confirm button simply dismisses the dialog.
        builder.setPositiveButton(getResources().getString(R.string.confirm), null);
        builder.setTitle(titleMsg);
        builder.setMessage(errorMsg);
        builder.create().show();
    }

    @Override
    public void reset() {

    }
}
