/*
 * Shows the app name and version and lets the user check for a newer release. A tap on the check
 * button asks CheckUpdatePresenter for the version list, and the presenter answers through
 * showVersions. That method takes the first entry that matches this platform and compares its
 * version code with the installed one. If the entry is newer, a confirm dialog offers to open its
 * download link. createPresenter and getView go through newPresenter and asView, so the presenter
 * and view types are fixed in those two methods.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.VersionItem;
import com.pelralia.coldchain.hiron.ui.activity.mine.contract.VersionListView;
import com.pelralia.coldchain.hiron.ui.activity.mine.presenter.CheckUpdatePresenter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.util.AppUtils;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.widget.dialog.ConfirmDialog;

import java.util.List;

public class AboutActivity extends BaseActivity implements View.OnClickListener, VersionListView {

    private Button checkUpdateButton;
    private TextView tipView;

    /**
     * The presenter built here is a CheckUpdatePresenter, and the cast in onClick depends on it.
     */
    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return newPresenter(savedInstanceState);
    }

    @Override
    protected BaseView getView() {
        return asView();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initTitleBar();

        checkUpdateButton = (Button) findViewById(R.id.bt_check_update);
        checkUpdateButton.setOnClickListener(this);

        tipView = (TextView) findViewById(R.id.tip);
        // The mine_app_name resource is a format string filled with two arguments: the app name
        // and the installed version name.
        String formatStr = getResources().getString(R.string.mine_app_name);
        formatStr = String.format(formatStr, getResources().getString(R.string.app_name), AppUtils.getVersionName(AboutActivity.this));
        tipView.setText(formatStr);
    }

    private void initTitleBar() {
        // Title bar ids come from the ylytn R class, while content ids and resources come from the
        // app's own R class.
        TextView titleView = (TextView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        titleView.setText(getResources().getString(R.string.mine_about));
        titleView.setTextColor(getResources().getColor(R.color.black_44));
        ImageView leftView = (ImageView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.iv_close);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        leftView.setOnClickListener(this);
        View titleLayout = findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.in_title);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
    }


    protected CheckUpdatePresenter newPresenter(@Nullable Bundle savedInstanceState) {
        return new CheckUpdatePresenter();
    }

    protected VersionListView asView() {
        return this;
    }


    @Override
    public void showVersions(List<VersionItem> data) {
        // A null list is reported as "no update available".
        if(data == null){
            Toast.makeText(AboutActivity.this,getResources().getString(R.string.mine_check_update_no),Toast.LENGTH_SHORT).show();
        }else{
            // Only the first entry matching this platform is considered
            checkUpdate:for (final VersionItem item:data){
                if(CommonUtils.isMatchingPlatform(item.getPlatform(), item.getType())){
                    // The version code arrives as a string, and Integer.valueOf throws on
                    // non-numeric text. For example, an entry code of "15" against installed 14
                    // shows the update dialog, while "14" shows the no-update toast.
                    if(Integer.valueOf(item.getAndroidVersionCode()) > AppUtils.getVersionCode(AboutActivity.this)){
                        new ConfirmDialog(AboutActivity.this, getResources().getString(R.string.mine_check_update_yes),1, new ConfirmDialog.ConfirmCallback() {
                            @Override
                            public void onResult(int which,boolean isOk) {
                                // Cancelling leaves the screen as it is; confirming opens the
                                // entry's download URL with ACTION_VIEW.
                                if(!isOk){
                                    return;
                                }
                                Uri uri = Uri.parse(item.getDownLoadUrl());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        }, getString(R.string.to_update)).show();
                    }else{
                        Toast.makeText(AboutActivity.this,getResources().getString(R.string.mine_check_update_no),Toast.LENGTH_SHORT).show();
                    }
                    // The labeled break ends the scan after the first matching entry; if no entry
                    // matches the platform, neither a dialog nor a toast appears.
                    break checkUpdate;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cast relies on newPresenter returning a CheckUpdatePresenter.
        if (id == R.id.bt_check_update) {
            ((CheckUpdatePresenter) presenter).checkUpdate(AboutActivity.this);
        } else if (id == com.pelralia.coldchain.hiron.ylytn.R.id.iv_close) {
            onBackPressed();
        }
    }
}
