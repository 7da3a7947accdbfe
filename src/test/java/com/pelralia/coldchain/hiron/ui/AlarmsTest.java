/*
 * Drives the alarm screens through Robolectric, logging in with TestServer and checking what the
 * app shows against the JSON state that the tests read and edit through testServer.server.state().
 * Static helpers find views (the alarm tab, a list row laid out at a fixed size, a badge's text),
 * read bar charts as "name=count" strings and tap bars by calling the chart's selection listener;
 * drillDownToXihu chains four such taps across AlarmActivity, AlarmBarActivity and
 * AlarmListActivity. Tests change the state before or between steps, then wait with waitUntil or
 * TestServer.settle for the app's answers before they assert.
 */
package com.pelralia.coldchain.hiron.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.TestServer;
import com.pelralia.coldchain.hiron.ui.activity.alarm.AlarmActivity;
import com.pelralia.coldchain.hiron.ui.activity.alarm.AlarmBarActivity;
import com.pelralia.coldchain.hiron.ui.activity.alarm.AlarmListActivity;
import com.pelralia.coldchain.hiron.ui.activity.alarm.SearchAlarmActivity;
import com.pelralia.coldchain.hiron.ui.activity.alarm.SearchAlarmResultActivity;
import com.pelralia.coldchain.hiron.ui.activity.alarm.msg.AlarmTypeListActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;
import com.pelralia.coldchain.hiron.ui.activity.device.DeviceDetailActivity;
import com.pelralia.coldchain.hiron.ui.adapter.viewpager.DeviceAlarmAdapter;
import com.pelralia.coldchain.hiron.ui.fragment.alarm_msg.AlarmMsgFragment;
import com.pelralia.coldchain.hiron.widget.MessageBadgeTextItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import static com.pelralia.coldchain.hiron.TestServer.next;
import static com.pelralia.coldchain.hiron.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Alarms, each from the launcher against the server stand-in, then the rules they
 * rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

    /**
     * Each test gets its own TestServer; its server's state() is a JsonObject whose arrays
     * (alarmMessages, users) the tests change in place to alter what the app fetches next.
     */
    @Rule
    public TestServer testServer = new TestServer();

    /** Logs in as user2 and opens the alarm tab; returns the tab's view. */
    private static View alarmTab(HomeActivity home) {
        // The click switches the home screen to the alarm tab, so its AlarmMsgFragment is among
        // the fragments searched next; without it the loop finds nothing and the AssertionError
        // ends the test.
        home.findViewById(R.id.tv_alarm).performClick();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AlarmMsgFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no alarm tab");
    }

    /**
     * A hidden count view reads as "", so a type with no unread messages (the sensor row in the
     * first test) compares equal to "" rather than to "0".
     */
    private static String badge(View tab, int row) {
        MessageBadgeTextItem item = tab.findViewById(row);
        // Only the visibility of tv_value decides; getValue() may still hold an old number while
        // the view is hidden, which is why it is not read in that case.
        return item.findViewById(R.id.tv_value).getVisibility() == View.VISIBLE ? item.getValue() : "";
    }

    /** Home comes back to the front, as when the screen on top of it closes. */
    private static void backTo(Activity activity) {
        // Pausing then resuming runs the activity's onResume again, which is what the tests use to
        // make the home screen fetch its counts anew after the state changed.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }

    /** The list's row at the position, laid out as on a screen. */
    private static View row(RecyclerView list, int position) {
        // Robolectric does not lay out a RecyclerView by itself, so it is measured and laid out at
        // exactly 480 by 4000 pixels; only rows that fit get a view holder, and a position outside
        // them makes findViewHolderForAdapterPosition return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The next screen the activity starts, not brought up. */
    private static Intent started(Activity from) throws Exception {
        // A one-slot array lets the lambda store the intent it polled, since a lambda can only
        // capture effectively final locals.
        final Intent[] intent = new Intent[1];
        // Intents without a component are skipped and the poll goes on, so the result is the first
        // started intent that names an activity class.
        waitUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null && intent[0].getComponent() != null);
        return intent[0];
    }

    private JsonObject message(String id) {
        // Linear search by the "id" field; the returned object is the live one inside the state,
        // so its "read" flag shows what the app has written back.
        for (JsonElement message : testServer.server.state().getAsJsonArray("alarmMessages")) {
            if (message.getAsJsonObject().get("id").getAsString().equals(id)) {
                return message.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    /** The bars the chart was given, as "name=count". */
    private static List<String> bars(BarChart chart) {
        // Label i is paired with entry i of data set 0, cast to int; labels East and South with
        // values 4 and 1 give the list [East=4, South=1], which the tests compare via toString().
        List<String> bars = new ArrayList<>();
        for (int i = 0; i < chart.getData().getXValCount(); i++) {
            bars.add(chart.getData().getXVals().get(i) + "=" + (int) chart.getData().getDataSetByIndex(0).getYVals().get(i).getVal());
        }
        return bars;
    }

    /** Taps the bar (bars take taps 500 ms apart). */
    private static void tapBar(BarChart chart, int index) throws Exception {
        // Per the doc comment, bars only take taps 500 ms apart, so the sleep comes first on every
        // call, including the first one.
        Thread.sleep(500);
        // The listener is called directly instead of sending touches; the Highlight's first
        // argument carries the bar index that the screen acts on.
        chart.getOnChartValueSelectedListener().onValueSelected(new BarEntry(1, index), 0, new Highlight(index, 1, 0, 0));
    }

    /** Asks for one range and shows the other again before its answer lands: each keeps and draws its own bars. */
    private static void lateAnswer(View screen, int asked, int shown, String shownBars, String askedBars) throws Exception {
        BarChart chart = screen.findViewById(R.id.bar_chart);
        // The first answer must have been drawn before the clicks, or the later comparison could
        // see it land last.
        waitUntil(() -> chart.getData() != null);
        // Both clicks go out before settle, so the asked range's request is still open when the
        // shown range is selected again.
        screen.findViewById(asked).performClick();
        screen.findViewById(shown).performClick();
        // Once settle has let both answers land, the chart must show the range that was selected
        // last, not the one whose answer arrived late.
        TestServer.settle();
        assertEquals(shownBars, bars(chart).toString());
        // Selecting the asked range again must show its own bars straight away from the kept
        // answer, with no wait before the assertion.
        screen.findViewById(asked).performClick();
        assertEquals(askedBars, bars(chart).toString());
    }

    /** The alarm chart screen's first page, the inspection alarms' bars. */
    private static View inspectionBars(AlarmActivity charts) {
        // Page 0 of the pager's DeviceAlarmAdapter holds the inspection alarm chart; the adapter's
        // alarmFragments list is read directly to reach its view.
        return ((DeviceAlarmAdapter) ((ViewPager) charts.findViewById(R.id.vp_device_detail)).getAdapter()).alarmFragments.get(0).getView();
    }

    /** Alarm tab › Area › the inspection alarms of the last day by region, then down to Xihu's list. */
    private static AlarmListActivity drillDownToXihu(List<List<String>> levels) throws Exception {
        HomeActivity home = TestServer.logIn(2);
        alarmTab(home).findViewById(R.id.tv_right).performClick();
        AlarmActivity charts = next(home, AlarmActivity.class);
        BarChart chart = inspectionBars(charts).findViewById(R.id.bar_chart);
        Activity screen = charts;
        // Taps 0, 1, 0, 1 pick the first or second bar at each level; in the test data this goes
        // East, then Zhejiang, then Hangzhou, then Xihu.
        int[] taps = {0, 1, 0, 1};
        for (int tap : taps) {
            // A final copy of chart is needed because chart is reassigned and the lambda may only
            // capture effectively final locals.
            final BarChart shown = chart;
            waitUntil(() -> shown.getData() != null);
            // The bars are recorded before each tap, so levels holds one list per chart seen, with
            // the top chart first.
            levels.add(bars(chart));
            tapBar(chart, tap);
            // The fourth tap is the last, and on that level a tap opens AlarmListActivity instead
            // of another AlarmBarActivity.
            if (levels.size() == taps.length) {
                return next(screen, AlarmListActivity.class);
            }
            screen = next(screen, AlarmBarActivity.class);
            chart = screen.findViewById(R.id.bar_chart);
        }
        // Reached only if the loop ends without returning, which cannot happen while taps has four
        // entries.
        throw new AssertionError();
    }

    @Test
    public void alarmTabShowsTheUnreadCountPerTypeAndHomesDot() throws Exception {
        HomeActivity home = TestServer.logIn(2);
        View tab = alarmTab(home);
        // Waiting on the temperature count alone is enough, as all counts arrive together; the
        // other rows are then read once without waiting.
        waitUntil(() -> "3".equals(badge(tab, R.id.mit_alarm_temperature)));
        assertEquals("2", badge(tab, R.id.mit_alarm_polling));
        assertEquals("1", badge(tab, R.id.mit_alarm_power));
        assertEquals("1", badge(tab, R.id.mit_alarm_displacement));
        assertEquals("", badge(tab, R.id.mit_alarm_sensor));
        // alarmHintView is the dot on the home screen's alarm button, shown while any message is
        // unread.
        assertEquals(View.VISIBLE, home.findViewById(R.id.alarmHintView).getVisibility());

        // Marking every message read in the state makes the next fetch report zero for all types.
        for (JsonElement message : testServer.server.state().getAsJsonArray("alarmMessages")) {
            message.getAsJsonObject().addProperty("read", true);
        }
        backTo(home);
        // After backTo the home screen fetches again; the dot disappears and the temperature badge
        // is hidden, so it reads "".
        waitUntil(() -> home.findViewById(R.id.alarmHintView).getVisibility() == View.GONE);
        assertEquals("", badge(tab, R.id.mit_alarm_temperature));
    }

    @Test
    public void readingATypesMessagesOpensTheDeviceAndDropsTheCounts() throws Exception {
        HomeActivity home = TestServer.logIn(2);
        View tab = alarmTab(home);
        waitUntil(() -> "3".equals(badge(tab, R.id.mit_alarm_temperature)));
        tab.findViewById(R.id.mit_alarm_temperature).performClick();
        AlarmTypeListActivity list = next(home, AlarmTypeListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv);
        // The temperature type has four messages; row 0 shows its unread marker before anything is
        // opened.
        waitUntil(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.hintView).getVisibility());

        // Tapping a row opens the device of that message and marks it read on the server, as the
        // MSG04 check below shows.
        row(rows, 0).performClick();
        Intent detail = started(list);
        assertEquals(DeviceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("A0003", DeviceDetailActivity.getAssetNumber(detail));
        assertTrue(DeviceDetailActivity.isGeneral(detail));
        assertTrue(message("MSG04").get("read").getAsBoolean());
        waitUntil(() -> row(rows, 0).findViewById(R.id.hintView).getVisibility() == View.GONE);

        // tv_right marks all of this type's messages read; rows 1 and 2 lose their markers and
        // MSG06 is read in the state.
        list.findViewById(R.id.tv_right).performClick();
        waitUntil(() -> row(rows, 2).findViewById(R.id.hintView).getVisibility() == View.GONE);
        assertTrue(message("MSG06").get("read").getAsBoolean());
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.hintView).getVisibility());

        // Finishing the list and resuming home refetches the counts: temperature drops to "" while
        // polling keeps 2, so only the opened type's messages were marked.
        list.finish();
        backTo(home);
        waitUntil(() -> "".equals(badge(tab, R.id.mit_alarm_temperature)));
        assertEquals("2", badge(tab, R.id.mit_alarm_polling));
    }

    @Test
    public void alarmBarsByAreaDrillDownToTheAlarmList() throws Exception {
        // levels collects the bars of each of the four charts that drillDownToXihu passes through.
        List<List<String>> levels = new ArrayList<>();
        AlarmListActivity list = drillDownToXihu(levels);
        assertEquals("[East=4, South=1]", levels.get(0).toString());
        assertEquals("[Jiangsu=1, Zhejiang=3]", levels.get(1).toString());
        assertEquals("[Hangzhou=3]", levels.get(2).toString());
        assertEquals("[Binjiang=1, Xihu=2]", levels.get(3).toString());
        // The list screen's title is the name of the last bar tapped.
        assertEquals("Xihu", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aRangesLateAnswerIsKeptForItsRange() throws Exception {
        HomeActivity home = TestServer.logIn(2);
        alarmTab(home).findViewById(R.id.tv_right).performClick();
        AlarmActivity charts = next(home, AlarmActivity.class);
        View page = inspectionBars(charts);
        // week is asked for and day shown again before week's answer lands
        lateAnswer(page, R.id.tv_week, R.id.tv_day, "[East=4, South=1]", "[East=5, South=1]");

        // one level down, the same: day is asked for and week shown again before day's answer lands
        tapBar(page.findViewById(R.id.bar_chart), 0);
        // The tap on East opens the next level; its bars are read from the whole window, since
        // AlarmBarActivity has no pager.
        AlarmBarActivity east = next(charts, AlarmBarActivity.class);
        lateAnswer(east.getWindow().getDecorView(), R.id.tv_day, R.id.tv_week, "[Jiangsu=1, Zhejiang=4]", "[Jiangsu=1, Zhejiang=3]");
    }

    @Test
    public void alarmBarsWithoutTheServerShowTheEmptyViewAndClose() throws Exception {
        HomeActivity home = TestServer.logIn(2);
        alarmTab(home).findViewById(R.id.tv_right).performClick();
        // The server stops after the click but before the chart screen is awaited, so its first
        // request fails.
        testServer.server.stop();
        AlarmActivity charts = next(home, AlarmActivity.class);
        View page = inspectionBars(charts);
        // On failure the page shows its empty view and a network error toast; the activity is then
        // destroyed explicitly through the instrumentation.
        waitUntil(() -> page.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(charts.getString(R.string.msg_network_error), ShadowToast.getTextOfLatestToast());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(charts);
    }

    @Test
    public void anAreasAlarmListAndItsSearch() throws Exception {
        AlarmListActivity list = drillDownToXihu(new ArrayList<>());
        RecyclerView rows = list.findViewById(R.id.rv_message);
        // Xihu's list holds three alarms; row 0's asset number and client texts end with the
        // values from the state.
        waitUntil(() -> rows.getAdapter().getItemCount() == 3);
        assertTrue(((TextView) row(rows, 0).findViewById(R.id.itv_asset_number)).getText().toString().endsWith("A0001"));
        assertTrue(((TextView) row(rows, 0).findViewById(R.id.itv_client)).getText().toString().endsWith("Fresh Mart"));

        // Focusing the search box opens SearchAlarmActivity instead of taking typed text.
        list.findViewById(R.id.et_search).requestFocus();
        SearchAlarmActivity search = next(list, SearchAlarmActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("A0002");
        search.findViewById(R.id.tv_search).performClick();
        SearchAlarmResultActivity result = next(search, SearchAlarmResultActivity.class);
        RecyclerView found = result.findViewById(R.id.rv_message);
        // Searching A0002 yields two rows, and the first one belongs to that asset.
        waitUntil(() -> found.getAdapter().getItemCount() == 2);
        assertTrue(((TextView) row(found, 0).findViewById(R.id.itv_asset_number)).getText().toString().endsWith("A0002"));
    }

    @Test
    public void aTypeWithoutMessagesShowsTheEmptyViewAndARefusalShowsTheServersText() throws Exception {
        HomeActivity home = TestServer.logIn(2);
        // The sensor type has no messages, so its list shows the empty view once loaded.
        alarmTab(home).findViewById(R.id.mit_alarm_sensor).performClick();
        AlarmTypeListActivity list = next(home, AlarmTypeListActivity.class);
        View empty = list.findViewById(R.id.empty);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);

        // Removing the first user from the state makes the server refuse the next request; the
        // refresh by tv_right then shows the refusal text both as a toast and in the empty view's
        // hint.
        testServer.server.state().getAsJsonArray("users").remove(0);
        list.findViewById(R.id.tv_right).performClick();
        String refused = list.getString(R.string.manage_code_13);
        waitUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> refused.equals(((TextView) empty.findViewById(R.id.tv_empty_hint)).getText().toString()));
    }

    @Test
    public void searchHistoryIsKeptNewestFirstAndCleared() throws Exception {
        // A0002 is searched twice; each search uses a fresh activity, so the history must be
        // stored outside the activity.
        for (String keyword : new String[]{"A0002", "A0001", "A0002"}) {
            SearchAlarmActivity search = Robolectric.buildActivity(SearchAlarmActivity.class).setup().get();
            ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
            search.findViewById(R.id.tv_search).performClick();
        }
        // The fresh screen shows four rows for the two distinct keywords; rows 1 and 2 hold A0001
        // and A0002, so the repeated A0002 appears once.
        SearchAlarmActivity search = Robolectric.buildActivity(SearchAlarmActivity.class).setup().get();
        RecyclerView history = search.findViewById(R.id.rv_history);
        assertEquals(4, history.getAdapter().getItemCount());
        assertEquals("A0001", ((TextView) row(history, 1).findViewById(R.id.tv_search)).getText().toString());
        assertEquals("A0002", ((TextView) row(history, 2).findViewById(R.id.tv_search)).getText().toString());

        // Tapping row 3 asks for confirmation in an AlertDialog; its positive button empties the
        // list.
        row(history, 3).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> history.getAdapter().getItemCount() == 0);
        // A new screen still finds no history, so clearing also removes the stored keywords.
        search = Robolectric.buildActivity(SearchAlarmActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rv_history)).getAdapter().getItemCount());
    }
}
