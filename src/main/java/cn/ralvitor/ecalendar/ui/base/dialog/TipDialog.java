/*
 * Loading-style dialog with a transparent background and a message line. The constructor takes a
 * default message from the first attribute of loadingViewAttrs in the dialog's theme. setMessage
 * later replaces that text or hides the message view. show and dismiss only pass through to
 * Dialog.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import im.ecloud.ecalendar.R;

public class TipDialog extends Dialog {
    private View root;
    private TextView messageView;

    public TipDialog(Context context) {
        super(context, R.style.loading_dialog);

        LayoutInflater inflater = LayoutInflater.from(context);
        root = inflater.inflate(R.layout.simple_progress_dialog, null);
        int color = context.getResources().getColor(R.color.trans);
        root.setBackgroundColor(color);

        // Uses the dialog's own context, so the attribute comes from its theme. The array is
        // recycled right after reading, as TypedArray requires.
        TypedArray a = getContext().obtainStyledAttributes(
                R.styleable.loadingViewAttrs);
        String message = a.getString(0);
        a.recycle();

        messageView = (TextView) root.findViewById(R.id.message_view);
        // An empty or missing attribute keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        DisplayMetrics display = context.getResources().getDisplayMetrics();
        // The root spans the full screen width and fills its parent's height.
        root.setLayoutParams(new ViewGroup.LayoutParams(display.widthPixels,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    public void setMessage(String p_strMessage) {
        // null or empty text hides the message view. Any other text shows it, undoing an earlier
        // hide.
        if (!TextUtils.isEmpty(p_strMessage)) {
            messageView.setText(p_strMessage);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
