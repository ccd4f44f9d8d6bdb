package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.plus.PlusClient;

/**
 * The rating prompt: rate now, later, never; it can carry the Google +1 button while Google
 * sign-in is connected.
 */
public class ThreeBtnStyleDialog {
    /** Told which button was chosen, or that the dialog closed. */
    public interface onThreeDialogBtnClickCallback {
        void onBtn1Click();

        void onBtn2Click();

        void onBtn3Click();

        void onDismiss();
    }

    private final Activity activity;
    private PlusClient plusClient;
    private boolean googlePlusVisible = true;

    public ThreeBtnStyleDialog(Activity activity, PlusClient plusClient) {
        this.activity = activity;
        this.plusClient = plusClient;
    }

    /** Takes the sign-in client again when the screen resumes. */
    public void setDate4onResume(PlusClient plusClient) {
        this.plusClient = plusClient;
    }

    public void setGooglePlusVisible(boolean visible) {
        googlePlusVisible = visible;
    }

    /** Shows the three buttons; a tap closes the dialog and tells the callback. */
    public void showDialog(final onThreeDialogBtnClickCallback callback) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        String[] labels = {"去评分", "以后再说", "不再提醒"};
        for (int i = 0; i < 3; i++) {
            final int index = i;
            Button b = new Button(activity);
            b.setText(labels[i]);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (index == 0) {
                        callback.onBtn1Click();
                    } else if (index == 1) {
                        callback.onBtn2Click();
                    } else {
                        callback.onBtn3Click();
                    }
                }
            });
            layout.addView(b);
        }
        dialog.setContentView(layout);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                callback.onDismiss();
            }
        });
        dialog.show();
    }
}
