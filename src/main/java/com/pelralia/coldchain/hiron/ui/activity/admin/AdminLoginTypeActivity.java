/*
 * Shows a fixed three-row pick list of admin login types and returns the chosen row to the caller.
 * start sends the current stateSort and uses request code 7. The rows and that stateSort go to a
 * DeviceStateAdapter, and its layout is the same one the polling device-state screen uses. A tap
 * stores the picked State under "state" in a result Intent and finishes with RESULT_OK, where
 * getState reads it back. There is no presenter and no MVP view.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.data.bean.State;
import com.pelralia.coldchain.hiron.ui.activity.polling.adapter.DeviceStateAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.ItemClickListener;
import com.pelralia.coldchain.hiron.ylytn.R;

import java.util.ArrayList;
import java.util.List;

public class AdminLoginTypeActivity extends BaseActivity implements View.OnClickListener {

    private DeviceStateAdapter adapter;
    private EmptyView emptyView;

    /**
     * Does nothing when activity is null. The caller has to match request code 7 in
     * onActivityResult to get the picked State.
     */
    public static void start(Activity activity, int stateSort) {
        if (activity != null) {
            Intent intent = new Intent(activity, AdminLoginTypeActivity.class);
            intent.putExtra("stateSort", stateSort);
            activity.startActivityForResult(intent, 7);
        }
    }

    /**
     * Returns 0 for a null intent or a missing "stateSort" extra, and the adapter then receives 0.
     */
    public static int getStateSort(Intent intent) {
        if (intent == null) {
            return 0;
        }
        return intent.getIntExtra("stateSort", 0);
    }

    /**
     * Reads the "state" extra set by selectState. Returns null when the intent is null.
     */
    public static State getState(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getParcelableExtra("state");
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initTitleBar();
        initRecyclerView();
    }

    /**
     * The back icon calls onBackPressed through onClick, so leaving this way sets no result.
     */
    private void initTitleBar() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(com.pelralia.coldchain.hiron.R.string.admin_login_type));
        tvTitle.setTextColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));

        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        Drawable backDrawable = getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back);
        ivClose.setImageDrawable(backDrawable);
        ivClose.setOnClickListener(this);

        View inTitle = findViewById(R.id.in_title);
        inTitle.setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.white));
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(com.pelralia.coldchain.hiron.R.id.rv_message);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        List<State> stateList = new ArrayList<>();
        // The array needs at least three entries, paired in order with codes 2, 1 and 3. The rows
        // appear in that order, not sorted by code, and a shorter array throws
        // ArrayIndexOutOfBoundsException.
        String[] states = getResources().getStringArray(com.pelralia.coldchain.hiron.R.array.admin_login_type_state);
        stateList.add(new State(2, states[0]));
        stateList.add(new State(1, states[1]));
        stateList.add(new State(3, states[2]));
        // The adapter gets the caller's stateSort from the launching intent together with the
        // three rows.
        adapter = new DeviceStateAdapter(this, getStateSort(getIntent()), stateList);
        recyclerView.setAdapter(adapter);
        // A click selects and finishes; a long click does nothing.
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(Object object) {
                selectState((State) object);
            }

            @Override
            public void onItemLongClick(Object object) {
                ignoreState((State) object);
            }

            private void selectState(State state) {
                Intent intent = new Intent();
                intent.putExtra("state", state);
                finishWithResult(intent);
            }

            private void ignoreState(State state) {
            }
        });

        // The list always has three local rows, so the empty view is kept hidden.
        emptyView = (EmptyView) findViewById(R.id.empty);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            onBackPressed();
        }
    }

    /**
     * RESULT_OK with data for a non-null intent, RESULT_CANCELED for null. Here it is only reached
     * from selectState with a new Intent.
     */
    private void finishWithResult(Intent intent) {
        if (intent != null) {
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Reuses the polling device-state layout, so it must contain the rv_message, empty and
     * title-bar ids looked up above.
     */
    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.activity_polling_device_state;
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }

    /**
     * Returns null because this screen has no MVP view, matching the null presenter above.
     */
    @Override
    protected BaseView getView() {
        return null;
    }
}
