/*
 * Shows the user's polling records in a pull-to-refresh, load-more list and offers entry points to
 * search and to each capture method. RefreshAndLoadController drives paging: its refresh and
 * loadMore ask PollingPresenter to load records with an isRefresh flag of true or false. The
 * results come back through showRecords, which replaces or appends the list and then updates the
 * empty view. A refresh is started in onStart and whenever the fragment is un-hidden. The search
 * field only forwards to PollingSearchActivity, the title-bar button opens SearchOutletsActivity,
 * and the ShadowMenu buttons launch reports, BLE fast polling, code capture, RFID and manual
 * entry.
 */
package com.pelralia.coldchain.hiron.ui.fragment.polling;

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
import com.pelralia.coldchain.hiron.storage.UserPreferences;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingRecord;
import com.pelralia.coldchain.hiron.nfc.RfidScannerActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.PollingFreezerDetailActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.PollingSearchActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.SearchOutletsActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.fastpollinig.BleSearchActivity;
import com.pelralia.coldchain.hiron.ui.activity.reportstatistics.ReportStatisticsActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.ManualActivity;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RefreshAndLoadController;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.customize.PollingFreezerRecordAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.ui.fragment.polling.view.PollingResultListener;
import com.pelralia.coldchain.hiron.ui.fragment.polling.presenter.PollingPresenter;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.ItemClickListener;
import com.pelralia.coldchain.hiron.widget.dialog.ConfirmDialog;
import com.pelralia.coldchain.hiron.widget.shadow.animation.ShadowMenu;
import com.pelralia.coldchain.hiron.zxing.MipcaActivityCapture;

import java.util.List;

public class PollingFragment extends BaseFragment implements View.OnClickListener, PollingResultListener {
    /**
     * Nothing is typed into this field on this screen: gaining focus immediately redirects to the
     * search activity.
     */
    private EditText searchField;
    private TextView cancelButton;
    private EmptyView emptyView;
    /**
     * Created in initViews and used by onStart, onHiddenChanged and updateEmpty, so those calls
     * rely on initViews having run first.
     */
    private RefreshAndLoadController refreshHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_polling;
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        // Delegates to an overridable factory. The casts in refresh and loadMore require the
        // presenter to be a PollingPresenter, which this factory's return type guarantees.
        return createPollingPresenter(savedInstanceState);
    }

    @Override
    protected BaseView createView() {
        // Records are delivered to whatever listener is passed to loadPollingRecords. That is
        // always PollingFragment.this, whatever this method returns.
        return getPollingView();
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Forwards to the private overload, and savedInstanceState is not needed for building
        // these views.
        initViews(view);
    }

    protected PollingPresenter createPollingPresenter(@Nullable Bundle savedInstanceState) {
        return new PollingPresenter();
    }

    protected PollingResultListener getPollingView() {
        return this;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initTitleBar(View view) {
        // The title bar ids come from the ylytn R class, while et_search, rv_message and
        // ll_search_root come from this module's R, so each id must exist in its own resources.
        TextView title = view.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        title.setText(getResources().getString(R.string.polling));

        TextView search = view.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_right);
        search.setVisibility(View.VISIBLE);
        search.setText(getResources().getString(R.string.polling_query));
        // Taps on the title-bar button go to this.onClick, which reacts only to tv_right.
        search.setOnClickListener(this);

        View rootView = view.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.in_title);
        rootView.setBackgroundColor(getResources().getColor(R.color.green_bg));
    }


    private void initViews(View view) {
        initTitleBar(view);

        searchField = (EditText) view.findViewById(R.id.et_search);
        searchField.setHint(getString(R.string.search_polling_hint));
        // Only focus gain acts. Focus loss is ignored.
        searchField.setOnFocusChangeListener((v, focus) -> {
            if (focus) {
                onSearchFocused();
            }
        });

        cancelButton = view.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_cancel);
        // The cancel button stays hidden because searching happens on a separate screen.
        cancelButton.setVisibility(View.GONE);

        View rootView = view.findViewById(R.id.ll_search_root);
        rootView.setBackgroundColor(getResources().getColor(R.color.gray_bg));

        emptyView = view.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.empty);
        emptyView.setVisibility(View.GONE);

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.srl_layout);
        RecyclerView recyclerView = view.findViewById(R.id.rv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        PollingFreezerRecordAdapter adapter = new PollingFreezerRecordAdapter();
        // The adapter reports items as Object. They are cast to PollingRecord and handed to the
        // typed overloads below. A tap opens the detail screen by record id, and a long press does
        // nothing.
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemLongClick(Object o) {
                onItemLongClick((PollingRecord) o);
            }

            @Override
            public void onItemClick(Object o) {
                onItemClick((PollingRecord) o);

            }

            public void onItemClick(PollingRecord record) {
                PollingFreezerDetailActivity.start(getActivity(), record.getId());
            }

            public void onItemLongClick(PollingRecord record) {

            }
        });
        recyclerView.setAdapter(adapter);
        // loadMore passes false and refresh passes true. That flag returns as isRefresh in
        // showRecords, deciding whether the list is replaced or extended.
        refreshHelper = new RefreshAndLoadController(swipeRefreshLayout, recyclerView) {
            @Override
            public void loadMore() {
                ((PollingPresenter) presenter).loadPollingRecords(PollingFragment.this, false);

            }

            @Override
            public void refresh() {
                ((PollingPresenter) presenter).loadPollingRecords(PollingFragment.this, true);
            }
        };

        // Collapsing the menu needs no action. Each other button starts one entry flow.
        new ShadowMenu(view.findViewById(R.id.in_shadow)).setListener(new ShadowMenu.ShadowMenuListener() {
            @Override
            public void onCollapse() {
            }

            @Override
            public void onReport() {
                ReportStatisticsActivity.launch(getActivity());
            }

            @Override
            public void onFastPolling() {
                BleSearchActivity.start(getActivity());
            }

            @Override
            public void onDisplay() {
                // This and onScan open the same capture activity through two helpers: this one
                // with an argument of 1, the other with its defaults.
                MipcaActivityCapture.startCapture(getActivity(), 1);
            }

            @Override
            public void onRfid() {
                // getDefaultAdapter returns null when the device has no NFC hardware, so the user
                // gets a toast instead of the scanner.
                if (NfcAdapter.getDefaultAdapter(getActivity()) == null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.rfid_undetected), Toast.LENGTH_SHORT).show();
                } else {
                    RfidScannerActivity.start2(getActivity());
                }

            }

            @Override
            public void onScan() {
                MipcaActivityCapture.startCaptureDefault(getActivity());
            }

            @Override
            public void onManual() {
                // Manual entry opens only when the stored preference allows it. Otherwise a
                // message dialog is shown.
                if (UserPreferences.getInstance().isManualInput()) {
                    ManualActivity.start(getActivity());
                } else {
                    ConfirmDialog.showMessage(getActivity(), getResources().getString(R.string.dialog_manual_title));
                }
            }
        });
    }

    private void onSearchFocused() {
        // Clearing focus first means the field can gain focus again on the next tap. Otherwise the
        // focus listener would not fire a second time after returning to this screen. The keyboard
        // that focus opened is then hidden.
        searchField.clearFocus();
        CommonUtils.hideSoftInput(searchField);
        Intent intent = new Intent(getActivity(), PollingSearchActivity.class);
        startActivity(intent);
    }


    private void updateEmpty(String hint) {
        // An empty hint leaves the previous text in place.
        if (!TextUtils.isEmpty(hint)) {
            emptyView.setHint(hint);
        }
        // Visibility depends on the total held after the update. A refresh returning no records
        // shows the empty view, while a load-more returning none after 20 records keeps it hidden.
        emptyView.setVisibility(refreshHelper.getDataCount() > 0 ? View.GONE : View.VISIBLE);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Reloads from the first page every time the fragment starts, for example after returning
        // from a detail screen.
        refreshHelper.startRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Hidden-to-shown switches trigger the same reload as onStart.
            refreshHelper.startRefresh();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == com.pelralia.coldchain.hiron.ylytn.R.id.tv_right) {
            // The outlet search opens with an empty string as its initial argument.
            SearchOutletsActivity.start(getActivity(), "");
        }
    }

    @Override
    public void showRecords(List<PollingRecord> list, int totalCount, boolean isRefresh, String err) {
        // A refresh replaces all rows, and a load-more appends to them. In both cases the empty
        // view is updated using err as the hint.
        if (isRefresh) {
            refreshHelper.setData(list);
        } else {
            refreshHelper.appendData(list);
        }
        updateEmpty(err);
    }

}
