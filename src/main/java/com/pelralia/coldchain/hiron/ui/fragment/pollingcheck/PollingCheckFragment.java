/*
 * Shows a pull-to-refresh, paged list of polling records loaded by a PollingPresenter, plus a
 * title action, a search field and a shadow menu whose actions open other screens. createPresenter
 * and createView delegate to the protected hooks newPresenter and getPollingView, so a subclass
 * can supply its own presenter or listener. The refresh controller asks the presenter for pages,
 * results come back through showRecords, and showRecords feeds the controller before
 * updateEmptyView reads its row count. The list reloads from the first page each time the fragment
 * starts and each time it is shown again after being hidden.
 */
package com.pelralia.coldchain.hiron.ui.fragment.pollingcheck;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingRecord;
import com.pelralia.coldchain.hiron.nfc.RfidScannerActivity;
import com.pelralia.coldchain.hiron.storage.UserPreferences;
import com.pelralia.coldchain.hiron.ui.activity.polling.PollingFreezerDetailActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.PollingSearchActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.SearchOutletsActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.fastpollinig.BleSearchActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.ManualActivity;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RefreshAndLoadController;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.customize.PollingFreezerRecordAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.ui.fragment.polling.presenter.PollingPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.polling.view.PollingResultListener;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.ItemClickListener;
import com.pelralia.coldchain.hiron.widget.dialog.ConfirmDialog;
import com.pelralia.coldchain.hiron.widget.shadow.animation.ShadowMenu;
import com.pelralia.coldchain.hiron.zxing.MipcaActivityCapture;

import java.util.List;

/**
 * description：巡检
 */

public class PollingCheckFragment extends BaseFragment implements View.OnClickListener, PollingResultListener {

    /**
     * Created in initViews around the swipe layout and recycler list. It turns pull and scroll
     * into refresh and loadMore calls, and it holds the rows that updateEmptyView counts.
     */
    private RefreshAndLoadController refreshHelper;
    private EmptyView emptyView;
    /**
     * Serves only as a button: gaining focus opens the separate search screen, and this class
     * never reads text typed into it.
     */
    private EditText searchEdit;
    /**
     * Hidden at setup and never made visible again in this class.
     */
    private TextView cancelView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_polling_check;
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return newPresenter(savedInstanceState);
    }

    @Override
    protected BaseView createView() {
        return getPollingView();
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        initViews(view);
    }

    /**
     * Overridable hook. The refresh and loadMore callbacks cast the base presenter to
     * PollingPresenter, so an override must still return one, which the return type keeps true.
     */
    protected PollingPresenter newPresenter(@Nullable Bundle savedInstanceState) {
        return new PollingPresenter();
    }

    /**
     * Overridable hook for the listener that receives loaded records; by default this fragment,
     * whose showRecords fills the list.
     */
    protected PollingResultListener getPollingView() {
        return this;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initTitleBar(View view) {

        TextView title = view.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        title.setText(getResources().getString(R.string.polling));

        TextView tvRight = view.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_right);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getResources().getString(R.string.polling_query));
        tvRight.setOnClickListener(this);
        view.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.in_title).setBackgroundColor(getResources().getColor(R.color.green_bg));
    }

    private void initViews(View view) {
        initTitleBar(view);
        searchEdit = view.findViewById(R.id.et_search);
        searchEdit.setHint(getString(R.string.search_polling_hint));
        // Focus, not a click, opens the search screen, so the first tap on the field opens it.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    openSearch();
                }
            }
        });
        cancelView = view.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_cancel);
        cancelView.setVisibility(View.GONE);
        view.findViewById(R.id.ll_search_root).setBackgroundColor(getResources().getColor(R.color.gray_bg));

        emptyView = view.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.empty);
        emptyView.setVisibility(View.GONE);
        SwipeRefreshLayout srlLayout = view.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.srl_layout);
        RecyclerView recyclerView = view.findViewById(R.id.rv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is not kept in a field; rows are replaced or appended through refreshHelper,
        // which is given the recycler view.
        PollingFreezerRecordAdapter recordListAdapter = new PollingFreezerRecordAdapter();
        recordListAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemLongClick(Object data) {
                onRecordLongClick((PollingRecord) data);
            }

            @Override
            public void onItemClick(Object data) {
                openRecord((PollingRecord) data);
            }

            // Opens the detail screen keyed by the record's id.
            public void openRecord(PollingRecord record) {
                PollingFreezerDetailActivity.start(getActivity(), record.getId());
            }

            public void onRecordLongClick(PollingRecord record) {

            }
        });
        recyclerView.setAdapter(recordListAdapter);
        // refresh passes true and loadMore passes false, each with this fragment as the listener,
        // so a page result comes back through showRecords.
        refreshHelper = new RefreshAndLoadController(srlLayout, recyclerView) {
            @Override
            public void loadMore() {
                ((PollingPresenter) presenter).loadPollingRecords(PollingCheckFragment.this, false);
            }

            @Override
            public void refresh() {
                ((PollingPresenter) presenter).loadPollingRecords(PollingCheckFragment.this, true);
            }
        };

        // Each menu action starts a different entry screen; the report and collapse actions do no
        // work here.
        new ShadowMenu(view.findViewById(R.id.in_shadow)).setListener(new ShadowMenu.ShadowMenuListener() {

            @Override
            public void onReport() {
            }

            @Override
            public void onCollapse() {
            }

            @Override
            public void onFastPolling() {
                BleSearchActivity.start(getActivity());
            }



            @Override
            public void onDisplay() {
                // Opens the same capture screen as onScan, but with a different second argument.
                MipcaActivityCapture.startCapture(getActivity(), 1);
            }

            @Override
            public void onRfid() {
                // getDefaultAdapter returns null on a device without NFC, so the user gets a toast
                // and no scanner screen is started.
                if (NfcAdapter.getDefaultAdapter(getActivity()) == null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.rfid_undetected), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    RfidScannerActivity.startWithType(getActivity(), -2);
                    return;
                }
            }

            @Override
            public void onScan() {
                MipcaActivityCapture.startCapture(getActivity(), 3);
            }

            @Override
            public void onManual() {
                // A stored user preference controls manual entry. When it is off, a message dialog
                // appears and no screen is started.
                if (UserPreferences.getInstance().isManualInput()) {
                    ManualActivity.start(getActivity());
                } else {
                    ConfirmDialog.showMessage(getActivity(), getResources().getString(R.string.dialog_manual_title));
                }
            }
        });
    }

    private void openSearch() {
        // Clearing focus first lets the next tap gain focus and reopen search; a field that kept
        // focus would not fire onFocusChange on a second tap. The keyboard is hidden so it does
        // not stay up over the new screen.
        searchEdit.clearFocus();
        CommonUtils.hideSoftInput(searchEdit);
        startActivity(new Intent(getActivity(), PollingSearchActivity.class));
    }

    /**
     * Must run after the controller's data changes, since visibility follows its current row
     * count. A non-empty msg replaces the hint and an empty one keeps the previous hint; for
     * example, a refresh returning no rows with message "" shows the empty view with its last
     * hint.
     */
    private void updateEmptyView(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            emptyView.setHint(msg);
        }
        emptyView.setVisibility(refreshHelper.getDataCount() > 0 ? View.GONE : View.VISIBLE);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Reloads the first page on every start, so coming back from a detail or scan screen shows
        // current records.
        refreshHelper.startRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment switched by hide and show gets no onStart, so becoming visible again triggers
        // the same reload.
        if (!hidden){
            refreshHelper.startRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // The title action opens outlet search, passing an empty string argument.
        if (v.getId() == com.pelralia.coldchain.hiron.ylytn.R.id.tv_right) {
            SearchOutletsActivity.start(getActivity(), "");
        }
    }

    @Override
    public void showRecords(List<PollingRecord> list, int page, boolean refresh, String errMsg) {
        // A refresh replaces the list; any other page is appended after the rows already shown.
        if (refresh) {
            refreshHelper.setData(list);
        } else {
            refreshHelper.appendData(list);
        }
        updateEmptyView(errMsg);
    }
}
