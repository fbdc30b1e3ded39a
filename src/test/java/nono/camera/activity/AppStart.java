/*
 * Finds the app's launcher activity through the package manager, starts it, and lets 11 s of
 * main-looper time pass so that delayed messages, such as the end of loading, run before the
 * screen is read.
 */
package nono.camera.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import java.time.Duration;

import nono.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the launcher's part with the camera app's stand-in installed, and prints what
 * the preview screen shows once loading is over. Run with mvn -q test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CameraAppInstall.install(app, 1143);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent only names the class, so it is loaded by name; the cast is unchecked,
        // hence the suppressed warning.
        Class<? extends Activity> launcher = (Class<? extends Activity>)
                Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // idleFor advances the looper's clock rather than waiting in real time, so the 11 s cost
        // no wall time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        Button install = activity.findViewById(R.id.install_btn);
        ViewPager pager = activity.findViewById(R.id.preview_viewpager);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Install button: " + install.getText());
        System.out.println("Sticker pages: " + pager.getAdapter().getCount());
    }
}
