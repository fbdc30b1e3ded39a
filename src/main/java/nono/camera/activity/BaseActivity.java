package nono.camera.activity;

import android.app.Activity;

import nono.camera.util.StatsReporter;

/**
 * Base of both screens: a stats session runs while the screen is in front.
 */
public class BaseActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        StatsReporter.startSession(this);
    }

    @Override
    protected void onPause() {
        // Ends the session before the superclass pause, the reverse of onResume, which starts it
        // after its superclass call.
        StatsReporter.endSession(this);
        super.onPause();
    }
}
