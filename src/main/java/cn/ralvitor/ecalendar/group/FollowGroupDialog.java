/*
 * Shows a dialog with two checkboxes and two buttons, used to confirm following a group. Callers
 * set each button's text and listener. They read the checkbox states through getIsShow and
 * getIsNotice, typically from inside the positive listener. A click on either button runs that
 * button's listener and then dismisses the dialog. Dismissing does not reset the checkboxes, so a
 * reused instance keeps the user's last choices.
 */
package cn.ralvitor.ecalendar.group;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import im.ecloud.ecalendar.R;

public class FollowGroupDialog extends Dialog implements android.view.View.OnClickListener {
	private Context ctx = null;
	private LinearLayout rootView = null;

	private CheckBox ckb_isShow = null;
	private CheckBox ckb_isNoctice = null;
	private Button btn_ok = null;
	private Button btn_cancel = null;

	private View.OnClickListener positiveListener = null;
	private View.OnClickListener negativeListener = null;

	public FollowGroupDialog(Context context) {
		// The content view is set from the inflated layout below, and no other content is added.
		super(context, R.style.no_background_dialog);
		ctx = context;
		rootView = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.dialog_group_follow_follow, null);
		ckb_isShow = (CheckBox) rootView.findViewById(R.id.ckb_isshow);
		ckb_isNoctice = (CheckBox) rootView.findViewById(R.id.ckb_isnotice);
		btn_ok = (Button) rootView.findViewById(R.id.button1);
		btn_cancel = (Button) rootView.findViewById(R.id.button2);
		setContentView(rootView);
	}

	public void setPositiveButton(String btnText, View.OnClickListener listener) {
		positiveListener = listener;
		// A button whose setter is never called keeps whatever visibility the layout gives it.
		btn_ok.setVisibility(View.VISIBLE);
		// A null label is shown as an empty button rather than passed to setText.
		btn_ok.setText(btnText == null ? "" : btnText);
		btn_ok.setOnClickListener(this);
	}

	public void setNegativeButton(String btnText, View.OnClickListener listener) {
		negativeListener = listener;
		btn_cancel.setVisibility(View.VISIBLE);
		btn_cancel.setText(btnText == null ? "" : btnText);
		btn_cancel.setOnClickListener(this);
	}

	/**
	 * Resolves the string resource through the context and then takes the same path as the String
	 * overload.
	 */
	public void setPositiveButton(int btnTextId, View.OnClickListener listener) {
		setPositiveButton(ctx.getResources().getString(btnTextId), listener);
	}

	public void setNegativeButton(int btnTextId, View.OnClickListener listener) {
		setNegativeButton(ctx.getResources().getString(btnTextId), listener);
	}

	public boolean getIsShow() {
		return ckb_isShow.isChecked();
	}

	public boolean getIsNotice() {
		return ckb_isNoctice.isChecked();
	}

	@Override
	public void onClick(View v) {
		if (v == btn_ok) {
			if (positiveListener != null)
				positiveListener.onClick(v);
		} else if (v == btn_cancel) {
			if (negativeListener != null)
				negativeListener.onClick(v);
		}
		// Runs after either button's listener, and also when no listener was set, so every button
		// click closes the dialog.
		dismiss();
	}
}
