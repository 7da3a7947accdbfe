/*
 * Drives the app's inspection screens end to end under Robolectric. Each test logs in through
 * TestServer, moves between activities with next, and polls for asynchronous results with
 * waitUntil instead of fixed delays. Each test gets its own TestServer through the JUnit rule, and
 * some tests edit testServer.server.state() directly, before login or between taps, to change what
 * the server answers. Lists are read through texts and row, detail screens through value, and
 * alerts through the alert helper. The scanner helper reaches the scan screen through the
 * Inspection tab's menu, the same way a user does.
 */
package com.pelralia.coldchain.hiron.ui;

import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.TestServer;
import com.pelralia.coldchain.hiron.app.AppConfig;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.nfc.RfidScannerActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.BigPhoto2Activity;
import com.pelralia.coldchain.hiron.ui.activity.common.BigPhotoActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;
import com.pelralia.coldchain.hiron.ui.activity.device.DeviceDetailActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.PollingFreezerDetailActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.PollingSearchActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.SearchOutletsActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.SearchOutletsDetailActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.SearchOutletsResultActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.adapter.SearchOutletsTypeAdapter;
import com.pelralia.coldchain.hiron.ui.activity.pollingcheck.CheckScanResultActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.ManualActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.ScanResultMsgActivity;
import com.pelralia.coldchain.hiron.zxing.MipcaActivityCapture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static com.pelralia.coldchain.hiron.TestServer.next;
import static com.pelralia.coldchain.hiron.TestServer.pickDate;
import static com.pelralia.coldchain.hiron.TestServer.row;
import static com.pelralia.coldchain.hiron.TestServer.texts;
import static com.pelralia.coldchain.hiron.TestServer.value;
import static com.pelralia.coldchain.hiron.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inspection records, outlets and identifying a freezer, each from the launcher
 * against the server stand-in (a QR code through the camera, a tag through NFC, a typed number),
 * then the code rules and refusals they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionTest {

    /**
     * Id of the asset-number text in a list row, taken from the ylytn R class rather than the
     * app's own. The record lists here are all read through it, so a layout change to that id
     * breaks every list assertion at once.
     */
    private static final int ASSET = com.pelralia.coldchain.hiron.ylytn.R.id.itv_asset_number;

    /**
     * JUnit makes a new test instance per method, so every test starts from a fresh server state
     * even though several tests mutate that state.
     */
    @Rule
    public TestServer testServer = new TestServer();

    @Test
    public void inspectionTabPagesMyRecordsAndOpensItsMenu() throws Exception {
        View tab = TestServer.inspectionTab(TestServer.logIn(6));
        RecyclerView list = tab.findViewById(R.id.rv_message);
        // The first page holds ten records. Counting rendered rows waits out the asynchronous load
        // rather than trusting the adapter right after login.
        waitUntil(() -> texts(list, ASSET).size() == 10);
        assertEquals("Asset number: A0015", texts(list, ASSET).get(0));
        assertEquals("Inspector: Liu Yang", texts(list, R.id.itv_operator).get(0));
        // Scrolling to the last item is what requests the next page, so the count grows from 10 to
        // 20 only if paging appends rather than replaces.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> texts(list, ASSET).size() == 20);

        TestServer.openMenu(tab);
        // openMenu must run first, since these six entries are only checked after it.
        for (int id : new int[]{R.id.rl_report_statistics, R.id.rl_display, R.id.rl_fast_polling, R.id.rl_rfid, R.id.rl_scan, R.id.rl_manual}) {
            assertEquals(View.VISIBLE, tab.findViewById(id).getVisibility());
        }
    }

    @Test
    public void searchFindsMyRecordsByKeywordAndDate() throws Exception {
        HomeActivity home = TestServer.logIn(6);
        // Focusing the search box, not typing in it, is what starts PollingSearchActivity. The
        // query itself is entered on that screen.
        TestServer.inspectionTab(home).findViewById(R.id.et_search).requestFocus();
        PollingSearchActivity search = next(home, PollingSearchActivity.class);
        RecyclerView list = search.findViewById(R.id.rv_message);
        waitUntil(() -> texts(list, ASSET).size() == 10);
        EditText box = search.findViewById(R.id.et_search);
        box.setText("A0003");
        // Simulates the keyboard's search key, which is the only trigger used here. Typing alone
        // is not expected to filter.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword cuts ten shown records down to four, and the count label reports the same
        // four.
        waitUntil(() -> texts(list, ASSET).size() == 4);
        assertEquals("Inspections: 4", ((TextView) search.findViewById(R.id.itv_number)).getText().toString());
        // Date bounds narrow the keyword result rather than replacing it: four matches become two
        // with a start date, then one once an end date is added.
        pickDate(search.findViewById(R.id.start_time), 2026, 12, 1);
        waitUntil(() -> texts(list, ASSET).size() == 2);
        pickDate(search.findViewById(R.id.end_time), 2026, 12, 5);
        waitUntil(() -> texts(list, ASSET).size() == 1);
        assertEquals("Inspections: 1", ((TextView) search.findViewById(R.id.itv_number)).getText().toString());
    }

    @Test
    public void recordShowsItsDetailChannelsAndPhotosAndTheLastInspectionByCode() throws Exception {
        HomeActivity home = TestServer.logIn(6);
        RecyclerView list = TestServer.inspectionTab(home).findViewById(R.id.rv_message);
        waitUntil(() -> texts(list, ASSET).size() == 10);
        row(list, 0).performClick();
        PollingFreezerDetailActivity detail = next(home, PollingFreezerDetailActivity.class);
        // The detail fills in asynchronously. Waiting on the second-level channel and then reading
        // the other fields assumes they all arrive in the same response.
        waitUntil(() -> "Canteen".equals(value(detail, R.id.second_level_channel)));
        assertEquals("A0015", value(detail, R.id.mit_asset_number));
        assertEquals("Campus", value(detail, R.id.first_level_channel));
        assertEquals("Lakeside Store #15", value(detail, R.id.mit_outlets_name));

        RecyclerView photos = detail.findViewById(R.id.photo_view).findViewById(R.id.rv_photo);
        ImageView thumbnail = row(photos, 0).findViewById(R.id.iv_photo);
        // Waits for a bitmap 64 pixels wide, the size this test expects of the served image, so a
        // placeholder or empty drawable does not pass.
        waitUntil(() -> thumbnail.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == 64);
        thumbnail.performClick();
        BigPhotoActivity photo = next(detail, BigPhotoActivity.class);
        // The full-size screen gets its photos as a parcelable list in the "photos" extra. Each
        // path is the configured photoUrl plus the file name.
        List<Photo> shown = photo.getIntent().getParcelableArrayListExtra("photos");
        assertEquals(AppConfig.photoUrl + "freezer2.png", shown.get(0).getPhotoPath());
        ImageView image = row(photo.findViewById(R.id.rv_photo), 0).findViewById(R.id.iv_photo);
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64);

        // the patrol check's screen of a scanned freezer, as its scans start it
        CheckScanResultActivity.start(home, "A0003", 1, 0);
        CheckScanResultActivity check = next(home, CheckScanResultActivity.class);
        // The last-inspection item is keyed by the scanned code. The detail it opens shows A0003's
        // record, not the record tapped earlier.
        check.findViewById(R.id.lastPollingItem).performClick();
        PollingFreezerDetailActivity last = next(check, PollingFreezerDetailActivity.class);
        waitUntil(() -> "A0003".equals(value(last, R.id.mit_asset_number)));
        assertEquals("Liu Yang", value(last, R.id.mit_operator));
        assertEquals("Lakeside Store #3", value(last, R.id.mit_outlets_name));
    }

    @Test
    public void outletSearchListsTheOutletsFreezersByKind() throws Exception {
        HomeActivity home = TestServer.logIn(6);
        // The tab header's right-hand view opens the outlet search; it is not part of the pop-up
        // menu.
        TestServer.inspectionTab(home).findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_right).performClick();
        SearchOutletsActivity search = next(home, SearchOutletsActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("lakeside");
        // The query is lower case while the listed names are capitalised, so these five results
        // rely on the lookup ignoring case.
        search.findViewById(R.id.tv_search).performClick();
        SearchOutletsResultActivity outlets = next(search, SearchOutletsResultActivity.class);
        RecyclerView list = outlets.findViewById(R.id.rv_message);
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("Lakeside Store #3", ((TextView) row(list, 0).findViewById(R.id.itv_name)).getText().toString());

        row(list, 0).performClick();
        SearchOutletsDetailActivity detail = next(outlets, SearchOutletsDetailActivity.class);
        assertEquals("Lakeside Store #3", ((TextView) detail.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title)).getText().toString());
        ViewPager pager = detail.findViewById(R.id.vp_device_detail);
        // The adapter's fragments list is read directly. Page 0 holds the outlet's regular
        // freezers and page 1 its smart ones.
        List<Fragment> pages = ((SearchOutletsTypeAdapter) pager.getAdapter()).fragments;
        RecyclerView regular = pages.get(0).getView().findViewById(R.id.rv_message);
        waitUntil(() -> texts(regular, R.id.itv_assetNumber).size() == 1);
        // This row's itv_locationAddress view carries the last inspector's text; the id is used as
        // it stands.
        assertEquals("Last inspector: Liu Yang", texts(regular, R.id.itv_locationAddress).get(0));
        ((TabLayout) detail.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tab_layout)).getTabAt(1).select();
        View emptySmart = pages.get(1).getView().findViewById(R.id.empty);
        waitUntil(() -> emptySmart.getVisibility() == View.VISIBLE);

        row(regular, 0).performClick();
        DeviceDetailActivity device = next(detail, DeviceDetailActivity.class);
        // The device screen is keyed by the asset number carried in its intent, as getAssetNumber
        // reads it back.
        assertEquals("A0003", DeviceDetailActivity.getAssetNumber(device.getIntent()));
    }

    @Test
    public void aFreezerIsFoundByItsQrCodeItsTagOrItsTypedNumber() throws Exception {
        HomeActivity home = TestServer.logIn(6);
        // the code is read before the screen's asset-code rules have answered: one lookup, one result screen
        Field awaiting = MipcaActivityCapture.class.getDeclaredField("awaitingResult");
        awaiting.setAccessible(true);
        MipcaActivityCapture capture;
        // The scan, and the wait for awaitingResult to turn true, both happen while the test holds
        // the state object's monitor. Any code that synchronizes on the same object waits until
        // the block ends.
        synchronized (testServer.server.state()) {
            capture = scanner(home);
            TestServer.scanCode(capture, "AssetNo:A0003\nModel:BC-160");
            MipcaActivityCapture reading = capture;
            waitUntil(() -> awaiting.getBoolean(reading));
        }
        ScanResultMsgActivity scanned = next(capture, ScanResultMsgActivity.class);
        TestServer.settle();
        // a permission request the home screen makes meanwhile is not a screen
        assertNull(TestServer.nextScreen(capture));
        assertEquals("A0003", value(scanned, R.id.mit_asset_number));
        assertEquals("Lakeside Store", value(scanned, R.id.mit_client_name));
        assertEquals("Canteen", value(scanned, R.id.second_level_channel));

        View tab = TestServer.inspectionTab(home);
        TestServer.openMenu(tab);
        tab.findViewById(R.id.iv_rfid).performClick();
        RfidScannerActivity rfid = next(home, RfidScannerActivity.class);
        // The tag's id bytes lead to the freezer asserted on the next line.
        TestServer.readTag(rfid, (byte) 0xA1, (byte) 0xB2, (byte) 0x00, (byte) 0x05);
        assertEquals("A0005", value(next(rfid, ScanResultMsgActivity.class), R.id.mit_asset_number));

        TestServer.openMenu(tab);
        tab.findViewById(R.id.iv_manual).performClick();
        ManualActivity manual = next(home, ManualActivity.class);
        ((EditText) manual.findViewById(R.id.et_assets_number)).setText("A0007");
        manual.findViewById(R.id.tv_search).performClick();
        assertEquals("A0007", value(next(manual, ScanResultMsgActivity.class), R.id.mit_asset_number));
    }

    @Test
    public void displayCodeShowsTheDisplayPhoto() throws Exception {
        HomeActivity home = TestServer.logIn(6);
        View tab = TestServer.inspectionTab(home);
        TestServer.openMenu(tab);
        tab.findViewById(R.id.rl_display).performClick();
        MipcaActivityCapture capture = next(home, MipcaActivityCapture.class);
        TestServer.scanCode(capture, "AssetNo:A0002");
        BigPhoto2Activity photo = next(capture, BigPhoto2Activity.class);
        assertEquals(AppConfig.photoUrl + "display2.png", photo.getIntent().<Photo>getParcelableArrayListExtra("photos").get(0).getPhotoPath());
        assertEquals("Display content", ((TextView) photo.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title)).getText().toString());
    }

    @Test
    public void aCodeCountsOnlyWithALabelTheServersRulesName() throws Exception {
        // Only labels in this list mark the asset number. It is stored before login so every later
        // request sees it.
        JsonArray rules = new JsonArray();
        rules.add("资产编号");
        testServer.server.state().add("assetNumberRules", rules);
        HomeActivity home = TestServer.logIn(6);
        MipcaActivityCapture capture = scanner(home);
        TestServer.scanCode(capture, "AssetNo:A0003");
        // The code has a label the rules do not name, so no lookup happens and the identification
        // dialog is shown instead.
        waitUntil(() -> capture.getString(R.string.dialog_identification_title).equals(TestServer.dialogTitle()));

        // The first capture screen is finished before a second one is opened from the menu.
        capture.finish();
        MipcaActivityCapture again = scanner(home);
        // The named label sits on the second line, after a label the rules do not list. The value
        // is taken from that line wherever it appears.
        TestServer.scanCode(again, "型号:BC-160\n资产编号:A0011");
        assertEquals("A0011", value(next(again, ScanResultMsgActivity.class), R.id.mit_asset_number));
    }

    @Test
    public void unknownCodesAndAMissingManualRightGetTheServersText() throws Exception {
        HomeActivity home = TestServer.logIn(6);
        MipcaActivityCapture capture = scanner(home);
        TestServer.scanCode(capture, "AssetNo:A0999");
        // The title is the server's text, and the message echoes the unknown code.
        assertEquals(Arrays.asList("No information found for this freezer", "A0999"), alert());

        View tab = TestServer.inspectionTab(home);
        TestServer.openMenu(tab);
        tab.findViewById(R.id.iv_rfid).performClick();
        // An unmatched tag gets the same refusal as an unknown QR code, with the tag's reading as
        // the message.
        TestServer.readTag(next(home, RfidScannerActivity.class), (byte) 0x12, (byte) 0x34);
        assertEquals(Arrays.asList("No information found for this freezer", "1234"), alert());

        TestServer.openMenu(tab);
        tab.findViewById(R.id.iv_manual).performClick();
        ManualActivity manual = next(home, ManualActivity.class);
        // With the field empty, search is disabled, so no request can go out without a number.
        assertFalse(manual.findViewById(R.id.tv_search).isEnabled());
        EditText number = manual.findViewById(R.id.et_assets_number);
        number.setText("A0007");
        assertTrue(manual.findViewById(R.id.tv_search).isEnabled());
        // the server takes user6's manual-entry right away
        testServer.server.state().getAsJsonArray("users").get(3).getAsJsonObject().addProperty("manualInput", false);
        manual.findViewById(R.id.tv_search).performClick();
        assertEquals(Arrays.asList("No permission for manual entry", "A0007"), alert());
    }

    @Test
    public void aDateRangeWithoutMyInspectionsListsNothing() throws Exception {
        // User2 reaches the record search from the Mine tab rather than the Inspection tab; the
        // list still shows ten of 33 records.
        HomeActivity home = TestServer.logIn(2);
        home.findViewById(R.id.tv_mine).performClick();
        home.findViewById(R.id.mit_polling_search).performClick();
        PollingSearchActivity search = next(home, PollingSearchActivity.class);
        RecyclerView list = search.findViewById(R.id.rv_message);
        waitUntil(() -> texts(list, ASSET).size() == 10);
        assertEquals("Inspections: 33", ((TextView) search.findViewById(R.id.itv_number)).getText().toString());
        // A start date later than all of this user's records leaves nothing. The empty view shows
        // and the count label drops to 0.
        pickDate(search.findViewById(R.id.start_time), 2026, 12, 20);
        View empty = search.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.empty);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, texts(list, ASSET).size());
        assertEquals("Inspections: 0", ((TextView) search.findViewById(R.id.itv_number)).getText().toString());
    }

    /** The scan screen, from the Inspection tab's menu. */
    private static MipcaActivityCapture scanner(HomeActivity home) throws Exception {
        View tab = TestServer.inspectionTab(home);
        TestServer.openMenu(tab);
        tab.findViewById(R.id.iv_scan).performClick();
        return next(home, MipcaActivityCapture.class);
    }

    /** The title and message of the alert the screen shows once the server has answered, which it then closes. */
    private static List<String> alert() throws Exception {
        // Polls until the latest dialog is an AlertDialog that is showing. A request that has not
        // answered yet leaves that check false.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title comes from appcompat's alertTitle id and the message from the platform's
        // android.R.id.message.
        List<String> texts = Arrays.asList(((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString(),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Dismissing leaves this dialog as the latest but no longer showing. The next call
        // therefore waits for a new alert rather than matching this one.
        dialog.dismiss();
        return texts;
    }

}
