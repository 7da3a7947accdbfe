/*
 * Shows a list of position strings passed in by the caller and returns the one the user taps. A
 * caller starts it through one of the static starters, which put the client id under "position",
 * the list under "positionList" and an optional title into the intent. initViews then builds the
 * title bar and the list from those extras. Tapping an item sets RESULT_OK with the chosen string
 * under the same "position" key and finishes, so the caller reads it back with getPosition on the
 * result intent.
 */
package com.pelralia.coldchain.hiron.ui.activity.pollingcheck;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.util.StringHelper;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.ItemClickListener;
import com.pelralia.coldchain.hiron.ylytn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描结果点位页面 - 选择点位
 */
public class CheckScanResultPositionActivity extends BaseActivity implements View.OnClickListener {
    private CheckScanResultAdapter adapter;
    private EmptyView emptyView;

    /**
     * Launches for a result with request code 6 and no title, so the screen falls back to its
     * default title string.
     */
    public static void startForPosition(Activity context, String clientId, ArrayList<String> positions) {
        if (context == null) return;
        Intent intent = new Intent(context, CheckScanResultPositionActivity.class);
        intent.putExtra("position", clientId);
        intent.putExtra("positionList", positions);
        context.startActivityForResult(intent, 6);
    }

    /**
     * Same as startWithTitleForResult with the fixed request code 6.
     */
    public static void startWithTitle(Activity context, String clientId, ArrayList<String> positions, String title) {
        startWithTitleForResult(context, clientId, positions, title, 6);
    }

    public static void startWithTitleForResult(Activity context, String clientId, ArrayList<String> positions, String title, int requestCode) {
        if (context == null) return;
        Intent intent = new Intent(context, CheckScanResultPositionActivity.class);
        intent.putExtra("position", clientId);
        intent.putExtra("positionList", positions);
        intent.putExtra("title", title);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * These three readers return null for a null intent, and also when the extra is absent.
     * getPosition serves both the launch intent, where it holds the client id, and the result
     * intent, where it holds the chosen position.
     */
    public static String getTitle(Intent intent) {
        if (intent == null) return null;
        return intent.getStringExtra("title");
    }

    public static String getPosition(Intent intent) {
        if (intent == null) return null;
        return intent.getStringExtra("position");
    }

    public static ArrayList<String> getPositionList(Intent intent) {
        if (intent == null) return null;
        return intent.getStringArrayListExtra("positionList");
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initTitleBar();
        initList();
    }

    private void initTitleBar() {
        TextView tvTitle = findViewById(R.id.tv_title);
        String title = getTitle(getIntent());
        tvTitle.setText(StringHelper.isNullOrEmpty(title) ? getResources().getString(com.pelralia.coldchain.hiron.R.string.check_polling_device_local) : title);
        tvTitle.setTextColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));

        ImageView close = findViewById(R.id.iv_close);
        close.setVisibility(View.VISIBLE);
        close.setImageDrawable(getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back));
        close.setOnClickListener(this);

        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.white));
    }

    private void initList() {
        // The adapter gets the client id from the launch intent, read under the "position" key.
        adapter = new CheckScanResultAdapter(this, getPosition(getIntent()));
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemLongClick(Object item) {
                handleOtherClick((String) item);
            }

            @Override
            public void onItemClick(Object item) {
                finishWithPosition((String) item);
            }

            // Returns the tapped string under "position" with RESULT_OK, and finish() ends the
            // screen so the caller's onActivityResult receives it.
            public void finishWithPosition(String item) {
                Intent result = new Intent();
                result.putExtra("position", item);
                setResult(Activity.RESULT_OK, result);
                finish();
            }

            // Long presses are routed here and do nothing.
            public void handleOtherClick(String item) {
                // no action
            }
        });

        RecyclerView rvMessage = findViewById(com.pelralia.coldchain.hiron.R.id.rv_message);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        rvMessage.setAdapter(adapter);

        emptyView = findViewById(R.id.empty);
        // Hidden first, and showPositions decides whether it shows. The list is passed with an
        // empty error message, so an empty or missing list keeps the empty view's current hint.
        emptyView.setVisibility(View.GONE);
        ArrayList<String> positionList = getPositionList(getIntent());
        showPositions(positionList, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
        }
    }

    public void showPositions(List<String> positions, String errorMsg) {
        // Null and empty lists are treated alike: the empty view is shown and the adapter is left
        // as it was, so items from an earlier call stay bound. The hint is replaced only when
        // errorMsg is non-empty.
        if (positions == null || positions.size() == 0) {
            if (!TextUtils.isEmpty(errorMsg)){
                emptyView.setHint(errorMsg);
            }
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        adapter.setItems(positions);
    }

    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.activity_admin_role;
    }

    @Nullable
    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }

    @Nullable
    @Override
    protected BaseView getView() {
        return null;
    }
}
