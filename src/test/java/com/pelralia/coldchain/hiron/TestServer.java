/*
 * A JUnit rule plus static helpers for the app's Robolectric tests. before starts the server and
 * prepares the simulated device; after stops it and clears static state left by the test. The
 * helpers act as a user would: they log in, follow started screens, and pick list rows, dates,
 * areas and photos. They also feed GPS fixes, QR frames, NFC tags and beacon records. The helpers
 * block in waitUntil or settle, which run the main looper against real time so answers from other
 * threads can post back.
 */
package com.pelralia.coldchain.hiron;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelralia.coldchain.hiron.app.AppConfig;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.nfc.RfidScannerActivity;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseLocationActivity;
import com.pelralia.coldchain.hiron.ui.fragment.polling.PollingFragment;
import com.pelralia.coldchain.hiron.ui.activity.account.LoginActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.FlushActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;
import com.pelralia.coldchain.hiron.ui.activity.pollingcheck.CheckScanResultPositionActivity;
import com.pelralia.coldchain.hiron.widget.ItemPhotoView;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;
import com.pelralia.coldchain.hiron.zxing.MipcaActivityCapture;
import com.pelralia.coldchain.hiron.zxing.camera.CameraManager;
import com.pelralia.coldchain.server.StandInServer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in on a free port for each test, points the app's base URL at it, and
 * waits for the app's background calls to land on the main looper.
 */
public class TestServer extends ExternalResource {

    /**
     * Assigned in before and stopped in after.
     */
    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        // Port 0 here as well; pointAt then reads the port the server actually uses.
        server = StandInServer.start(0, new File("stubs/server-data.json"));
        pointAt(server);
        // the device plays any sound the app loads (the capture screen's beep)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // and has NFC
        ShadowNfcAdapter.setNfcHardwareExists(true);
        // Both the shadow adapter and the package manager's system feature are set, so NFC is
        // reported present whichever way the app checks.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // and its storage is mounted (the app keeps its camera scratch file there)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // and Bluetooth on
        BluetoothAdapter.getDefaultAdapter().enable();
        // AMap's location client hands a starting client its last GPS fix while that is under 5 s old
        // by SystemClock, which Robolectric sets back for each test: an earlier test's fix is dropped
        Field lastFix = Class.forName("com.loc.g").getDeclaredField("j");
        lastFix.setAccessible(true);
        // A null target is used because the field is static.
        lastFix.set(null, null);
    }

    /** Points the app's base URL and photo address at the server. */
    public static void pointAt(StandInServer server) {
        // photoUrl is built by appending to baseUrl, so on port 8080 the photo address is that
        // base URL followed by UploadedFile/.
        AppConfig.baseUrl = "http://localhost:" + server.port() + "/";
        AppConfig.photoUrl = AppConfig.baseUrl + "UploadedFile/";
    }

    /**
     * Starts the app from its launcher, logs in as the seeded user of the role (user<role> /
     * pass<role>) and returns the home screen with the role's tabs.
     */
    public static HomeActivity logIn(int role) throws Exception {
        // The launcher screen is built with setup and followed to LoginActivity. logIn does not
        // call settle, so the home screen's first requests may still be pending when it returns.
        LoginActivity login = next(Robolectric.buildActivity(FlushActivity.class).setup().get(), LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText("user" + role);
        ((EditText) login.findViewById(R.id.et_password)).setText("pass" + role);
        // The click sends the login request; next then waits for the home screen to be started.
        login.findViewById(R.id.tv_login).performClick();
        return next(login, HomeActivity.class);
    }

    @Override
    protected void after() {
        // The server is stopped before the reflective cleanup, so it stops even if that cleanup
        // throws.
        server.stop();
        // MyApp keeps the first application it sees; each test brings up a new one
        try {
            Field instance = MyApp.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // Setting the static instance to null lets the next test's application register
            // itself.
            instance.set(null, null);
            // the test's screens, never destroyed, leave the app's static event buses, so that a
            // later test's events (and their loading dialogs) do not reach them
            Field subscribers = org.greenrobot.eventbus.EventBus.class.getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            // Only bus channels 0 and 3 are cleared.
            for (int channel : new int[]{0, 3}) {
                org.greenrobot.eventbus.EventBus bus = com.pelralia.coldchain.hiron.bus.EventBus.getBus(channel);
                // The subscriber keys are copied first, because unregister removes entries from
                // the same map that would otherwise be iterated.
                for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(bus)).keySet())) {
                    bus.unregister(subscriber);
                }
                // Sticky events are dropped too; otherwise they would be delivered to the next
                // test's subscribers when those register.
                bus.removeAllStickyEvents();
            }
        } catch (ReflectiveOperationException e) {
            // A renamed field therefore fails the test's teardown instead of being silently
            // skipped.
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app's pending calls answer: runs the main looper for a second of real time. */
    public static void settle() throws Exception {
        // Runs for the full second even when nothing is pending, because answers from other
        // threads can arrive at any point in it.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            // idle runs every task already due on the main looper without advancing its clock.
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives other threads time to post work between passes.
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds, for at most 10 s of real time. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after each idle pass, so a condition that already holds
            // returns after a single pass.
            if (condition.call()) {
                return;
            }
            // The deadline is checked only after a failed check, so the condition gets one last
            // try after the 10 s have passed.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Waits for the activity to start another of the app's screens (passing over implicit intents
     * such as the permission request), checks which, and brings that one up.
     */
    public static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        final Intent[] intent = new Intent[1];
        // The lambda stores the intent it finds in a one-element array, because a lambda cannot
        // assign to a local variable.
        waitUntil(() -> (intent[0] = nextScreen(from)) != null);
        // Fails if the started screen is a different class from the expected one.
        assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        // The new screen is built with the started intent, so it receives the same extras it would
        // on a device.
        return Robolectric.buildActivity(expected, intent[0]).setup().get();
    }

    /** The next of the app's screens started so far, passing over implicit intents; null if none. */
    public static Intent nextScreen(Activity from) {
        Intent intent;
        do {
            // Each call takes the intent off the activity's started queue, so skipped implicit
            // intents are consumed as well.
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** The texts of the item of the id in each data row of the list, as its adapter binds them. */
    public static List<String> texts(RecyclerView list, int itemId) {
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        // Rows are read only up to the adapter's getDataCount.
        for (int i = 0; i < ((BaseRefreshAndLoadMoreAdapter) adapter).getDataCount(); i++) {
            // A fresh holder is created and bound for each row, so rows that are off screen are
            // read too, without scrolling.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(itemId)).getText().toString());
        }
        return texts;
    }

    /** The list's row at the position, scrolled into view. */
    public static View row(RecyclerView list, int position) throws Exception {
        // Scrolling only requests a layout; the wait runs the looper until a holder for that
        // position exists.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        // The wait guarantees the holder exists, so reading itemView here cannot hit a null
        // holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the view of the id below the parent. */
    public static String text(View parent, int id) {
        // The view must be a TextView; the returned string is a copy of its current text.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The value of the screen's message item of the id. */
    public static String value(Activity screen, int id) {
        // The view of the id must be a MessageTextItem.
        return ((MessageTextItem) screen.findViewById(id)).getValue();
    }

    /** Hands the screen's result to the one that started it, once the screen has finished. */
    public static void handBack(Activity form, Activity screen) throws Exception {
        // Waits until the screen has called finish.
        waitUntil(screen::isFinishing);
        // The screen's own intent is passed as the request, so the form receives the result as an
        // answer to the intent that started the screen.
        shadowOf(form).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Taps the form's item and picks the option at the position in the list screen it opens. */
    public static void choose(Activity form, int item, int position) throws Exception {
        form.findViewById(item).performClick();
        // The option list must be a CheckScanResultPositionActivity; next fails if the item opens
        // anything else.
        CheckScanResultPositionActivity picker = next(form, CheckScanResultPositionActivity.class);
        // The list's row at that position is scrolled into view and clicked.
        row(picker.findViewById(R.id.rv_message), position).performClick();
        handBack(form, picker);
    }

    /**
     * The latest dialog still showing, or null: on the home screen, a tab's loading dialog may come
     * and go after the dialog that a test waits for.
     */
    public static Dialog shownDialog() {
        // Robolectric keeps every dialog shown during the test, including ones dismissed since.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searched from the newest, so the most recently shown dialog that is still showing is
        // returned.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The title of the latest dialog still showing, or null while there is none or it has no title (a loading dialog). */
    public static String dialogTitle() {
        Dialog dialog = shownDialog();
        // The title id comes from the ylytn R class; a dialog without that view, or no dialog at
        // all, gives null.
        TextView title = dialog == null ? null : dialog.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        return title == null ? null : title.getText().toString();
    }

    /**
     * GPS fixes, which AMap's own location client reads from the location service once the user
     * has granted the location permission the home screen asks for.
     */
    public static void standAt(Activity activity, double latitude, double longitude) throws Exception {
        // The permission is granted and GPS enabled before the wait below, which needs a listener
        // registered for updates.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Waits until some listener has registered, so the fixes sent below reach a receiver.
        waitUntil(() -> !shadowOf(locations).getLocationUpdateListeners().isEmpty());
        // a receiver reports a fix each second
        for (int i = 0; i < 3; i++) {
            // A new fix is built on each pass, so each one carries its own times.
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            // Both the wall-clock time and the elapsed time are set to now, so the fix counts as
            // fresh against either clock.
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locations).simulateLocation(fix);
            settle();
            // Advances the main looper's clock one second after each fix, so the three fixes are
            // one simulated second apart.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * Stands at the place in display mode 1, with its address: AMap adds the address to a fix from
     * its own servers, out of this machine's reach, so the screen's AMap listener is then handed the
     * same fix with the address, which the screen shows.
     */
    public static void standAt(Activity screen, double latitude, double longitude, String address) throws Exception {
        standAt(screen, latitude, longitude);
        // The AMap fix has the same coordinates as the GPS fixes plus the address.
        AMapLocation fix = new AMapLocation(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAddress(address);
        // amapListener is declared in BaseLocationActivity, so the field is looked up on that
        // class and read from the given screen.
        Field listener = BaseLocationActivity.class.getDeclaredField("amapListener");
        listener.setAccessible(true);
        ((AMapLocationListener) listener.get(screen)).onLocationChanged(fix);
        // Done once the screen's address view shows exactly the given address.
        waitUntil(() -> address.equals(((TextView) screen.findViewById(R.id.tv_address)).getText().toString()));
    }

    /** Taps the date and picks the day in the date picker it opens. */
    public static void pickDate(View date, int year, int month, int day) {
        date.performClick();
        // Relies on the click having shown the picker right away as the latest dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup layout = (ViewGroup) dialog.findViewById(android.R.id.custom);
        // Descends through first children until one of them is a DatePicker.
        while (!(layout.getChildAt(0) instanceof DatePicker)) {
            layout = (ViewGroup) layout.getChildAt(0);
        }
        ((DatePicker) layout.getChildAt(0)).updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Holds a QR code of the text before the capture screen's camera (MipcaActivityCapture, any
     * mode): the preview surface appears, and the camera hands one preview frame (NV21, the code
     * in its luminance plane) to the screen's own decoding.
     */
    public static void scanCode(MipcaActivityCapture capture, String text) throws Exception {
        // The preview view's id comes from the ylytn R class.
        SurfaceView preview = capture.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.preview_view);
        // Reports the surface as created to every callback the screen registered on its holder.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The camera is read from CameraManager's private field, so it is the same camera
        // openDriver opened.
        Field open = CameraManager.class.getDeclaredField("camera");
        open.setAccessible(true);
        Camera camera = (Camera) open.get(CameraManager.get());
        // The code is drawn at the preview size, so the frame matches the size that CameraManager
        // sends with it.
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // An NV21 frame is width*height luminance bytes plus half as many chroma bytes: a 640x480
        // preview gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < size.width * size.height; i++) {
            // Luminance is stored row by row, so index i is column i % width and row i / width.
            // Dark modules become 0 and light ones 255, while the chroma bytes stay 0.
            frame[i] = code.get(i % size.width, i / size.width) ? 0 : (byte) 255;
        }
        // Delivers the frame to whichever callback the camera currently holds, which is the
        // one-shot callback armed by the scan loop.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** Holds an NFC tag of the id to the RFID screen (any type): the intent Android's foreground dispatch delivers. */
    public static void readTag(RfidScannerActivity scanner, byte... id) {
        // A mock tag with a single NFC-A technology and an empty extras bundle for it.
        Tag tag = Tag.createMockTag(id, new int[]{TagTechnology.NFC_A}, new Bundle[]{new Bundle()}, 0);
        Intent intent = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_ID, id);
        // Delivered through onNewIntent, as happens for an activity that is already in front.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(scanner, intent);
    }

    /**
     * A beacon in range: each running LE scan hears its iBeacon advertisement (Apple's company id,
     * type 2, 21 bytes of uuid, major, minor and power). The scans finish when their 15 seconds
     * have passed on the main looper.
     */
    public static void beacon(String uuid, int major, int minor) {
        // 9 leading bytes, 16 of UUID, 2 each for major and minor and 1 for power add up to the 30
        // bytes allocated.
        ByteBuffer record = ByteBuffer.allocate(30).put(new byte[]{2, 1, 6, 26, -1, 76, 0, 2, 21});
        UUID id = UUID.fromString(uuid);
        // The UUID is written big-endian, most significant half first, which is ByteBuffer's
        // default byte order.
        record.putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits());
        // major and minor are cut to 16 bits, so a value above 65535 wraps.
        record.putShort((short) major).putShort((short) minor).put((byte) -59);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The device address ends in the low bytes of major and minor: major 1 and minor 258 give
        // an ending of 01:02. Beacons that differ only in higher bytes therefore share an address.
        BluetoothDevice device = adapter.getRemoteDevice(String.format("00:00:00:00:%02X:%02X", major & 0xFF, minor & 0xFF));
        // The callbacks are copied, so a scan that stops inside onLeScan does not change the list
        // being walked.
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            // Every running scan hears the same record at an RSSI of -60.
            scan.onLeScan(device, -60, record.array());
        }
    }

    /** Adds a photo to the photo row from the gallery: the row's add button › album, and a picture picked there. */
    public static void pickPhoto(Activity screen, ItemPhotoView photos) throws Exception {
        // A black 40x30 PNG in a temp file is the picture the pick returns.
        File picture = File.createTempFile("gallery", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        RecyclerView photoList = photos.findViewById(R.id.rv_photo);
        // The photo count before the tap; the wait at the end compares against it.
        int before = photos.getPhoto().size();
        // The add button is taken to be the last child of the photo list on screen.
        photoList.getChildAt(photoList.getChildCount() - 1).performClick();
        // tv_second is clicked in the latest dialog, the one opened by the add button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_second).performClick();
        // Reads the intent the screen started for a result.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Fails unless that choice started an ACTION_PICK for a result.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked picture is returned as a file URI with RESULT_OK.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Done once the row holds exactly one more photo than before the tap.
        waitUntil(() -> photos.getPhoto().size() == before + 1);
    }

    /** The Inspection tab of role 6's home screen. */
    public static View inspectionTab(HomeActivity home) {
        // Returns the view of the first PollingFragment held by the fragment manager.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PollingFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no Inspection tab");
    }

    /** Taps the tab's menu button and lets its rows slide in. */
    public static void openMenu(View tab) {
        tab.findViewById(R.id.iv_show).performClick();
        // Advances the main looper's clock one second so that the slide-in can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the area item and, in the area picker it opens, turns the wheel (of three) to the value and confirms. */
    public static void pickArea(View item, int wheel, int value) throws Exception {
        // Recorded so the wait below ignores whichever dialog was the latest before the tap.
        Dialog before = ShadowDialog.getLatestDialog();
        item.performClick();
        // the picker, not a loading dialog that may come first: the dialog holding the three wheels
        List<NumberPicker> wheels = new ArrayList<>();
        waitUntil(() -> {
            // Cleared on every pass, so the list only ever holds the wheels of the current latest
            // dialog.
            wheels.clear();
            if (ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog) {
                wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
            }
            return wheels.size() == 3;
        });
        // The wait above proved the latest dialog is the AlertDialog holding three wheels.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // wheel is 0, 1 or 2, counted in the order the wheels appear in the layout.
        wheels.get(wheel).setValue(value);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the confirm has closed the picker.
        waitUntil(() -> !picker.isShowing());
    }

    /**
     * Collects NumberPickers depth first in child order, which fixes the order of the wheels.
     */
    private static void wheels(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }
}
