package nono.camera.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the copy-finished messages on the UI thread: message 0 carries the finished source path.
 */
class ActivateHandler extends Handler {
    final ActivateActivity activity;

    ActivateHandler(ActivateActivity act) {
        // The main looper is fixed here, so the message can be sent from any thread, such as a
        // binder callback.
        super(Looper.getMainLooper());
        this.activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other codes are ignored; obj must be a String, or the cast throws.
        if (msg.what == 0) {
            activity.copyNextFile((String) msg.obj);
        }
    }
}
