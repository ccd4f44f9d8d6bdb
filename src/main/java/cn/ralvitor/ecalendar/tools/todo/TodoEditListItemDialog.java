/*
 * Edits a single to-do item in a dialog as wide as the screen, with a text field prefilled with
 * the item's text, a done toggle and a delete button. The item bean is changed in place and passed
 * to the optional EditCallback: onSave after Enter or the IME Done action with non-blank text,
 * onEditSelect on each toggle, and onDelete before the dialog closes. If no callback is set
 * through setCallback, edits still change the bean but nothing is notified.
 */
package cn.ralvitor.ecalendar.tools.todo;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.TodoItemBean;

import im.ecloud.ecalendar.R;

public class TodoEditListItemDialog extends Dialog implements View.OnClickListener {

	private LinearLayout rootView;
	private TodoItemBean bean;
	private EditText et_content;
	private ImageView iv_select, iv_delete;
	private EditCallback editCallback;
	private Context context;
	/**
	 * Created with the constructing thread's looper, so the delayed focus request runs on that
	 * thread.
	 */
	private Handler handler = new Handler();

	public TodoEditListItemDialog(Context context, TodoItemBean bean) {
		super(context, R.style.no_background_dialog);
		this.context = context;
		this.bean = bean;
		rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_todoedit_listitem, null);
		et_content = (EditText) rootView.findViewById(R.id.et_content);
		et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean result = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					saveTodoItem();
					result = true;
				}
				return result;
			}
		});
		et_content.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				// Acting only on ACTION_UP stops one Enter press, which sends both a down and an
				// up event, from saving twice.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					saveTodoItem();
					result = true;
				}
				return result;
			}
		});
		iv_select = (ImageView) rootView.findViewById(R.id.iv_selected);
		iv_select.setOnClickListener(this);
		iv_delete = (ImageView) rootView.findViewById(R.id.iv_delete);
		iv_delete.setOnClickListener(this);

		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		rootView.setMinimumWidth(dm.widthPixels);
		setContentView(rootView);
		et_content.setText(bean.text);
		// Places the cursor after the last character; bean.text must be non-null here.
		et_content.setSelection(bean.text.length());
		update();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				et_content.requestFocus();
			}
		}, 600);
	}

	@Override
	public void onClick(View v) {
		if (v == iv_select) {
			// Flips 0 to 1 and any other value to 0, so a done value of 2 becomes 0.
			bean.done = bean.done == 0 ? 1 : 0;
			if (editCallback != null) {
				editCallback.onEditSelect(bean);
			}
			update();
		} else if (v == iv_delete) {
			if (editCallback != null) {
				editCallback.onDelete(bean);
			}
			dismiss();
		}
	}

	/**
	 * Trims before checking, so input of only spaces counts as empty: the field is cleared, false
	 * is returned and the dialog stays open. Otherwise the trimmed text is stored and reported,
	 * and the dialog is dismissed.
	 */
	private boolean saveTodoItem() {
		boolean result = true;
		String text = et_content.getText().toString().trim();
		if (!TextUtils.isEmpty(text)) {
			bean.text = text;
			if (editCallback != null) {
				editCallback.onSave(bean);
			}
			dismiss();
		} else {
			et_content.setText("");
			result = false;
		}
		return result;
	}

	private void update() {
		// Any done value other than 0 shows the checked icon.
		iv_select.setImageResource(bean.done == 0 ? R.drawable.todo_false : R.drawable.todo_true);
	}

	public void setCallback(EditCallback callback) {
		editCallback = callback;
	}

	public interface EditCallback {
		void onEditSelect(TodoItemBean bean);

		void onDelete(TodoItemBean bean);

		void onSave(TodoItemBean bean);
	}
}
