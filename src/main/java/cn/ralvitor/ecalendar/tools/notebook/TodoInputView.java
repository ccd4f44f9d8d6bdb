package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.ecloud.ecalendar.R;

/**
 * The checklist screen's input row: a check mark and the text of the next item; Done or Enter
 * commits it as an item.
 */
class TodoInputView extends LinearLayout implements View.OnClickListener, TextView.OnEditorActionListener {
	private final Handler handler;
	private final ImageView checkIcon;
	private final EditText contentEdit;
	private boolean checked;

	TodoInputView(Context context, Handler handler) {
		super(context);
		this.handler = handler;
		setOrientation(HORIZONTAL);
		checkIcon = new ImageView(context);
		checkIcon.setOnClickListener(this);
		addView(checkIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		contentEdit = new EditText(context);
		contentEdit.setSingleLine(true);
		contentEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		contentEdit.setOnEditorActionListener(this);
		addView(contentEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		refresh();
	}

	void setContent(String content) {
		contentEdit.setText(content);
	}

	String getContent() {
		return contentEdit.getText().toString().trim();
	}

	boolean isChecked() {
		return checked;
	}

	/** Resets the row for the next item: unchecked, cursor at the end, focused. */
	void refresh() {
		checked = false;
		checkIcon.setImageResource(R.drawable.todo_false);
		contentEdit.setSelection(contentEdit.getText().length());
		contentEdit.requestFocus();
	}

	@Override
	public void onClick(View v) {
		checked = !checked;
		checkIcon.setImageResource(checked ? R.drawable.todo_true : R.drawable.todo_false);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
			handler.sendMessage(handler.obtainMessage(TodoHandler.MSG_COMMIT_INPUT, this));
			return true;
		}
		return false;
	}
}
