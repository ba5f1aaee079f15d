package com.brilaro.fit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilaro.fit.ui.guide.SplashActivity;
import com.brilaro.fit.utils.AppArgs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import stubdevice.StandInDevice;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app in its host, Robolectric. Robolectric creates
 * MyApplication; this launcher starts the manifest's launcher activity and then each activity
 * the app itself starts, lets the app's own code run against the stand-ins in stubs/, and saves
 * what each screen shows under
 * target/screens/ (a PNG and the view tree as text). -Dscreen=<activity class> opens that screen
 * after the app's own start. The stand-in watch, ring and scale are in range; -Dsteps=<today's
 * steps> and -Dbattery=<percent> set the watch's state, -Dfirstrun=false starts as after
 * the first run, and -Dplayservices=true reports the host's Play services present.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStart {

    private final File out = new File("target/screens");

    /** The app's server is the stand-in in stubs/server, on this machine. */
    @BeforeClass
    public static void startServer() throws IOException {
        String url = System.getProperty("fit.server.url", "");
        int port = url.startsWith("http://127.0.0.1:") ? java.net.URI.create(url).getPort() : 0;
        StubServer.start(port).pointAppHere();
    }
    private int shown;

    @Test
    public void start() throws Exception {
        out.mkdirs();
        StandInDevice.install(RuntimeEnvironment.getApplication());
        if (System.getProperty("steps") != null) {
            int steps = Integer.parseInt(System.getProperty("steps"));
            StandInDevice.setToday(steps, steps * 7 / 10, steps / 25);
        }
        if (System.getProperty("battery") != null) {
            StandInDevice.setBattery(Integer.parseInt(System.getProperty("battery")));
        }
        ShadowPlayServices.present = Boolean.getBoolean("playservices");
        if ("false".equals(System.getProperty("firstrun"))) {
            AppArgs.getInstance(RuntimeEnvironment.getApplication()).setBoolean("isfirstrun", false);
        }
        Activity activity = show(Robolectric.buildActivity(SplashActivity.class));
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // system screens the app asks for (Bluetooth, settings) are not the app's: noted, not shown
            while (next != null && next.getComponent() == null) {
                System.out.println("asked the system for: " + next.getAction());
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            activity = show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next));
        }
        String screen = System.getProperty("screen");
        if (screen != null && !screen.isEmpty()) {
            show(Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class)));
        }
    }

    private Activity show(ActivityController<? extends Activity> controller) throws IOException {
        Activity activity = controller.setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        View root = activity.getWindow().getDecorView().getRootView();
        int width = 1080, height = 2280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String name = String.format("%02d-%s", ++shown, activity.getClass().getSimpleName());
        try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (FileWriter tree = new FileWriter(new File(out, name + ".txt"))) {
            dump(root, "", tree);
        }
        System.out.println("shown: " + name);
        return activity;
    }

    private void dump(View view, String indent, FileWriter tree) throws IOException {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (android.content.res.Resources.NotFoundException generated) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        tree.write(indent + view.getClass().getSimpleName() + id + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)") + "\n");
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", tree);
            }
        }
    }
}
