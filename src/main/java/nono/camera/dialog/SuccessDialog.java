/*
 * Shows the success layout in a dialog without a title bar; its one OK button dismisses it.
 */
package nono.camera.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import nono.camera.R;

/**
 * Tells that the stickers were activated; its button closes it.
 */
public class SuccessDialog extends Dialog implements View.OnClickListener {
    public SuccessDialog(Activity activity) {
        super(activity);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_success);
        findViewById(R.id.success_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
