package cn.ralvitor.ecalendar.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import im.ecloud.ecalendar.R;

/**
 * The actions on one item: 1 share, 2 edit, 3 delete, 4 view details. The listener is told the
 * number of the chosen action; the caller closes the dialog.
 */
public class DataActionDialog extends Dialog implements View.OnClickListener {
    /** Told the number of the chosen action. */
    public interface ButtonListener {
        void onItemClick(int id);
    }

    private ButtonListener listener;
    private final Button shareButton;
    private final Button editButton;

    public DataActionDialog(Context context) {
        super(context);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        shareButton = addButton(layout, context.getString(R.string.ctl_share), 1);
        editButton = addButton(layout, context.getString(R.string.lbl_edit), 2);
        addButton(layout, context.getString(R.string.ctl_delete), 3);
        addButton(layout, context.getString(R.string.ctl_details), 4);
        setContentView(layout);
    }

    private Button addButton(LinearLayout layout, String text, int id) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setTag(Integer.valueOf(id));
        b.setOnClickListener(this);
        layout.addView(b, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return b;
    }

    public void setButtonListener(ButtonListener listener) {
        this.listener = listener;
    }

    /** Whether the edit action is offered. */
    public void setEdit(boolean canEdit) {
        editButton.setVisibility(canEdit ? View.VISIBLE : View.GONE);
    }

    /** Items of the system calendar are viewed and deleted here, not shared or edited. */
    public void setDoSometing4Calendar(boolean isSysCalendar, Object event) {
        shareButton.setVisibility(isSysCalendar ? View.GONE : View.VISIBLE);
        setEdit(!isSysCalendar);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(((Integer) v.getTag()).intValue());
        }
    }
}
