/*
 * A single Robolectric test walks the app from its launcher screen to the home screen, relying on
 * TestServer to follow each started screen and to let server answers arrive. The shot counter
 * numbers screens in the order they are shown. show prints a screen's visible texts and draws its
 * decor view into a PNG. The server is stopped in finally, so it stops even when a step throws.
 */
package com.pelralia.coldchain.hiron;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.ui.activity.account.LoginActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.FlushActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;
import com.pelralia.coldchain.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): starts the server stand-in, runs the app under Robolectric from its
 * launcher as Android would (MyApp, FlushActivity), logs in as -Dcoldchain.user /
 * -Dcoldchain.password, opens each tab of the user's role, and for every screen reached prints the
 * texts it shows and saves a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Incremented before each screen is named, so the first file is 01-FlushActivity.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // The port comes from -Dcoldchain.port and defaults to 0; the seeded data is read from
        // stubs/server-data.json relative to the working directory.
        StandInServer server = StandInServer.start(Integer.getInteger("coldchain.port", 0), new File("stubs/server-data.json"));
        // Sets the app's base and photo addresses before any screen is built, so the very first
        // request goes to this server.
        TestServer.pointAt(server);
        try {
            // setup takes the activity through create, start, resume and becoming visible.
            Activity flush = Robolectric.buildActivity(FlushActivity.class).setup().get();
            show(flush);
            // Waits for FlushActivity to start LoginActivity, then builds that screen from the
            // started intent.
            LoginActivity login = TestServer.next(flush, LoginActivity.class);
            ((EditText) login.findViewById(R.id.et_username)).setText(System.getProperty("coldchain.user", "user2"));
            ((EditText) login.findViewById(R.id.et_password)).setText(System.getProperty("coldchain.password", "pass2"));
            show(login);
            // The click sends the login; next then waits up to 10 s for HomeActivity to be
            // started.
            login.findViewById(R.id.tv_login).performClick();
            HomeActivity home = TestServer.next(login, HomeActivity.class);
            // Gives the home screen's first requests a second to answer before its tabs are read.
            TestServer.settle();
            List<TextView> tabs = new ArrayList<>();
            // Tab hosts for every role are listed, but only those visible for this user are
            // searched for tabs.
            for (int host : new int[]{R.id.tabhost, R.id.tabhost2, R.id.tabhost3, R.id.tabhost4, R.id.tabhost5, R.id.tabhost57, R.id.tabhost9}) {
                if (home.findViewById(host).getVisibility() == View.VISIBLE) {
                    collect(home.findViewById(host), tabs);
                }
            }
            for (TextView tab : tabs) {
                // Each tab is clicked in layout order, given a second to load, and then recorded.
                tab.performClick();
                TestServer.settle();
                show(home);
            }
        } finally {
            server.stop();
        }
    }

    private static void collect(View view, List<TextView> tabs) {
        // Any clickable TextView counts as a tab, and its children are not searched further.
        if (view instanceof TextView && view.hasOnClickListeners()) {
            tabs.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), tabs);
            }
        }
    }

    /** Prints the screen's texts (and those of a dialog over it) and saves it as a PNG. */
    private void show(Activity activity) throws Exception {
        // For example, the third screen shown, if it is HomeActivity, is named 03-HomeActivity.
        String name = String.format("%02d-%s", ++shot, activity.getClass().getSimpleName());
        System.out.println("== " + name);
        View root = activity.getWindow().getDecorView();
        printTexts(root, "  ");
        // The latest dialog created; it is checked for isShowing so that a dismissed dialog is not
        // printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            printTexts(dialog.getWindow().getDecorView(), "    ");
        }
        // Sizes are held at 1 or more, because createBitmap rejects a zero width or height, as a
        // decor view has before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // target/screens is created on first use, and a file with the same name from an earlier
        // run is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file);
    }

    private static void printTexts(View view, String indent) {
        // Returning here for a hidden view also skips all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Password fields print asterisks instead of their text.
            boolean secret = ((TextView) view).getTransformationMethod() instanceof PasswordTransformationMethod;
            System.out.println(indent + (secret ? "******" : ((TextView) view).getText()));
        } else if (view instanceof EditText && ((EditText) view).getHint() != null) {
            System.out.println(indent + "[" + ((EditText) view).getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
