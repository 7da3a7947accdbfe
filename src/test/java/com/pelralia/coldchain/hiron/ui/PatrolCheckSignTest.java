package com.pelralia.coldchain.hiron.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.TestServer;
import com.pelralia.coldchain.hiron.app.AppConfig;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.ui.activity.common.BigPhotoActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;
import com.pelralia.coldchain.hiron.ui.activity.pollingcheck.DetailPollingCheckActivity;
import com.pelralia.coldchain.hiron.ui.activity.pollingcheck.PollingCheckSummerActivity;
import com.pelralia.coldchain.hiron.ui.activity.sign.SignDevicesDetailedActivity;
import com.pelralia.coldchain.hiron.ui.activity.sign.SignRecordActivity;
import com.pelralia.coldchain.hiron.ui.fragment.sign.SignFragment;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.pelralia.coldchain.hiron.TestServer.next;
import static com.pelralia.coldchain.hiron.TestServer.pickDate;
import static com.pelralia.coldchain.hiron.TestServer.row;
import static com.pelralia.coldchain.hiron.TestServer.texts;
import static com.pelralia.coldchain.hiron.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;

/**
 * Jobs 28, 29, 31, 32 (the order's devices) and 33: patrol checks from the Mine tab and delivery
 * sign-off from the Sign tab of role 3, from the launcher against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PatrolCheckSignTest {

    @Rule
    public TestServer testServer = new TestServer();

    /** Logs in as user8, who made the seeded patrol checks, and opens Mine › patrol check. */
    private static PollingCheckSummerActivity patrolChecks() throws Exception {
        HomeActivity home = TestServer.logIn(8);
        home.findViewById(R.id.tv_mine8).performClick();
        home.findViewById(R.id.mit_polling_check).performClick();
        return next(home, PollingCheckSummerActivity.class);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.findViewById(android.R.id.content), id);
    }

    /** Taps the Sign tab and returns its page. */
    private static View signTab(HomeActivity home) {
        home.findViewById(R.id.tv_sign2).performClick();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SignFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no Sign tab");
    }

    private static RecyclerView signOrders(HomeActivity home) {
        return signTab(home).findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.recyclerView);
    }

    /** The asset numbers the order's page lists (type 0 to sign, 1 signed). */
    private static List<String> devices(SignDevicesDetailedActivity order, int type) {
        for (Fragment page : order.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("type") == type && page.getView() != null) {
                return texts(page.getView().findViewById(R.id.recyclerView), R.id.assetsNumTv);
            }
        }
        return new ArrayList<>();
    }

    @Test
    public void job28SummaryAndListOfMyChecksInTheDateRange() throws Exception {
        PollingCheckSummerActivity checks = patrolChecks();
        pickDate(checks.findViewById(R.id.start_time), 2026, 11, 30);
        // 30 Nov to today: the four checks of six days, the devices of 30 Nov checked again on 11 Dec
        waitUntil(() -> "Checks: 24".equals(text(checks, com.pelralia.coldchain.hiron.ylytn.R.id.numTv)));
        assertEquals("Devices checked: 20", text(checks, R.id.deviceNumTv));
        RecyclerView list = checks.findViewById(R.id.rv_message);
        waitUntil(() -> texts(list, com.pelralia.coldchain.hiron.ylytn.R.id.itv_asset_number).size() == 10);
        assertEquals(Arrays.asList("Asset number: A0003", "Asset number: A0008"),
                texts(list, com.pelralia.coldchain.hiron.ylytn.R.id.itv_asset_number).subList(0, 2));
        assertEquals("Outlet name: Lakeside Store #3", texts(list, com.pelralia.coldchain.hiron.ylytn.R.id.itv_outletsName).get(0));
    }

    @Test
    public void job29ACheckShowsItsDetailAndAPhotoOpensFullSize() throws Exception {
        PollingCheckSummerActivity checks = patrolChecks();
        row(checks.findViewById(R.id.rv_message), 1).performClick();
        DetailPollingCheckActivity detail = next(checks, DetailPollingCheckActivity.class);
        waitUntil(() -> "A0008".equals(((MessageTextItem) detail.findViewById(R.id.mit_asset_number)).getValue()));
        assertEquals("Yang Fang", ((MessageTextItem) detail.findViewById(R.id.mit_operator)).getValue());
        assertEquals("Inside the shop", ((MessageTextItem) detail.findViewById(R.id.deviceLocalTv)).getValue());
        assertEquals("100%", ((MessageTextItem) detail.findViewById(R.id.purityTv)).getValue());
        assertEquals("Happy Family Market", ((MessageTextItem) detail.findViewById(R.id.mit_client_name)).getValue());
        assertEquals("Freezer type: Regular", ((MessageTextItem) detail.findViewById(R.id.mit_freezer_type)).getValue());
        RecyclerView photos = detail.findViewById(R.id.photo_view).findViewById(R.id.rv_photo);
        row(photos, 0).findViewById(R.id.iv_photo).performClick();
        BigPhotoActivity photo = next(detail, BigPhotoActivity.class);
        assertEquals(AppConfig.photoUrl + "check2.png", photo.getIntent().<Photo>getParcelableArrayListExtra("photos").get(0).getPhotoPath());
    }

    @Test
    public void aDateRangeWithoutMyChecksShowsNoneAndTheEmptyView() throws Exception {
        // another user's check of today is not mine
        JsonObject other = new JsonObject();
        other.addProperty("id", "PC0099");
        other.addProperty("assetNumber", "A0001");
        other.addProperty("username", "user2");
        other.addProperty("time", System.currentTimeMillis());
        testServer.server.state().getAsJsonArray("patrolChecks").add(other);
        PollingCheckSummerActivity checks = patrolChecks();
        waitUntil(() -> !text(checks, com.pelralia.coldchain.hiron.ylytn.R.id.numTv).isEmpty());
        pickDate(checks.findViewById(R.id.start_time), 2026, 12, 12);
        waitUntil(() -> "Checks: 0".equals(text(checks, com.pelralia.coldchain.hiron.ylytn.R.id.numTv)));
        assertEquals("Devices checked: 0", text(checks, R.id.deviceNumTv));
        waitUntil(() -> checks.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(0, texts(checks.findViewById(R.id.rv_message), com.pelralia.coldchain.hiron.ylytn.R.id.itv_asset_number).size());
    }

    @Test
    public void job31SignTabListsMyOrdersToSignWithTheirBrandRows() throws Exception {
        RecyclerView orders = signOrders(TestServer.logIn(3));
        // SO20261120 is all signed and SO20261208 is another user's
        waitUntil(() -> texts(orders, R.id.orderNumTv).equals(Arrays.asList("SO20261210", "SO20261205")));
        ViewGroup brands = row(orders, 0).findViewById(R.id.contentLl);
        assertEquals(2, brands.getChildCount());
        View aucma = brands.getChildAt(1);
        assertEquals(Arrays.asList("Aucma", "Ordered: 3", "Delivered: 2", "Signed: 1"), Arrays.asList(text(aucma, R.id.tv_sign_brand),
                text(aucma, R.id.tv_sign_brand_number), text(aucma, R.id.tv_sign_brand_deliver), text(aucma, R.id.tv_sign_brand_sign)));
    }

    @Test
    public void job32AnOrderListsItsDevicesToSignAndSigned() throws Exception {
        HomeActivity home = TestServer.logIn(3);
        RecyclerView orders = signOrders(home);
        waitUntil(() -> texts(orders, R.id.orderNumTv).size() == 2);
        row(orders, 0).performClick();
        SignDevicesDetailedActivity order = next(home, SignDevicesDetailedActivity.class);
        waitUntil(() -> devices(order, 0).equals(Arrays.asList("A0004", "A0016", "A0008")));
        waitUntil(() -> devices(order, 1).equals(Arrays.asList("A0001", "A0002")));
    }

    @Test
    public void job33SignRecordsNewestFirst() throws Exception {
        HomeActivity home = TestServer.logIn(3);
        signTab(home).findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_right).performClick();
        SignRecordActivity records = next(home, SignRecordActivity.class);
        RecyclerView list = records.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.recyclerView);
        waitUntil(() -> texts(list, R.id.assetsNumTv).equals(Arrays.asList("A0002", "A0001", "A0003", "A0009")));
        assertEquals("SD-220", texts(list, R.id.freezerTypeTv).get(1));
    }
}
