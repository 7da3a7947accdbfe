/*
 * Drives two flows through real screens under Robolectric, with the TestServer rule answering
 * every request: the fast inspection of freezers found by beacon, and the sales report of a
 * freezer's shop. Each test logs in as user6, walks the screens with `next`, and waits on lists,
 * toasts and dialogs with `waitUntil`. It then checks the server's JSON state. The private helpers
 * share one path: open the Inspection tab's menu, let the BLE search screen hear beacons, confirm
 * the shop dialog, and pick a value from a dialog list.
 */
package com.pelralia.coldchain.hiron.ui;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.TestServer;
import com.pelralia.coldchain.hiron.nfc.RfidScannerActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.PollingSearchActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.fastpollinig.BleSearchActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.fastpollinig.FastPollingActivity;
import com.pelralia.coldchain.hiron.ui.activity.reportstatistics.ReporStatisticDetailActivity;
import com.pelralia.coldchain.hiron.ui.activity.reportstatistics.ReportStatisticsActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.ScanResultMsgActivity;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;
import com.pelralia.coldchain.hiron.widget.dialog.ShopInfoDialog;
import com.pelralia.coldchain.hiron.zxing.MipcaActivityCapture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

import static com.pelralia.coldchain.hiron.TestServer.next;
import static com.pelralia.coldchain.hiron.TestServer.row;
import static com.pelralia.coldchain.hiron.TestServer.text;
import static com.pelralia.coldchain.hiron.TestServer.texts;
import static com.pelralia.coldchain.hiron.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fast inspection of the freezers whose beacons are in range and the sales
 * report of a freezer's outlet, each from the launcher against the server stand-in (beacons
 * through the LE scan, a QR code through the camera, a tag through NFC, the position through
 * AMap), then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickInspectionReportTest {

    /**
     * Every beacon these tests make heard has this UUID, so beacons differ only by the major and
     * minor passed to `beaconsHeard`.
     */
    private static final String UUID = "fda50693-a4e2-4fb1-afcf-c6eb07647825";
    /**
     * This id comes from the ylytn R class, not the app's own, and the row text it names carries
     * the "Asset number: " prefix that the asserts include.
     */
    private static final int ASSET = com.pelralia.coldchain.hiron.ylytn.R.id.itv_asset_number;

    /**
     * The rule's server holds the state that tests read back through `testServer.server.state()`,
     * such as the "inspections" and "salesReports" arrays.
     */
    @Rule
    public TestServer testServer = new TestServer();

    /**
     * Three beacons are heard but only two rows are expected: (1,4) gives A0004, (2,16) gives
     * A0016, and (7,7) gives none, as the third test shows it alone lists nothing.
     */
    @Test
    @Config(qualifiers = "zh")
    public void beaconsListTheirFreezersWhichConfirmRecordsAsInspected() throws Exception {
        HomeActivity home = TestServer.logIn(6);
        View tab = TestServer.inspectionTab(home);
        TestServer.openMenu(tab);
        tab.findViewById(R.id.iv_fast_pooling).performClick();
        // the search screen's position goes on to the list
        BleSearchActivity search = next(home, BleSearchActivity.class);
        // The position must be set on the search screen before the beacons, because confirm later
        // stores it; the third test shows confirm without a position is refused.
        TestServer.standAt(search, 30.2741, 120.1551);
        FastPollingActivity fast = beaconsHeard(search, new int[]{1, 4}, new int[]{7, 7}, new int[]{2, 16});
        RecyclerView list = fast.findViewById(R.id.rv_message);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Asset number: A0004", text(row(list, 0), ASSET));
        assertEquals("Asset number: A0016", text(row(list, 1), ASSET));

        // Opening a row's detail leaves the list screen open, so its confirm button can still be
        // clicked afterwards.
        row(list, 1).performClick();
        ScanResultMsgActivity detail = next(fast, ScanResultMsgActivity.class);
        assertEquals("A0016", ((MessageTextItem) detail.findViewById(R.id.mit_asset_number)).getValue());

        // A single confirm records both listed freezers, which appends two entries to
        // "inspections".
        fast.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_confirm).performClick();
        // This is the count of stored inspections before the test; the third test shows it is
        // still 66 after a refused confirm.
        int before = 66;
        waitUntil(fast::isFinishing);
        assertEquals(before + 2, testServer.server.state().getAsJsonArray("inspections").size());
        // The entry at index `before` is the first one appended, and it is A0004, the first row,
        // so the records follow list order.
        JsonObject stored = testServer.server.state().getAsJsonArray("inspections").get(before).getAsJsonObject();
        assertEquals("A0004", stored.get("assetNumber").getAsString());
        assertEquals("user6", stored.get("username").getAsString());
        assertEquals(30.27, stored.get("latitude").getAsDouble(), 0.01);

        // Focusing the search field is what opens PollingSearchActivity, which `next` then expects
        // from home.
        TestServer.inspectionTab(home).findViewById(R.id.et_search).requestFocus();
        RecyclerView records = next(home, PollingSearchActivity.class).findViewById(R.id.rv_message);
        // The records list holds ten rows, and the two new inspections are expected among its
        // first two.
        waitUntil(() -> texts(records, ASSET).size() == 10);
        // the two are stamped one after the other, so a millisecond may set the newer first
        assertEquals(Arrays.asList("Asset number: A0004", "Asset number: A0016"),
                texts(records, ASSET).subList(0, 2).stream().sorted().collect(Collectors.toList()));
    }

    /**
     * This test runs without the zh qualifier, unlike the others. The shop is reached once by QR
     * code and once by NFC tag, and both must lead to the same "Lakeside Store #3".
     */
    @Test
    public void aSalesReportIsStoredAndShowsWhenTheShopIsOpenedAgain() throws Exception {
        HomeActivity home = TestServer.logIn(6);
        ReportStatisticsActivity report = reportScreen(home);
        report.findViewById(R.id.rl_scan).performClick();
        MipcaActivityCapture capture = next(report, MipcaActivityCapture.class);
        TestServer.scanCode(capture, "AssetNo:A0003");
        ReporStatisticDetailActivity detail = openShop(capture, "Lakeside Store #3");
        View vanilla = detail.findViewById(R.id.reportIv1);
        waitUntil(() -> "Vanilla Cone".equals(text(vanilla, R.id.nameTv)));
        ((EditText) vanilla.findViewById(R.id.inputEt)).setText("4.5");
        choose(vanilla, 3);
        detail.findViewById(R.id.submitTv).performClick();
        waitUntil(detail::isFinishing);
        // Exactly one report is stored, so the reopened screen can only be showing this saved
        // report.
        assertEquals(1, testServer.server.state().getAsJsonArray("salesReports").size());

        // A fresh report screen is taken from home, because the first one started the capture
        // screen and is not reused.
        report = reportScreen(home);
        report.findViewById(R.id.rl_rfid).performClick();
        RfidScannerActivity rfid = next(report, RfidScannerActivity.class);
        // The tag's bytes must resolve to the same shop as "AssetNo:A0003"; `openShop` checks this
        // by the shop name.
        TestServer.readTag(rfid, (byte) 0xA1, (byte) 0xB2, (byte) 0x00, (byte) 0x03);
        View again = openShop(rfid, "Lakeside Store #3").findViewById(R.id.reportIv1);
        waitUntil(() -> "2".equals(text(again, R.id.chooseTv)));
        assertEquals("5", text(again, R.id.inputEt));
    }

    @Test
    @Config(qualifiers = "zh")
    public void beaconsOfNoDeviceListNothingAndConfirmNeedsAPosition() throws Exception {
        HomeActivity home = TestServer.logIn(6);
        // Hearing only (7,7) lists no device, so the list screen finishes itself with the
        // no_scan_device toast.
        FastPollingActivity none = scanBeacons(home, new int[]{7, 7});
        waitUntil(none::isFinishing);
        assertEquals(none.getString(R.string.no_scan_device), ShadowToast.getTextOfLatestToast());

        FastPollingActivity fast = scanBeacons(home, new int[]{1, 8});
        RecyclerView list = fast.findViewById(R.id.rv_message);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // `standAt` was never called in this test, so confirm shows location_failed at once
        // instead of sending anything.
        fast.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_confirm).performClick();
        assertEquals(fast.getString(R.string.location_failed), ShadowToast.getTextOfLatestToast());
        // The test lets any pending work run before checking that the count is still 66, so a late
        // request would show up as a failure.
        TestServer.settle();
        assertEquals(66, testServer.server.state().getAsJsonArray("inspections").size());
    }

    @Test
    @Config(qualifiers = "zh")
    public void aReportFoundByBeaconNeedsAValueAndEachSaleItsDisplayCount() throws Exception {
        HomeActivity home = TestServer.logIn(6);
        ReportStatisticsActivity report = reportScreen(home);
        report.findViewById(R.id.rl_fast_polling).performClick();
        FastPollingActivity fast = beaconsHeard(report, new int[]{1, 8});
        RecyclerView list = fast.findViewById(R.id.rv_message);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        ReporStatisticDetailActivity detail = openShop(fast, "Happy Family Market #8");
        View vanilla = detail.findViewById(R.id.reportIv1);
        waitUntil(() -> "Vanilla Cone".equals(text(vanilla, R.id.nameTv)));
        detail.findViewById(R.id.submitTv).performClick();
        // The input is still empty at this point, and this toast is the empty-value refusal.
        assertEquals("提报数据不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) vanilla.findViewById(R.id.inputEt)).setText("3");
        detail.findViewById(R.id.submitTv).performClick();
        assertEquals("请选择Vanilla Cone的陈列数量", ShadowToast.getTextOfLatestToast());
        TestServer.settle();
        assertEquals(0, testServer.server.state().getAsJsonArray("salesReports").size());

        // a lone decimal point is a sale of 0
        ((EditText) vanilla.findViewById(R.id.inputEt)).setText(".");
        choose(vanilla, 3);
        detail.findViewById(R.id.submitTv).performClick();
        waitUntil(detail::isFinishing);
        // "salesFeedbacks" is stored as a single JSON string, so the check matches its text,
        // including the space after the colon.
        assertTrue(testServer.server.state().getAsJsonArray("salesReports").get(0).getAsJsonObject().get("salesFeedbacks").getAsString().contains("\"sales\": \"0\""));
    }

    /** The fast inspection's list, from the Inspection tab's menu, once the scan has heard the beacons (major, minor). */
    private static FastPollingActivity scanBeacons(HomeActivity home, int[]... beacons) throws Exception {
        View tab = TestServer.inspectionTab(home);
        TestServer.openMenu(tab);
        tab.findViewById(R.id.iv_fast_pooling).performClick();
        // The BLE search screen is started from home's tab, so home is the screen passed on.
        return beaconsHeard(home, beacons);
    }

    /** The fast inspection's list once the scan the screen started has heard the beacons (major, minor). */
    private static FastPollingActivity beaconsHeard(Activity screen, int[]... beacons) throws Exception {
        // This overload finds the search screen that `screen` started, then delegates to the
        // overload that plays the beacons.
        return beaconsHeard(next(screen, BleSearchActivity.class), beacons);
    }

    private static FastPollingActivity beaconsHeard(BleSearchActivity search, int[]... beacons) throws Exception {
        for (int[] beacon : beacons) {
            // All beacons are registered before the clock moves, so the scan hears them together.
            TestServer.beacon(UUID, beacon[0], beacon[1]);
        }
        // Advancing the main looper by 15 seconds runs the search screen's delayed work. Without
        // it, the search screen does not go on to FastPollingActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        return next(search, FastPollingActivity.class);
    }

    /** The sales report screen, from the Inspection tab's menu. */
    private static ReportStatisticsActivity reportScreen(HomeActivity home) throws Exception {
        View tab = TestServer.inspectionTab(home);
        TestServer.openMenu(tab);
        tab.findViewById(R.id.rl_report_statistics).performClick();
        return next(home, ReportStatisticsActivity.class);
    }

    /** Confirms the shop the scan found, once its dialog shows, and returns its report. */
    private static ReporStatisticDetailActivity openShop(Activity scanner, String shop) throws Exception {
        // The lookup behind the dialog completes later, so an older dialog may still be the
        // latest. The loop waits until the latest one is a showing ShopInfoDialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShopInfoDialog && ShadowDialog.getLatestDialog().isShowing());
        ShopInfoDialog dialog = (ShopInfoDialog) ShadowDialog.getLatestDialog();
        // The check uses `endsWith` because the name view may hold text before the shop name.
        assertTrue(((TextView) dialog.findViewById(R.id.shopNameTv)).getText().toString().endsWith(shop));
        dialog.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_confirm).performClick();
        return next(scanner, ReporStatisticDetailActivity.class);
    }

    /** Taps the item's count and picks the value at the index in the dialog it opens. */
    private static void choose(View item, int index) {
        item.findViewById(R.id.chooseTv).performClick();
        ListView values = ShadowDialog.getLatestDialog().findViewById(R.id.lv_value_select);
        // The clicked row's own view is built from the adapter, and the index serves as both
        // position and id.
        values.performItemClick(values.getAdapter().getView(index, null, values), index, index);
    }

}
