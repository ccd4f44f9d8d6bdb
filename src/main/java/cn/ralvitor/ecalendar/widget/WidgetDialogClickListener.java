package cn.ralvitor.ecalendar.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * OK opens the app's system settings page, where it can be allowed to keep running for the
 * widgets; both buttons then close the dialog.
 */
final class WidgetDialogClickListener implements View.OnClickListener {
    final WidgetDialog dialog;

    WidgetDialogClickListener(WidgetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (v == this.dialog.okButton) {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.parse("package:" + this.dialog.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.dialog.startActivity(intent);
        }
        this.dialog.finish();
    }
}
