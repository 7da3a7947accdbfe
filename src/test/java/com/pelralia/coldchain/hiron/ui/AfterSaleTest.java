/*
 * Drives the after-sale screens end to end under Robolectric. Each test logs in through TestServer
 * and walks from the home screen into the record list, then taps through a record's detail, the
 * rating screen or the new-request form. It checks both the views and the JSON state the test
 * server holds. The helpers follow that path: records opens the list, list and detail find a tab's
 * RecyclerView once its page has a view, and rate and addForm open child screens through next.
 * Each child's result code is then handed to its parent with receiveResult, because a finished
 * child does not deliver it here. The testServer rule is the shared state, and record reads its
 * afterSales array directly, so tests check what was stored as well as what is shown.
 */
package com.pelralia.coldchain.hiron.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.TestServer;
import com.pelralia.coldchain.hiron.ui.activity.aftersale.add.AddAfterSaleActivity;
import com.pelralia.coldchain.hiron.ui.activity.aftersale.evaluate.AfterSaleEvaluateActivity;
import com.pelralia.coldchain.hiron.ui.activity.aftersale.record.AfterSaleRecordActivity;
import com.pelralia.coldchain.hiron.ui.activity.aftersale.record.detail.AfterSaleRecordDetailActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;
import com.pelralia.coldchain.hiron.widget.WarehouseTextItem;
import com.pelralia.coldchain.hiron.zxing.MipcaActivityCapture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.pelralia.coldchain.hiron.TestServer.next;
import static com.pelralia.coldchain.hiron.TestServer.texts;
import static com.pelralia.coldchain.hiron.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The repair records of Mine › after-sale, a record's detail, its rating and a new
 * request, from the launcher against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleTest {

    /**
     * JUnit builds a new test instance for every test method, so each test gets its own TestServer
     * and a rating or request stored by one test is not seen by the next.
     */
    @Rule
    public TestServer testServer = new TestServer();

    /** Logs in as user6 (role 6, who may add and rate) and opens Mine › after-sale. */
    private static AfterSaleRecordActivity records() throws Exception {
        HomeActivity home = TestServer.logIn(6);
        home.findViewById(R.id.tv_mine3).performClick();
        home.findViewById(R.id.mit_after_sale).performClick();
        return next(home, AfterSaleRecordActivity.class);
    }

    /** The list of the status tab (0 not dispatched, 1 dispatched, 2 completed), once it is shown. */
    private static RecyclerView list(AfterSaleRecordActivity records, int tab) throws Exception {
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand the found list back out.
        final RecyclerView[] list = new RecyclerView[1];
        waitUntil(() -> {
            for (Fragment page : records.getSupportFragmentManager().getFragments()) {
                // Pages are matched by their "type" argument, so their order in the fragment
                // manager does not matter. A page whose view is not created yet is skipped, and
                // the next poll tries again.
                if (page.getArguments().getInt("type") == tab && page.getView() != null) {
                    list[0] = page.getView().findViewById(R.id.recyclerView);
                }
            }
            // Returning false keeps waitUntil polling until a page of the wanted tab has a view.
            return list[0] != null;
        });
        return list[0];
    }

    private static List<String> assets(RecyclerView list) {
        // The texts include the asset label and colon, which is why callers compare them against
        // label plus the number.
        return texts(list, R.id.itv_asset_number);
    }

    private static String value(AfterSaleRecordDetailActivity detail, int item) {
        // The cast fails with a ClassCastException if the id is not a WarehouseTextItem.
        return ((WarehouseTextItem) detail.findViewById(item)).getValue();
    }

    /** Opens the completed record at the position and waits for its detail. */
    private static AfterSaleRecordDetailActivity detail(AfterSaleRecordActivity records, int position) throws Exception {
        ((TabLayout) records.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Tab 2 is selected just above so that the completed page gets a view; list then waits
        // until it has one.
        RecyclerView list = list(records, 2);
        // The seeded data has three completed records, in the order A0002, A0005 and A0004, so
        // position 0 opens A0002, position 1 opens A0005 and position 2 opens A0004.
        waitUntil(() -> assets(list).size() == 3);
        TestServer.row(list, position).performClick();
        AfterSaleRecordDetailActivity detail = next(records, AfterSaleRecordDetailActivity.class);
        // The detail fills in only after its data arrives, so an empty asset number means it has
        // not loaded yet.
        waitUntil(() -> !value(detail, R.id.assetNoItem).isEmpty());
        return detail;
    }

    /** Rates the record of the detail, tapping the box the times given, and hands the result back. */
    private static void rate(AfterSaleRecordDetailActivity detail, int taps, String comment) throws Exception {
        // tv_right comes from the ylytn resources and opens the rating; the visibility check fails
        // the test if the record cannot be rated.
        View evaluate = detail.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_right);
        assertEquals(View.VISIBLE, evaluate.getVisibility());
        evaluate.performClick();
        AfterSaleEvaluateActivity rating = next(detail, AfterSaleEvaluateActivity.class);
        View submit = rating.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_complete);
        // Submit starts disabled and becomes enabled once the box has been tapped at least once.
        // After two taps it stays enabled even though the box is back to its first state, and one
        // tap and two taps store different answers.
        assertFalse(submit.isEnabled());
        for (int i = 0; i < taps; i++) {
            rating.findViewById(R.id.cb_checkbox).performClick();
        }
        assertTrue(submit.isEnabled());
        ((EditText) rating.findViewById(R.id.et_remark)).setText(comment);
        submit.performClick();
        // Waits for the rating screen to finish itself before its result code is read.
        waitUntil(rating::isFinishing);
        // The finished rating screen's result code is passed to the detail by hand. Callers then
        // wait for the detail to show the new rating.
        shadowOf(detail).receiveResult(rating.getIntent(), shadowOf(rating).getResultCode(), null);
    }

    /** Opens the new-request form from the record list. */
    private static AddAfterSaleActivity addForm(AfterSaleRecordActivity records) throws Exception {
        // On the record list, tv_right opens the new-request form; recordsAreListedByStatus checks
        // that it is visible for role 6.
        records.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_right).performClick();
        return next(records, AddAfterSaleActivity.class);
    }

    /** Types the code into the asset field and sends the keyboard's search action. */
    private static void search(AddAfterSaleActivity add, String code) {
        EditText asset = add.findViewById(R.id.assetsEt);
        asset.setText(code);
        // Calls the field's editor action as the keyboard would, with no focus or IME. A code that
        // is too short gets the at_least_char toast; a longer one brings up the match list.
        asset.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Scans the code in the form's capture screen and hands its result back to the form. */
    private static void scan(AddAfterSaleActivity add, String code) throws Exception {
        add.findViewById(R.id.scanImg).performClick();
        MipcaActivityCapture capture = next(add, MipcaActivityCapture.class);
        // The scanned text carries an AssetNo: prefix, and the form ends up with only the asset
        // number after it; aRequestForAFoundOrScannedAssetIsStoredAndListed stores A0015 from
        // AssetNo:A0015.
        TestServer.scanCode(capture, code);
        TestServer.handBack(add, capture);
    }

    private static void describe(AddAfterSaleActivity add, String fault) {
        ((EditText) add.findViewById(R.id.et_remark)).setText(fault);
    }

    private JsonObject record(int index) {
        // The index is a position in the server's afterSales array, not in any list on screen. The
        // first completed row (A0002) is entry 2 and the second (A0005) is entry 3.
        return testServer.server.state().getAsJsonArray("afterSales").get(index).getAsJsonObject();
    }

    @Test
    public void recordsAreListedByStatus() throws Exception {
        AfterSaleRecordActivity records = records();
        // Role 6 is shown the add action on the record list.
        assertEquals(View.VISIBLE, records.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_right).getVisibility());
        // Rows show the asset number after the label and colon strings, so the expected texts are
        // built the same way.
        String label = records.getString(R.string.assets_number) + records.getString(R.string.colon);
        // Tabs 0 and 1 are read without being selected, while tab 2 is selected first so its page
        // gets a view.
        RecyclerView notDispatched = list(records, 0);
        waitUntil(() -> assets(notDispatched).equals(Arrays.asList(label + "A0001")));
        RecyclerView dispatched = list(records, 1);
        waitUntil(() -> assets(dispatched).equals(Arrays.asList(label + "A0003")));
        ((TabLayout) records.findViewById(R.id.tab_layout)).getTabAt(2).select();
        RecyclerView completed = list(records, 2);
        // Completed rows keep the server's order (A0002, A0005, A0004) rather than being sorted by
        // asset number.
        waitUntil(() -> assets(completed).equals(Arrays.asList(label + "A0002", label + "A0005", label + "A0004")));
    }

    @Test
    public void aRecordShowsItsDetail() throws Exception {
        AfterSaleRecordDetailActivity detail = detail(records(), 0);
        assertEquals("A0002", value(detail, R.id.assetNoItem));
        assertEquals("Compressor noise", value(detail, R.id.faultItem));
        assertEquals("Zhejiang Hangzhou Xihu", value(detail, R.id.outletsAreaItem));
        assertEquals("Compressor replaced", value(detail, R.id.repairResultItem));
        assertEquals("Zhou Qiang", value(detail, R.id.afterSalePersonItem));
        // A completed record with no rating shows "-" for the rating and still shows the rating
        // area.
        assertEquals("-", value(detail, R.id.afterSaleEvaluateItem));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.serverEvaluateRl).getVisibility());
    }

    @Test
    public void aRatingIsStoredOnItsRecord() throws Exception {
        AfterSaleRecordDetailActivity detail = detail(records(), 0);
        // Two taps give the answer checked next. The same answer must appear both on screen and in
        // entry 2, which is the stored record behind row 0.
        rate(detail, 2, "Fixed in a day");
        waitUntil(() -> "满意".equals(value(detail, R.id.afterSaleEvaluateItem)));
        assertEquals("Fixed in a day", value(detail, R.id.afterSaleEvaluateContentItem));
        // After rating, the rate action is hidden, so the record cannot be rated again from this
        // screen.
        assertEquals(View.GONE, detail.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_right).getVisibility());
        assertEquals("满意", record(2).get("appraise").getAsString());
    }

    @Test
    public void bothAnswersCanBeGivenAndOnlyUnratedRecordsOfferARating() throws Exception {
        AfterSaleRecordActivity records = records();
        // a dispatched repair is not finished yet
        RecyclerView dispatched = list(records, 1);
        // The dispatched tab holds one record (A0003).
        waitUntil(() -> assets(dispatched).size() == 1);
        TestServer.row(dispatched, 0).performClick();
        AfterSaleRecordDetailActivity unfinished = next(records, AfterSaleRecordDetailActivity.class);
        waitUntil(() -> !value(unfinished, R.id.assetNoItem).isEmpty());
        // A dispatched record does not offer a rating.
        assertEquals(View.GONE, unfinished.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_right).getVisibility());

        // Row 2 of the completed tab (A0004) is already rated in the seeded data, so it shows an
        // answer and no rate action.
        AfterSaleRecordDetailActivity rated = detail(records, 2);
        assertEquals("满意", value(rated, R.id.afterSaleEvaluateItem));
        assertEquals(View.GONE, rated.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_right).getVisibility());

        // Row 1 (A0005, stored at index 3) is rated with one tap, which gives the other answer.
        AfterSaleRecordDetailActivity detail = detail(records, 1);
        rate(detail, 1, "Came back twice");
        waitUntil(() -> "不满意".equals(value(detail, R.id.afterSaleEvaluateItem)));
        assertEquals("不满意", record(3).get("appraise").getAsString());
    }

    @Test
    public void aRequestForAFoundOrScannedAssetIsStoredAndListed() throws Exception {
        AfterSaleRecordActivity records = records();
        String label = records.getString(R.string.assets_number) + records.getString(R.string.colon);
        RecyclerView notDispatched = list(records, 0);
        // Waits for the single seeded row (A0001) so that the count after adding is known.
        waitUntil(() -> assets(notDispatched).size() == 1);
        AddAfterSaleActivity add = addForm(records);
        // Lower-case input still finds A0012. Picking the match fills the field with the stored
        // casing and hides the match list.
        search(add, "a0012");
        RecyclerView found = add.findViewById(R.id.recyclerView);
        waitUntil(() -> found.getVisibility() == View.VISIBLE);
        TestServer.row(found, 0).performClick();
        assertEquals("A0012", ((EditText) add.findViewById(R.id.assetsEt)).getText().toString());
        assertEquals(View.GONE, found.getVisibility());
        describe(add, "Light flickers");
        add.findViewById(R.id.submitTv).performClick();
        waitUntil(add::isFinishing);
        shadowOf(records).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        // The new request is listed first, ahead of the older A0001.
        waitUntil(() -> assets(notDispatched).equals(Arrays.asList(label + "A0012", label + "A0001")));

        AddAfterSaleActivity second = addForm(records);
        // The second request takes its asset from the scanner instead of the search.
        scan(second, "AssetNo:A0015");
        describe(second, "Display dark");
        second.findViewById(R.id.submitTv).performClick();
        waitUntil(second::isFinishing);
        shadowOf(records).receiveResult(second.getIntent(), shadowOf(second).getResultCode(), null);
        // The list now has three rows, and row 0 is the newest request (A0015).
        waitUntil(() -> assets(notDispatched).size() == 3);
        TestServer.row(notDispatched, 0).performClick();
        AfterSaleRecordDetailActivity detail = next(records, AfterSaleRecordDetailActivity.class);
        waitUntil(() -> !value(detail, R.id.assetNoItem).isEmpty());
        assertEquals("A0015", value(detail, R.id.assetNoItem));
        assertEquals("Display dark", value(detail, R.id.faultItem));
        // The requester shown is the logged-in user, and a new record starts out not dispatched.
        assertEquals("Liu Yang", value(detail, R.id.userNameItem));
        assertEquals(records.getString(R.string.after_sale_undistribute), value(detail, R.id.isDistributedItem));
    }

    @Test
    public void aRequestNeedsAPickedAssetAndAFaultAndAKnownDevice() throws Exception {
        AddAfterSaleActivity add = addForm(records());
        View submit = add.findViewById(R.id.submitTv);
        // A four-character code draws the at_least_char toast.
        search(add, "A001");
        assertEquals(add.getString(R.string.at_least_char), ShadowToast.getTextOfLatestToast());
        search(add, "A0013");
        describe(add, "Noisy fan");
        // A fault alone does not enable submit; an asset must also be picked from the matches.
        assertFalse(submit.isEnabled());
        RecyclerView found = add.findViewById(R.id.recyclerView);
        waitUntil(() -> found.getVisibility() == View.VISIBLE);
        TestServer.row(found, 0).performClick();
        assertTrue(submit.isEnabled());
        // A fault of only a space counts as empty and disables submit again.
        describe(add, " ");
        assertFalse(submit.isEnabled());

        // The stored count is taken before the attempt, to show that a refused request adds
        // nothing.
        int stored = testServer.server.state().getAsJsonArray("afterSales").size();
        // A scanned number fills the asset without picking from the match list. A0999 is then
        // refused by the server with the manage_code_23 text.
        scan(add, "AssetNo:A0999");
        describe(add, "Noisy fan");
        submit.performClick();
        waitUntil(() -> add.getString(R.string.manage_code_23).equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the form stays open.
        assertFalse(add.isFinishing());
        assertEquals(stored, testServer.server.state().getAsJsonArray("afterSales").size());
    }
}
