/*
 * Drives the Approval tab through Robolectric after logging in with role 5, reading each page's
 * rows as the RecyclerView lays them out. page finds the list fragment nested inside
 * ApprovalFragment by its "STATE" argument, rows reads one field of each laid-out row, and open
 * taps a pending row and waits until the detail screen has drawn its process steps. Tests change
 * the "approvals" array in the state directly, then wait for the lists to match before asserting.
 */
package com.pelralia.coldchain.hiron.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.TestServer;
import com.pelralia.coldchain.hiron.bus.BusEvent;
import com.pelralia.coldchain.hiron.ui.activity.approval.ApprovalDetialActivity;
import com.pelralia.coldchain.hiron.ui.activity.approval.ApprovalOpinionActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.ui.fragment.approval.ApprovalFragment;
import com.pelralia.coldchain.hiron.widget.WarehouseTextItem;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.pelralia.coldchain.hiron.TestServer.next;
import static com.pelralia.coldchain.hiron.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Approval tab of roles 5 and 8, from the launcher against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApprovalTest {

    /**
     * Each test gets its own TestServer, whose state() holds the "approvals" array read and edited
     * here.
     */
    @Rule
    public TestServer testServer = new TestServer();

    /** The Approval tab's page of the state (0 pending, 1 done). */
    private static View page(HomeActivity home, int state) {
        // The pages are child fragments of ApprovalFragment and are told apart by their "STATE"
        // argument; before they exist null is returned, which callers wait past.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ApprovalFragment) {
                for (Fragment list : fragment.getChildFragmentManager().getFragments()) {
                    if (list.getArguments().getInt("STATE") == state) {
                        return list.getView();
                    }
                }
            }
        }
        return null;
    }

    /** The rows' values of the item of the id, as the page shows them. */
    private static List<String> rows(HomeActivity home, int state, int itemId) {
        // Only children the RecyclerView has laid out are read, so rows outside the visible area
        // are not counted; a null page or list yields an empty list.
        List<String> values = new ArrayList<>();
        View page = page(home, state);
        RecyclerView list = page == null ? null : page.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.recyclerView);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            WarehouseTextItem item = list.getChildAt(i).findViewById(itemId);
            // Rows without a view of that id are skipped.
            if (item != null) {
                values.add(item.getValue());
            }
        }
        return values;
    }

    private static HomeActivity approvalTab() throws Exception {
        // Role 5 is logged in; tv_order5 is the home screen button for the Approval tab.
        HomeActivity home = TestServer.logIn(5);
        home.findViewById(R.id.tv_order5).performClick();
        return home;
    }

    /** Opens the pending order from the list and waits for its detail. */
    private static ApprovalDetialActivity open(HomeActivity home, int row) throws Exception {
        RecyclerView list = page(home, 0).findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.recyclerView);
        list.getChildAt(row).performClick();
        ApprovalDetialActivity detail = next(home, ApprovalDetialActivity.class);
        // The detail has loaded once approvalProcessLl has at least one step view.
        waitUntil(() -> ((LinearLayout) detail.findViewById(R.id.approvalProcessLl)).getChildCount() > 0);
        return detail;
    }

    @Test
    public void approvalTabListsPendingAndDoneOrders() throws Exception {
        HomeActivity home = approvalTab();
        // Both pages must show two orders before anything is read, since they load separately.
        waitUntil(() -> rows(home, 0, R.id.approvalNoTv).size() == 2 && rows(home, 1, R.id.approvalNoTv).size() == 2);
        assertEquals(Arrays.asList("PO20261201", "PO20261202"), rows(home, 0, R.id.approvalNoTv));
        assertEquals(Arrays.asList("5360.00", "1890.50"), rows(home, 0, R.id.countTv));
        assertEquals(Arrays.asList("PO20261203", "PO20261128"), rows(home, 1, R.id.approvalNoTv));
        assertEquals(Arrays.asList("Agreed", "Over budget"), rows(home, 1, R.id.ideaTv));
        assertEquals(View.VISIBLE, home.findViewById(R.id.approvalHintView5).getVisibility());
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        // The first tab's title appends the pending count in parentheses, here (2).
        assertEquals(home.getString(R.string.need_approval) + "(2)", tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void approveOrRejectMovesTheOrderToDone() throws Exception {
        HomeActivity home = approvalTab();
        waitUntil(() -> rows(home, 0, R.id.approvalNoTv).size() == 2);

        ApprovalDetialActivity detail = open(home, 0);
        // Order 0 lists two devices and three process steps, and its amount is shown with a
        // currency sign.
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.devicesLl)).getChildCount());
        assertEquals(3, ((LinearLayout) detail.findViewById(R.id.approvalProcessLl)).getChildCount());
        assertEquals("¥5360.00", ((WarehouseTextItem) detail.findViewById(R.id.countTv)).getValue());
        // Approving finishes the detail and moves the order from pending to done.
        detail.findViewById(R.id.yesBtn).performClick();
        waitUntil(() -> rows(home, 0, R.id.approvalNoTv).equals(Arrays.asList("PO20261202")));
        assertTrue(detail.isFinishing());
        waitUntil(() -> rows(home, 1, R.id.approvalNoTv).contains("PO20261201"));

        detail = open(home, 0);
        detail.findViewById(R.id.noBtn).performClick();
        // Rejecting first opens ApprovalOpinionActivity for the reason.
        ApprovalOpinionActivity opinion = next(detail, ApprovalOpinionActivity.class);
        ((EditText) opinion.findViewById(R.id.opinionEt)).setText("Shop closes in January");
        opinion.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_right).performClick();
        waitUntil(opinion::isFinishing);
        // The result of the opinion screen is handed to the detail with receiveResult, as the
        // system would on return, so the detail can carry out the reject.
        shadowOf(detail).receiveResult(opinion.getIntent(), shadowOf(opinion).getResultCode(), null);
        waitUntil(() -> rows(home, 0, R.id.approvalNoTv).isEmpty() && rows(home, 1, R.id.ideaTv).contains("Shop closes in January"));
        // With no pending orders left, the tab's hint dot on the home screen is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.approvalHintView5).getVisibility());
    }

    @Test
    public void pendingOrdersLoadPageByPage() throws Exception {
        // Ten copies of order 0, each with its own id and order number, join the state; the first
        // page then holds 10 and loading more brings the total to 12.
        JsonArray approvals = testServer.server.state().getAsJsonArray("approvals");
        for (int i = 0; i < 10; i++) {
            JsonObject order = approvals.get(0).getAsJsonObject().deepCopy();
            order.addProperty("id", "copy" + i);
            order.addProperty("orderNum", "PO3000000" + i);
            approvals.add(order);
        }
        HomeActivity home = approvalTab();
        waitUntil(() -> page(home, 0) != null);
        RecyclerView list = page(home, 0).findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.recyclerView);
        BaseRefreshAndLoadMoreAdapter adapter = (BaseRefreshAndLoadMoreAdapter) list.getAdapter();
        waitUntil(() -> adapter.getDataCount() == 10);
        // two reloads out at once (the home's alarm summary posts the same event): the next page is still page 2
        EventBus.getDefault().post(new BusEvent<>(true));
        EventBus.getDefault().post(new BusEvent<>(true));
        TestServer.settle();
        list.smoothScrollToPosition(adapter.getItemCount() - 1);
        waitUntil(() -> adapter.getDataCount() == 12);
        // A second settle lets any extra load finish, so the count staying at 12 proves no page
        // was added twice.
        TestServer.settle();
        assertEquals(12, adapter.getDataCount());
    }

    @Test
    public void aRejectNeedsAnOpinion() throws Exception {
        HomeActivity home = approvalTab();
        waitUntil(() -> rows(home, 0, R.id.approvalNoTv).size() == 2);
        ApprovalDetialActivity detail = open(home, 0);
        detail.findViewById(R.id.noBtn).performClick();
        ApprovalOpinionActivity opinion = next(detail, ApprovalOpinionActivity.class);
        TextView save = opinion.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_right);
        // With an empty opinion the save button is not clickable, yet performClick still runs its
        // handler, which shows the hint toast and sends nothing.
        assertEquals(false, save.isClickable());
        save.performClick();
        assertEquals(opinion.getString(R.string.approval_opinion_hint), ShadowToast.getTextOfLatestToast());
        TestServer.settle();
        // Step 1 of order 0 keeps approvalStatus 0 in the state, so no reject reached the server.
        JsonObject step = testServer.server.state().getAsJsonArray("approvals").get(0).getAsJsonObject()
                .getAsJsonArray("approvalOpinionVOS").get(1).getAsJsonObject();
        assertEquals(0, step.get("approvalStatus").getAsInt());
    }
}
