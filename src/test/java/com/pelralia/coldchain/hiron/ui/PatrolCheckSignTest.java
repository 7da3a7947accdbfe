/*
 * Robolectric tests that drive the app from login through the Mine tab's patrol-check screens and
 * the Sign tab's order screens. Each test checks what those screens show against the test server's
 * seeded JSON state, and after a submit it checks what the server stored. The private helpers
 * chain the navigation: each step passes the screen it is on to next together with the activity
 * class it expects to open. patrolChecks opens the summary, identify opens the ways to identify a
 * freezer, and formWithoutPhoto fills a scan form up to the photos. signTab, signOrders and
 * devices look inside fragments for the lists that the assertions read. Tests that change the
 * server's state read it back through testServer.server.state().
 */
package com.pelralia.coldchain.hiron.ui;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.TestServer;
import com.pelralia.coldchain.hiron.app.AppConfig;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.nfc.RfidScannerActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.BigPhotoActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.fastpollinig.BleSearchActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.fastpollinig.FastPollingActivity;
import com.pelralia.coldchain.hiron.ui.activity.pollingcheck.CheckScanResultActivity;
import com.pelralia.coldchain.hiron.ui.activity.pollingcheck.DetailPollingCheckActivity;
import com.pelralia.coldchain.hiron.ui.activity.pollingcheck.PollingCheckActivity;
import com.pelralia.coldchain.hiron.ui.activity.pollingcheck.PollingCheckSummerActivity;
import com.pelralia.coldchain.hiron.ui.activity.sign.SignDevicesDetailedActivity;
import com.pelralia.coldchain.hiron.ui.activity.sign.SignRecordActivity;
import com.pelralia.coldchain.hiron.ui.activity.sign.SignScanDeviceMsgActivity;
import com.pelralia.coldchain.hiron.ui.fragment.sign.SignFragment;
import com.pelralia.coldchain.hiron.widget.ItemPhotoView;
import com.pelralia.coldchain.hiron.widget.ItemTextView2;
import com.pelralia.coldchain.hiron.widget.MessageEditTextItem;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;
import com.pelralia.coldchain.hiron.zxing.MipcaActivityCapture;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.pelralia.coldchain.hiron.TestServer.choose;
import static com.pelralia.coldchain.hiron.TestServer.next;
import static com.pelralia.coldchain.hiron.TestServer.pickDate;
import static com.pelralia.coldchain.hiron.TestServer.row;
import static com.pelralia.coldchain.hiron.TestServer.texts;
import static com.pelralia.coldchain.hiron.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Patrol checks from the Mine tab and delivery sign-off from the Sign tab of role 3,
 * from the launcher against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PatrolCheckSignTest {

    /**
     * JUnit builds a new instance of this class for each test method, so every test gets its own
     * TestServer object through this rule field.
     */
    @Rule
    public TestServer testServer = new TestServer();

    /** Logs in as user8, who made the seeded patrol checks, and opens Mine › patrol check. */
    private static PollingCheckSummerActivity patrolChecks() throws Exception {
        // Splitting login from navigation lets the overload below take any HomeActivity that is
        // already logged in.
        return patrolChecks(TestServer.logIn(8));
    }

    private static PollingCheckSummerActivity patrolChecks(HomeActivity home) throws Exception {
        // The Mine tab of this role's tab host is selected first, and the patrol-check item is
        // then clicked on it.
        home.findViewById(R.id.tv_mine8).performClick();
        home.findViewById(R.id.mit_polling_check).performClick();
        return next(home, PollingCheckSummerActivity.class);
    }

    /**
     * Searching from android.R.id.content, the root that holds the activity's layout, covers every
     * view the screen inflated.
     */
    private static String text(Activity screen, int id) {
        return TestServer.text(screen.findViewById(android.R.id.content), id);
    }

    /** Taps the Sign tab and returns its page. */
    private static View signTab(HomeActivity home) {
        home.findViewById(R.id.tv_sign2).performClick();
        // The click only switches tabs, so the fragment is found by type among those the support
        // manager holds rather than by tag or position.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SignFragment) {
                return fragment.getView();
            }
        }
        // A missing SignFragment fails the test here with a clear message instead of a
        // NullPointerException later on.
        throw new AssertionError("no Sign tab");
    }

    private static RecyclerView signOrders(HomeActivity home) {
        // This id comes from the ylytn R class, not the app's own R, so the two classes' ids must
        // not be swapped.
        return signTab(home).findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.recyclerView);
    }

    /** The asset numbers the order's page lists (type 0 to sign, 1 signed). */
    private static List<String> devices(SignDevicesDetailedActivity order, int type) {
        // The order screen holds one page fragment per "type" argument; a page whose view is not
        // created yet is skipped.
        for (Fragment page : order.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("type") == type && page.getView() != null) {
                return texts(page.getView().findViewById(R.id.recyclerView), R.id.assetsNumTv);
            }
        }
        // An empty list, rather than an exception, lets waitUntil keep polling until the page has
        // loaded.
        return new ArrayList<>();
    }

    /** Opens Mine › patrol check › title bar: the ways to identify a freezer. */
    private static PollingCheckActivity identify(PollingCheckSummerActivity checks) throws Exception {
        // tv_right is the title bar's right-hand action on the summary screen.
        checks.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_right).performClick();
        return next(checks, PollingCheckActivity.class);
    }

    /** Fills the check form of role 8's scan of A0005 with all the code requires but the device photo. */
    private static CheckScanResultActivity formWithoutPhoto(PollingCheckSummerActivity checks) throws Exception {
        PollingCheckActivity ways = identify(checks);
        // rl_scan picks the QR-code route; the payload "AssetNo:A0005" names the asset in the
        // camera result.
        ways.findViewById(R.id.rl_scan).performClick();
        MipcaActivityCapture capture = next(ways, MipcaActivityCapture.class);
        TestServer.scanCode(capture, "AssetNo:A0005");
        CheckScanResultActivity form = next(capture, CheckScanResultActivity.class);
        // The position and address are set before the form is filled and are later read back on
        // the detail screen.
        TestServer.standAt(form, 30.2592, 120.1303, "11 Wensan Road, Xihu, Hangzhou");
        // Option index 1 of the location item and index 2 of the purity item later show on the
        // detail as "Next to the checkout" and "80%".
        choose(form, R.id.deviceLocalItem, 1);
        choose(form, R.id.purityItem, 2);
        ((MessageEditTextItem) form.findViewById(R.id.skuItem)).getEditText().setText("9");
        // The form is returned without confirming, so each caller decides whether to add photos
        // before tapping confirm.
        return form;
    }

    @Test
    public void summaryAndListOfMyChecksInTheDateRange() throws Exception {
        PollingCheckSummerActivity checks = patrolChecks();
        // Moving the range start back brings the seeded checks into the query, and the range end
        // stays at today.
        pickDate(checks.findViewById(R.id.start_time), 2026, 11, 30);
        // 30 Nov to today: the four checks of six days, the devices of 30 Nov checked again on 11 Dec
        waitUntil(() -> "Checks: 24".equals(text(checks, com.pelralia.coldchain.hiron.ylytn.R.id.numTv)));
        assertEquals("Devices checked: 20", text(checks, R.id.deviceNumTv));
        RecyclerView list = checks.findViewById(R.id.rv_message);
        // Only ten of the 24 checks appear as rows, so the list shows a first page rather than the
        // whole range.
        waitUntil(() -> texts(list, com.pelralia.coldchain.hiron.ylytn.R.id.itv_asset_number).size() == 10);
        // Row texts keep their label prefix, so comparisons use the full "Asset number: " string.
        assertEquals(Arrays.asList("Asset number: A0003", "Asset number: A0008"),
                texts(list, com.pelralia.coldchain.hiron.ylytn.R.id.itv_asset_number).subList(0, 2));
        assertEquals("Outlet name: Lakeside Store #3", texts(list, com.pelralia.coldchain.hiron.ylytn.R.id.itv_outletsName).get(0));
    }

    @Test
    public void aCheckShowsItsDetailAndAPhotoOpensFullSize() throws Exception {
        PollingCheckSummerActivity checks = patrolChecks();
        // Tapping the first row opens its detail, which loads separately; the wait below covers
        // that load.
        row(checks.findViewById(R.id.rv_message), 0).performClick();
        DetailPollingCheckActivity detail = next(checks, DetailPollingCheckActivity.class);
        waitUntil(() -> "A0003".equals(((MessageTextItem) detail.findViewById(R.id.mit_asset_number)).getValue()));
        assertEquals("Yang Fang", ((MessageTextItem) detail.findViewById(R.id.mit_operator)).getValue());
        assertEquals("Next to the checkout", ((MessageTextItem) detail.findViewById(R.id.deviceLocalTv)).getValue());
        assertEquals("100%", ((MessageTextItem) detail.findViewById(R.id.purityTv)).getValue());
        assertEquals("Lakeside Store", ((MessageTextItem) detail.findViewById(R.id.mit_client_name)).getValue());
        assertEquals("Freezer type: Regular", ((MessageTextItem) detail.findViewById(R.id.mit_freezer_type)).getValue());
        // a freezer that works normally is not damaged
        assertEquals("No", ((MessageTextItem) detail.findViewById(R.id.isDamageTv)).getValue());
        // photo_view is a compound widget holding its own RecyclerView, rv_photo, so the lookup
        // goes through it.
        RecyclerView photos = detail.findViewById(R.id.photo_view).findViewById(R.id.rv_photo);
        row(photos, 0).findViewById(R.id.iv_photo).performClick();
        BigPhotoActivity photo = next(detail, BigPhotoActivity.class);
        // BigPhotoActivity gets its pictures as a parcelable "photos" list, and the path is
        // AppConfig.photoUrl followed by the stored file name.
        assertEquals(AppConfig.photoUrl + "check1.png", photo.getIntent().<Photo>getParcelableArrayListExtra("photos").get(0).getPhotoPath());
    }

    @Test
    public void aDateRangeWithoutMyChecksShowsNoneAndTheEmptyView() throws Exception {
        // another user's check of today is not mine
        JsonObject other = new JsonObject();
        // The record goes straight into the server's state with the current time, so a date filter
        // alone would still count it.
        other.addProperty("id", "PC0099");
        other.addProperty("assetNumber", "A0001");
        other.addProperty("username", "user2");
        other.addProperty("time", System.currentTimeMillis());
        testServer.server.state().getAsJsonArray("patrolChecks").add(other);
        PollingCheckSummerActivity checks = patrolChecks();
        // Waiting for the first load keeps a late initial response from overwriting the result of
        // the new range.
        waitUntil(() -> !text(checks, com.pelralia.coldchain.hiron.ylytn.R.id.numTv).isEmpty());
        // The new start lies after every seeded check of user8, so only the other user's record
        // remains in range.
        pickDate(checks.findViewById(R.id.start_time), 2026, 12, 12);
        waitUntil(() -> "Checks: 0".equals(text(checks, com.pelralia.coldchain.hiron.ylytn.R.id.numTv)));
        assertEquals("Devices checked: 0", text(checks, R.id.deviceNumTv));
        // With no rows the screen shows its empty view, and the assertion below confirms that the
        // list holds no rows.
        waitUntil(() -> checks.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(0, texts(checks.findViewById(R.id.rv_message), com.pelralia.coldchain.hiron.ylytn.R.id.itv_asset_number).size());
    }

    @Test
    @Config(qualifiers = "zh")
    public void aPatrolCheckByQrCodeIsStoredAndShowsInTheListSummaryAndDetail() throws Exception {
        PollingCheckSummerActivity checks = patrolChecks();
        waitUntil(() -> !text(checks, com.pelralia.coldchain.hiron.ylytn.R.id.numTv).isEmpty());
        // The count before submitting is kept, so the test does not depend on how many checks were
        // seeded.
        String before = text(checks, com.pelralia.coldchain.hiron.ylytn.R.id.numTv);
        CheckScanResultActivity form = formWithoutPhoto(checks);
        // The device photo goes into photo_view and the shop-door photo into
        // photo_view_client_door, and each lands in its own stored array.
        TestServer.pickPhoto(form, form.findViewById(R.id.photo_view));
        ItemPhotoView door = form.findViewById(R.id.photo_view_client_door);
        TestServer.pickPhoto(form, door);
        form.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_confirm).performClick();
        // The form finishes only when the submit succeeds, so this wait also proves that the
        // upload and save went through.
        waitUntil(form::isFinishing);
        JsonArray stored = testServer.server.state().getAsJsonArray("patrolChecks");
        // The server appends new checks, so the last element of the array is the one just made.
        JsonObject check = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals(1, check.getAsJsonArray("images").size());
        // The stored shop image path ends with the picked file's name, which ties the entry to
        // that upload.
        assertTrue(check.getAsJsonArray("shopImages").get(0).getAsString().endsWith(new File(door.getPhoto().get(0).getPhotoPath()).getName()));

        // The summary reloads on resume, so resuming it by hand makes it fetch the new check.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(checks);
        waitUntil(() -> !before.equals(text(checks, com.pelralia.coldchain.hiron.ylytn.R.id.numTv)));
        // The digits are stripped from the old label, for example "Checks: 24" becomes 24, and the
        // new label must read one more, "Checks: 25".
        assertEquals("Checks: " + (Integer.parseInt(before.replaceAll("\\D", "")) + 1), text(checks, com.pelralia.coldchain.hiron.ylytn.R.id.numTv));
        RecyclerView list = checks.findViewById(R.id.rv_message);
        // The new check A0005 is expected as the first row.
        waitUntil(() -> "Asset number: A0005".equals(texts(list, com.pelralia.coldchain.hiron.ylytn.R.id.itv_asset_number).get(0)));
        row(list, 0).performClick();
        DetailPollingCheckActivity detail = next(checks, DetailPollingCheckActivity.class);
        waitUntil(() -> "A0005".equals(((MessageTextItem) detail.findViewById(R.id.mit_asset_number)).getValue()));
        assertEquals("Next to the checkout", ((MessageTextItem) detail.findViewById(R.id.deviceLocalTv)).getValue());
        assertEquals("80%", ((MessageTextItem) detail.findViewById(R.id.purityTv)).getValue());
        assertEquals("11 Wensan Road, Xihu, Hangzhou", ((MessageTextItem) detail.findViewById(R.id.mit_address)).getValue());
        RecyclerView photos = detail.findViewById(R.id.photo_view).findViewById(R.id.rv_photo);
        row(photos, 0).findViewById(R.id.iv_photo).performClick();
        String photo = next(detail, BigPhotoActivity.class).getIntent().<Photo>getParcelableArrayListExtra("photos").get(0).getPhotoPath();
        // Opening the full-size photo URL and getting HTTP 200 shows that the uploaded file is
        // served back.
        assertEquals(200, ((HttpURLConnection) new URL(photo).openConnection()).getResponseCode());
    }

    @Test
    @Config(qualifiers = "zh")
    public void aCheckWithoutTheDevicePhotoIsRefusedAndNotStored() throws Exception {
        // The stored count is taken before the form is opened, so it is compared after the refused
        // submit.
        int stored = testServer.server.state().getAsJsonArray("patrolChecks").size();
        CheckScanResultActivity form = formWithoutPhoto(patrolChecks());
        form.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_confirm).performClick();
        // The toast is read right after the click, so the photo rule is applied before any request
        // is made.
        assertEquals(form.getString(R.string.please_take_device_photo), ShadowToast.getTextOfLatestToast());
        // settle lets pending work finish, so a submit that went out anyway would show up in the
        // count below.
        TestServer.settle();
        assertFalse(form.isFinishing());
        assertEquals(stored, testServer.server.state().getAsJsonArray("patrolChecks").size());
    }

    @Test
    public void anNfcTagOrABeaconAlsoIdentifiesTheFreezerToCheck() throws Exception {
        PollingCheckSummerActivity checks = patrolChecks();
        PollingCheckActivity ways = identify(checks);
        // rl_rfid opens the NFC reader; the tag bytes are handed to the reader and the test checks
        // only the asset id it passes on.
        ways.findViewById(R.id.rl_rfid).performClick();
        RfidScannerActivity rfid = next(ways, RfidScannerActivity.class);
        TestServer.readTag(rfid, (byte) 0xA1, (byte) 0xB2, (byte) 0x00, (byte) 0x0B);
        assertEquals("A0011", next(rfid, CheckScanResultActivity.class).getIntent().getStringExtra("id"));

        // The same ways screen is reused after the NFC route, so both routes start from one patrol
        // check.
        ways.findViewById(R.id.rl_fast_polling).performClick();
        BleSearchActivity search = next(ways, BleSearchActivity.class);
        // One beacon is injected with the shared UUID, major 1 and minor 8.
        TestServer.beacon("fda50693-a4e2-4fb1-afcf-c6eb07647825", 1, 8);
        // Advancing the main looper's clock by 15 seconds lets the search's timed scan end so it
        // opens the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        FastPollingActivity found = next(search, FastPollingActivity.class);
        RecyclerView list = found.findViewById(R.id.rv_message);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        // A row of the beacon list opens the same check form as a scan, with the asset id passed
        // in the "id" extra.
        assertEquals("A0008", next(found, CheckScanResultActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void signTabListsMyOrdersToSignWithTheirBrandRows() throws Exception {
        // Role 3's home holds the Sign tab, which lists orders for signing.
        RecyclerView orders = signOrders(TestServer.logIn(3));
        // SO20261120 is all signed and SO20261208 is another user's
        waitUntil(() -> texts(orders, R.id.orderNumTv).equals(Arrays.asList("SO20261210", "SO20261205")));
        // contentLl holds one child view per brand of the order, so child 1 is the second brand.
        ViewGroup brands = row(orders, 0).findViewById(R.id.contentLl);
        assertEquals(2, brands.getChildCount());
        View aucma = brands.getChildAt(1);
        // The second brand reads ordered 3, delivered 2 and signed 1, so the counts are kept per
        // brand and not per order.
        assertEquals(Arrays.asList("Aucma", "Ordered: 3", "Delivered: 2", "Signed: 1"), Arrays.asList(TestServer.text(aucma, R.id.tv_sign_brand),
                TestServer.text(aucma, R.id.tv_sign_brand_number), TestServer.text(aucma, R.id.tv_sign_brand_deliver), TestServer.text(aucma, R.id.tv_sign_brand_sign)));
    }

    @Test
    public void anOrderListsItsDevicesAndScanningOneSignsItAndRecordsTheSign() throws Exception {
        HomeActivity home = TestServer.logIn(3);
        RecyclerView orders = signOrders(home);
        waitUntil(() -> texts(orders, R.id.orderNumTv).size() == 2);
        row(orders, 0).performClick();
        SignDevicesDetailedActivity order = next(home, SignDevicesDetailedActivity.class);
        // The type 0 page lists devices still to sign and the type 1 page lists signed ones; each
        // loads on its own, hence the two waits.
        waitUntil(() -> devices(order, 0).equals(Arrays.asList("A0004", "A0016", "A0008")));
        waitUntil(() -> devices(order, 1).equals(Arrays.asList("A0001", "A0002")));
        // signRl starts the camera scan for signing a device of this order.
        order.findViewById(R.id.signRl).performClick();
        MipcaActivityCapture capture = next(order, MipcaActivityCapture.class);
        TestServer.scanCode(capture, "AssetNo:A0016");
        SignScanDeviceMsgActivity scanned = next(capture, SignScanDeviceMsgActivity.class);
        // The confirm screen shows the order number, the client name and the scanned asset before
        // anything is signed.
        assertEquals(Arrays.asList("SO20261210", "Happy Family Market", "A0016"), Arrays.asList(((ItemTextView2) scanned.findViewById(R.id.orderNoItv)).getValue(),
                ((ItemTextView2) scanned.findViewById(R.id.clientNameItv)).getValue(), ((ItemTextView2) scanned.findViewById(R.id.assetsNoItv)).getValue()));
        scanned.findViewById(R.id.sureSignTv).performClick();
        // The confirm screen finishes once the sign request succeeds.
        waitUntil(scanned::isFinishing);
        // Robolectric does not deliver activity results on its own, so the capture screen is
        // backed out and its result code is handed to the order screen by hand.
        capture.onBackPressed();
        shadowOf(order).receiveResult(capture.getIntent(), shadowOf(capture).getResultCode(), null);
        // A0016 leaves the to-sign page and appears on the signed page between A0001 and A0002, in
        // the order the server returns.
        waitUntil(() -> devices(order, 0).equals(Arrays.asList("A0004", "A0008")));
        waitUntil(() -> devices(order, 1).equals(Arrays.asList("A0001", "A0016", "A0002")));

        // tv_right on the Sign tab opens the sign records.
        signTab(home).findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_right).performClick();
        RecyclerView records = next(home, SignRecordActivity.class).findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.recyclerView);
        // The new sign of A0016 heads the records, ahead of the four seeded ones.
        waitUntil(() -> texts(records, R.id.assetsNumTv).equals(Arrays.asList("A0016", "A0002", "A0001", "A0003", "A0009")));
    }

    @Test
    public void signRecordsNewestFirst() throws Exception {
        HomeActivity home = TestServer.logIn(3);
        signTab(home).findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_right).performClick();
        SignRecordActivity records = next(home, SignRecordActivity.class);
        RecyclerView list = records.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.recyclerView);
        waitUntil(() -> texts(list, R.id.assetsNumTv).equals(Arrays.asList("A0002", "A0001", "A0003", "A0009")));
        // freezerTypeTv of the second record, A0001, shows its freezer type.
        assertEquals("SD-220", texts(list, R.id.freezerTypeTv).get(1));
    }

    @Test
    public void aCodeOfAnotherUsersOrderOrAnAlreadySignedDeviceGetsTheServersText() throws Exception {
        HomeActivity home = TestServer.logIn(3);
        RecyclerView orders = signOrders(home);
        waitUntil(() -> texts(orders, R.id.orderNumTv).size() == 2);
        // Row 1 is the second order listed, the one whose scans are refused here.
        row(orders, 1).performClick();
        SignDevicesDetailedActivity order = next(home, SignDevicesDetailedActivity.class);
        // Both assets get the same server message, code 27, for this order: one is on another
        // user's order and one is already signed.
        for (String asset : new String[]{"A0020", "A0003"}) {
            order.findViewById(R.id.signRl).performClick();
            MipcaActivityCapture capture = next(order, MipcaActivityCapture.class);
            // Resetting the toasts keeps the wait from matching the previous loop's toast.
            ShadowToast.reset();
            TestServer.scanCode(capture, "AssetNo:" + asset);
            waitUntil(() -> capture.getString(R.string.manage_code_27).equals(ShadowToast.getTextOfLatestToast()));
            // Finishing the capture screen lets the next signRl click open a new capture for next
            // to find.
            capture.finish();
        }
    }
}
