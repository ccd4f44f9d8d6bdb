/*
 * Dialog listing icon-and-text options stacked in a container, each one added by addItem with its
 * own action. Every row gets an OptionClickListener that runs the action and closes the dialog.
 * Any touch that reaches the dialog itself also closes it. Rows are as wide as the screen less 32
 * dp.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.R;

public class OptionListDialog extends Dialog {
    private Context context;
    private LinearLayout root;
    LinearLayout container;
    DisplayMetrics metrics;
    private boolean dismissOnTouch = true;
    /**
     * Divider of the latest row. addItem reveals it when another row follows, so only the bottom
     * row lacks a divider.
     */
    ImageView lastDivider = null;

    public OptionListDialog(Context context) {
        super(context, R.style.no_background_dialog);
        this.context = context;
        root = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.alert_choose_dialog, null);
        container = (LinearLayout) root
                .findViewById(R.id.container);

        metrics = this.context.getResources().getDisplayMetrics();
        // The root takes the full screen width and wraps its height.
        root.setLayoutParams(new ViewGroup.LayoutParams(metrics.widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public void addItem(int iconId, String text, OptionActionListener listener) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.alert_choose_dialog_item, null);
        TextView textView = (TextView) view.findViewById(R.id.item_text);
        ImageView icon = (ImageView) view.findViewById(R.id.item_icon);
        ImageView divider = (ImageView) view.findViewById(R.id.divider);
        textView.setText(text);
        icon.setImageResource(iconId);
        // Example: adding A, B and C leaves the dividers of A and B visible and hides the one of
        // C.
        if (lastDivider != null)
            lastDivider.setVisibility(View.VISIBLE);
        divider.setVisibility(View.GONE);
        lastDivider = divider;
        view.setOnClickListener(new OptionClickListener(this, listener));
        // Example: a 1080 px screen at density 3 gives 1080 - 96 = 984 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                metrics.widthPixels
                        - CalendarUtils.dipToPx(context, 32),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        container.addView(view, params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // dismissOnTouch is never cleared in this class, so every touch the dialog receives closes
        // it before the event goes on to the default handling.
        if (dismissOnTouch) {
            dismiss();
        }
        return super.onTouchEvent(event);
    }
}
