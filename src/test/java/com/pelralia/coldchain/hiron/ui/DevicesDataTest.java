/*
 * Drives the Devices and Data tabs through Robolectric against TestServer, whose state() the tests
 * edit before or during a test to change what the app fetches. Helpers reach pages through the
 * pagers' adapters, read list rows by binding a fresh view holder for every position, trigger
 * pull-to-refresh through the widget's listener, read chart values, and tap map markers with touch
 * events. navigate installs a map app package, taps the navigation choice and returns the implicit
 * intent started. Each test waits with waitUntil until views show the expected text before
 * asserting.
 */
package com.pelralia.coldchain.hiron.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.TestServer;
import com.pelralia.coldchain.hiron.app.AppConfig;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.ui.activity.common.BigPhoto2Activity;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;
import com.pelralia.coldchain.hiron.ui.activity.data.DevicelistInspectionActivity;
import com.pelralia.coldchain.hiron.ui.activity.data.DevicelistInspectionYeWuYuanActivity;
import com.pelralia.coldchain.hiron.ui.activity.data.SummerPollingActivity;
import com.pelralia.coldchain.hiron.ui.activity.device.DeviceDetailActivity;
import com.pelralia.coldchain.hiron.ui.activity.device.SearchDeviceActivity;
import com.pelralia.coldchain.hiron.ui.adapter.viewpager.DeviceDataAdapter;
import com.pelralia.coldchain.hiron.ui.adapter.viewpager.DeviceDetailAdapter;
import com.pelralia.coldchain.hiron.ui.adapter.viewpager.DeviceTypeAdapter;
import com.pelralia.coldchain.hiron.ui.fragment.data.DataFragment;
import com.pelralia.coldchain.hiron.ui.fragment.device.DeviceFragment;
import com.pelralia.coldchain.hiron.util.MarkerAggregator;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.pelralia.coldchain.hiron.TestServer.next;
import static com.pelralia.coldchain.hiron.TestServer.pickDate;
import static com.pelralia.coldchain.hiron.TestServer.standAt;
import static com.pelralia.coldchain.hiron.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Devices and Data tabs, each from the launcher against the server stand-in,
 * then the list rules they rest on. The map and location pages run in display mode 1 (AMap),
 * which the app picks on a Chinese locale.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesDataTest {

    /**
     * Each test gets its own TestServer; its state() holds the "devices" and "alarms" arrays the
     * tests change.
     */
    @Rule
    public TestServer testServer = new TestServer();

    @Test
    public void deviceListRefreshesAndLoadsTheNextPage() throws Exception {
        // The first page shows 10 devices; a change in the state shows after a pull, and scrolling
        // to the end adds the last three, 13 in all.
        HomeActivity home = TestServer.logIn(2);
        View devices = tab(home, DeviceFragment.class).getView();
        RecyclerView list = devicePage(devices, 0).findViewById(R.id.rv_message);
        waitUntil(() -> rows(list, R.id.itv_asset_number).size() == 10);
        // the page asks more than once as it comes up; the later answers land before the change
        TestServer.settle();

        // device returns the live object in the state, so this edit changes the next answer for
        // A0001.
        device("A0001").addProperty("freezerModel", "XX-999");
        // The swipe layout wraps the device tab, so pulling it reloads the list that shows the new
        // model.
        pull(devices.findViewById(R.id.srl_layout));
        waitUntil(() -> rows(list, R.id.itv_freezer_type).get(0).equals("XX-999"));

        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> rows(list, R.id.itv_asset_number).size() == 13);
        assertEquals("Asset number: A0013", rows(list, R.id.itv_asset_number).get(12));
    }

    @Test
    public void searchFindsDevicesByKeyword() throws Exception {
        // The keyword matches three regular devices on page 0 and two smart devices on page 1.
        View content = search(TestServer.logIn(2), "sunrise");
        waitUntil(() -> rows(devicePage(content, 0).findViewById(R.id.rv_message), R.id.itv_asset_number).size() == 3);
        assertEquals(Arrays.asList("Asset number: A0002", "Asset number: A0006", "Asset number: A0010"),
                rows(devicePage(content, 0).findViewById(R.id.rv_message), R.id.itv_asset_number));
        waitUntil(() -> rows(devicePage(content, 1).findViewById(R.id.rv_message), R.id.itv_asset_number)
                .equals(Arrays.asList("Asset number: A0014", "Asset number: A0018")));
    }

    @Test
    @Config(qualifiers = "zh")
    public void deviceRowOpensItsDetailPages() throws Exception {
        long now = System.currentTimeMillis();
        JsonArray readings = new JsonArray();
        // Each pair is a temperature and hours ago: -17 at 30 hours, -18 at 2, -19 at 1; time is
        // now minus hours times 3600000 ms.
        for (long[] reading : new long[][]{{-17, 30}, {-18, 2}, {-19, 1}}) {
            JsonObject temperature = new JsonObject();
            temperature.addProperty("temp", reading[0]);
            temperature.addProperty("time", now - reading[1] * 3600000);
            readings.add(temperature);
        }
        device("A0014").add("temperatures", readings);
        HomeActivity home = TestServer.logIn(2);
        View devices = tab(home, DeviceFragment.class).getView();
        ((TabLayout) devices.findViewById(R.id.tab_layout)).getTabAt(1).select();
        tapRow(devicePage(devices, 1).findViewById(R.id.rv_message), 0);
        DeviceDetailActivity detail = next(home, DeviceDetailActivity.class);
        ViewPager pager = detail.findViewById(R.id.vp_device_detail);
        List<Fragment> pages = ((DeviceDetailAdapter) pager.getAdapter()).fragments;
        TabLayout tabs = detail.findViewById(R.id.tab_layout);

        waitUntil(() -> "A0014".equals(value(pages.get(0), R.id.mit_asset_number)));
        assertEquals("Aucma", value(pages.get(0), R.id.mit_brand));
        ((MessageTextItem) pages.get(0).getView().findViewById(R.id.mit_diaplayimg_look)).getValueTextView().performClick();
        BigPhoto2Activity photo = next(detail, BigPhoto2Activity.class);
        Photo shown = photo.getIntent().<Photo>getParcelableArrayListExtra("photos").get(0);
        assertEquals(AppConfig.photoUrl + "display2.png", shown.getPhotoPath());

        // Each tab is selected before its page is read, so the page's view is created and filled
        // first.
        tabs.getTabAt(1).select();
        assertEquals("-15.2\u2103", value(pages.get(1), R.id.mit_now_temp));
        tabs.getTabAt(2).select();
        assertEquals("Sunrise Mart", value(pages.get(2), R.id.mit_client));
        tabs.getTabAt(3).select();
        assertEquals("Sunrise Mart #14", value(pages.get(3), R.id.mit_outlets_name));
        tabs.getTabAt(4).select();
        String address = "24 Zhongshan East Road, Chang'an, Shijiazhuang";
        assertEquals(address, ((TextView) pages.get(4).getView().findViewById(R.id.tv_address)).getText().toString());
        // With a location set, the navigation button builds a map URI with the source app, the
        // address as poiname, the coordinates and dev=0.
        standAt(detail, 38.04, 114.51);
        assertEquals("androidamap://viewMap?sourceApplication=" + AppConfig.sourceApplication
                        + "&poiname=" + address + "&lat=38.0484&lon=114.5214&dev=0",
                navigate(detail, pages.get(4).getView().findViewById(R.id.iv_address)).getDataString());

        tabs.getTabAt(5).select();
        LineChart chart = pages.get(5).getView().findViewById(R.id.line_chart);
        // the chart shifts each reading by 100
        waitUntil(() -> chart.getData() != null && values(chart).equals(Arrays.asList(82f, 81f)));
        pages.get(5).getView().findViewById(R.id.tv_week).performClick();
        // The week range adds the reading 30 hours old, -17 + 100 = 83, in front.
        waitUntil(() -> values(chart).equals(Arrays.asList(83f, 82f, 81f)));
    }

    @Test
    public void dataTabCountsDevicesAndInspections() throws Exception {
        HomeActivity home = TestServer.logIn(2);
        View devices = dataPage(home, 0);
        RecyclerView areas = devices.findViewById(R.id.rv_message);
        // The devices page lists two areas with their in-use counts; picking a start date reloads
        // the inspected counts.
        waitUntil(() -> rows(areas, R.id.itv_inUsePutInNum).equals(Arrays.asList("In use: 12", "In use: 4")));
        pickDate(devices.findViewById(R.id.start_time), 2026, 12, 8);
        waitUntil(() -> rows(areas, R.id.itv_inspectedNum).equals(Arrays.asList("Inspected: 10", "Inspected: 3")));
        assertEquals(Arrays.asList("East", "North"), rows(areas, R.id.itv_name));

        // device_state switches the page to a pie chart of device states; its slice labels are
        // compared as given.
        devices.findViewById(R.id.device_state).performClick();
        PieChart states = devices.findViewById(R.id.bar_chart);
        waitUntil(() -> states.getData() != null);
        assertEquals(Arrays.asList("\u5728\u7528(16)   ", "\u5728\u5e93(4)   "), states.getData().getXVals());
        // a pull on a chart tab stops its spinner too
        SwipeRefreshLayout pulled = devices.findViewById(R.id.srl_layout);
        // The pull on the chart view must still end with the spinner stopped, even though no list
        // was reloaded.
        pull(pulled);
        waitUntil(() -> !pulled.isRefreshing());

        View inspections = dataPage(home, 1);
        // On the inspection page, deviceData shows a pie chart by brand and roadNum shows the
        // count of devices not signed.
        inspections.findViewById(R.id.deviceData).performClick();
        PieChart brands = inspections.findViewById(R.id.bar_chart2);
        waitUntil(() -> brands.getData() != null);
        assertEquals(Arrays.asList("Haier(7)   ", "Aucma(7)   ", "Midea(6)   "), brands.getData().getXVals());
        assertEquals("Not signed: 5", ((TextView) inspections.findViewById(R.id.roadNum)).getText().toString());
    }

    @Test
    public void areaRowsOpenTheirInspectionAndPatrolLists() throws Exception {
        HomeActivity home = TestServer.logIn(2);
        // Each area row opens a DevicelistInspectionActivity one level lower: region, then
        // province, city, and district; a district row opens DevicelistInspectionYeWuYuanActivity
        // with per-person counts.
        tapRow(dataPage(home, 0).findViewById(R.id.rv_message), 0);
        DevicelistInspectionActivity east = next(home, DevicelistInspectionActivity.class);
        pickDate(east.findViewById(R.id.start_time), 2026, 11, 1);
        RecyclerView provinces = east.findViewById(R.id.rv_message);
        waitUntil(() -> rows(provinces, R.id.itv_inspectedNum).equals(Arrays.asList("Inspected: 12", "Inspected: 3")));
        assertEquals(Arrays.asList("Zhejiang", "Jiangsu"), rows(provinces, R.id.itv_name));
        tapRow(provinces, 0);
        DevicelistInspectionActivity zhejiang = next(east, DevicelistInspectionActivity.class);
        RecyclerView cities = zhejiang.findViewById(R.id.rv_message);
        waitUntil(() -> rows(cities, R.id.itv_name).equals(Arrays.asList("Hangzhou", "Ningbo")));
        tapRow(cities, 0);
        DevicelistInspectionActivity hangzhou = next(zhejiang, DevicelistInspectionActivity.class);
        RecyclerView districts = hangzhou.findViewById(R.id.rv_message);
        waitUntil(() -> rows(districts, R.id.itv_name).equals(Arrays.asList("Xihu", "Gongshu")));
        tapRow(districts, 0);
        DevicelistInspectionYeWuYuanActivity xihu = next(hangzhou, DevicelistInspectionYeWuYuanActivity.class);
        RecyclerView inspectors = xihu.findViewById(R.id.rv_message);
        waitUntil(() -> rows(inspectors, R.id.itv_name).equals(Arrays.asList("Liu Yang", "Li Na")));
        assertEquals(Arrays.asList("Devices inspected: 3", "Devices inspected: 3"), rows(inspectors, R.id.numTv));

        View checks = dataPage(home, 1);
        // statisticsCheck switches the inspection page to its second list, whose rows open
        // SummerPollingActivity for that region.
        checks.findViewById(R.id.statisticsCheck).performClick();
        tapRow(checks.findViewById(R.id.rv_message2), 0);
        SummerPollingActivity region = next(home, SummerPollingActivity.class);
        RecyclerView checked = region.findViewById(R.id.rv_message);
        waitUntil(() -> rows(checked, R.id.itv_name).equals(Arrays.asList("Zhejiang", "Jiangsu")));
    }

    @Test
    public void alarmChartCountsByDayWeekAndMonth() throws Exception {
        long now = System.currentTimeMillis();
        JsonArray alarms = new JsonArray();
        // type and hours ago: temperature 1, power 72, inspection 480
        for (long[] alarm : new long[][]{{4, 1}, {1, 72}, {6, 480}}) {
            JsonObject record = new JsonObject();
            record.addProperty("assetNumber", "A0001");
            record.addProperty("type", alarm[0]);
            record.addProperty("time", now - alarm[1] * 3600000);
            alarms.add(record);
        }
        testServer.server.state().add("alarms", alarms);
        View page = dataPage(TestServer.logIn(2), 2);
        BarChart chart = page.findViewById(R.id.bar_chart);
        // bars: inspection, displacement, power, movement, temperature, door
        waitUntil(() -> chart.getData() != null && values(chart).equals(Arrays.asList(0f, 0f, 0f, 0f, 1f, 0f)));
        page.findViewById(R.id.tv_week).performClick();
        // The week range adds the alarm 72 hours old, so the power bar, index 2, becomes 1 as
        // well.
        waitUntil(() -> values(chart).equals(Arrays.asList(0f, 0f, 1f, 0f, 1f, 0f)));
        page.findViewById(R.id.tv_month).performClick();
        // The month range adds the alarm 480 hours (20 days) old, so the inspection bar, index 0,
        // becomes 1.
        waitUntil(() -> values(chart).equals(Arrays.asList(1f, 0f, 1f, 0f, 1f, 0f)));
    }

    @Test
    @Config(qualifiers = "zh")
    public void mapMarkersOpenTheDeviceAndTheNavigation() throws Exception {
        HomeActivity home = TestServer.logIn(2);
        View page = dataPage(home, 3);
        MapView view = page.findViewById(R.id.map);
        // a GPS fix that AMap shifts onto its own coordinates beside A0001; the map centres on it
        standAt(home, 30.2617, 120.1257);
        // Setting the location moves the camera to it at zoom 18.
        assertEquals(18f, view.getMap().getCameraPosition().zoom, 0);
        // the markers are grouped once the locations have come
        waitUntil(() -> marker(view.getMap(), "A0002", 2) != null && marker(view.getMap(), "A0001", 1) != null);
        tap(view, marker(view.getMap(), "A0001", 1));
        waitUntil(() -> "A0001".equals(((TextView) page.findViewById(R.id.tv_assets_number)).getText().toString()));
        assertEquals("2026-12-09 10:00:00", ((TextView) page.findViewById(R.id.tv_last_inspection_time)).getText().toString());
        // The coordinates are built by widening float literals to double, since the text shows the
        // widened value rather than the short decimal.
        assertEquals("androidamap://viewMap?sourceApplication=" + AppConfig.sourceApplication + "&poiname=11 Wensan Road, Xihu, Hangzhou"
                        + "&lat=" + (double) 30.2592f + "&lon=" + (double) 120.1303f + "&dev=0",
                navigate(home, page.findViewById(R.id.iv_address)).getDataString());
        // Tapping the info panel opens the detail of the device shown in it.
        page.findViewById(R.id.rl_device_info).performClick();
        DeviceDetailActivity detail = next(home, DeviceDetailActivity.class);
        assertEquals("A0001", DeviceDetailActivity.getAssetNumber(detail.getIntent()));
    }

    @Test
    public void deviceListEndsAfterItsLastPageAndShowsTheEmptyViewWhenNothingMatches() throws Exception {
        HomeActivity home = TestServer.logIn(2);
        RecyclerView list = devicePage(tab(home, DeviceFragment.class).getView(), 0).findViewById(R.id.rv_message);
        waitUntil(() -> rows(list, R.id.itv_asset_number).size() == 10);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> rows(list, R.id.itv_asset_number).size() == 13);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // After the third page comes no more; the footer row shows load_no_desc and the count
        // stays at 13.
        waitUntil(() -> rows(list, R.id.foot_view_item_tv).equals(Arrays.asList(home.getString(R.string.load_no_desc))));
        assertEquals(13, rows(list, R.id.itv_asset_number).size());

        // A keyword with no match leaves both pages of the search screen on their empty views.
        View content = search(home, "zzz");
        for (int page = 0; page < 2; page++) {
            View empty = devicePage(content, page).findViewById(R.id.empty);
            waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void aDeviceTheServerNoLongerHoldsShowsItsText() throws Exception {
        HomeActivity home = TestServer.logIn(2);
        RecyclerView list = devicePage(tab(home, DeviceFragment.class).getView(), 0).findViewById(R.id.rv_message);
        waitUntil(() -> rows(list, R.id.itv_asset_number).size() == 10);
        // The first device is removed after the list has shown it, so opening its row gets a
        // refusal toast.
        testServer.server.state().getAsJsonArray("devices").remove(0);
        tapRow(list, 0);
        next(home, DeviceDetailActivity.class);
        waitUntil(() -> home.getString(R.string.manage_code_23).equals(ShadowToast.getTextOfLatestToast()));
    }

    private JsonObject device(String assetNumber) {
        // Linear search by assetNumber; a missing number fails with an AssertionError naming it.
        for (JsonElement device : testServer.server.state().getAsJsonArray("devices")) {
            if (device.getAsJsonObject().get("assetNumber").getAsString().equals(assetNumber)) {
                return device.getAsJsonObject();
            }
        }
        throw new AssertionError(assetNumber);
    }

    private static <T extends Fragment> T tab(HomeActivity home, Class<T> type) {
        // Returns the first fragment of the given class among the home screen's fragments.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A device pager's page (0 regular, 1 smart devices). */
    private static View devicePage(View pagerHost, int page) {
        // The pager's DeviceTypeAdapter keeps its fragments in a list, read here by index.
        ViewPager pager = pagerHost.findViewById(R.id.vp_device_detail);
        return ((DeviceTypeAdapter) pager.getAdapter()).fragments.get(page).getView();
    }

    /** Opens the search from the device tab's search box and searches the keyword; returns the search screen. */
    private static View search(HomeActivity home, String keyword) throws Exception {
        tab(home, DeviceFragment.class).getView().findViewById(R.id.et_search).requestFocus();
        SearchDeviceActivity search = next(home, SearchDeviceActivity.class);
        // android.R.id.content is the root of the search screen, which holds the same pager as the
        // device tab.
        View content = search.findViewById(android.R.id.content);
        // typed once both pages have shown their first answer, which could otherwise land after the search's
        for (int page = 0; page < 2; page++) {
            RecyclerView list = devicePage(content, page).findViewById(R.id.rv_message);
            waitUntil(() -> !rows(list, R.id.itv_asset_number).isEmpty());
        }
        EditText box = search.findViewById(R.id.et_search);
        // onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search key
        // would.
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return content;
    }

    /** The Data tab's page (0 devices, 1 inspection, 2 alarms, 3 map), tapped in its tab bar. */
    private static View dataPage(HomeActivity home, int page) throws Exception {
        home.findViewById(R.id.tv_data).performClick();
        DataFragment data = tab(home, DataFragment.class);
        ((TabLayout) data.getView().findViewById(R.id.tab_layout)).getTabAt(page).select();
        ViewPager pager = data.getView().findViewById(R.id.vp_device_detail);
        // The page's fragment is taken from the adapter's list by index; its view appears once the
        // selected tab has been shown.
        Fragment fragment = ((DeviceDataAdapter) pager.getAdapter()).fragments.get(page);
        waitUntil(() -> fragment.getView() != null);
        return fragment.getView();
    }

    /** The text each row of the list shows in the view with the id (rows without it left out). */
    private static List<String> rows(RecyclerView list, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        // Unlike reading child views, a view holder is created and bound for every position, so
        // rows outside the visible area and the footer count too.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView text = holder.itemView.findViewById(id);
            // Rows without a view of that id, such as the footer for item fields, are left out,
            // and for the footer's own id only the footer counts.
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static void tapRow(RecyclerView list, int position) throws Exception {
        // The row must first be laid out to have a view holder.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * A pull on the list: SwipeRefreshLayout calls its listener once its spinner has animated into
     * place, a drawing step Robolectric does not run, so the listener is called as the widget would.
     */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // mListener is a private field, so it is read through reflection and made accessible.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is set first, as a real pull would, so tests can wait for the app to stop
        // it.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static String value(Fragment page, int id) {
        return ((MessageTextItem) page.getView().findViewById(id)).getValue();
    }

    /** The values the chart stand-in keeps for its first data set. */
    private static List<Float> values(Chart<?> chart) {
        List<Float> values = new ArrayList<>();
        // Only data set 0 is read; the charts here use a single set.
        for (Entry entry : chart.getData().getDataSetByIndex(0).getYVals()) {
            values.add(entry.getVal());
        }
        return values;
    }

    /** With AMap installed, the navigation button offers it; returns what a tap on it starts. */
    private static Intent navigate(Activity activity, View button) {
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // With this package installed the app offers the map app in its dialog; tv_1 picks it.
        shadowOf(activity.getPackageManager()).installPackage(amap);
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_1).performClick();
        Intent intent;
        // Explicit intents for app screens are skipped; the first intent without a component, or
        // null if none, is returned.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() != null);
        return intent;
    }

    /** The marker on screen showing the device alone or first of a group with that many devices, or null. */
    private static Marker marker(AMap map, String assetNumber, int devices) {
        // Only markers whose object is a Cluster are checked, matching by first item's asset
        // number and group size.
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.getObject() instanceof MarkerAggregator.Cluster) {
                MarkerAggregator.Cluster cluster = (MarkerAggregator.Cluster) marker.getObject();
                if (cluster.items.get(0).assetNumber.equals(assetNumber) && cluster.items.size() == devices) {
                    return marker;
                }
            }
        }
        return null;
    }

    private static void tap(MapView view, Marker marker) {
        // The marker's map position is turned into a screen point, where the down and up events 50
        // ms apart are sent.
        Point point = view.getMap().getProjection().toScreenLocation(marker.getPosition());
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, point.x, point.y, 0));
        // the map takes a tap once the time for a double tap has passed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
