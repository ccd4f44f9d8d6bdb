package cn.ralvitor.ecalendar.tools.todo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;

/**
 * One checklist line shown inside a note row: a check mark (iv_todo, which the row's owner makes
 * tappable) and the text, struck through when checked.
 */
public class TodoListItemView extends LinearLayout {
	public ImageView iv_todo;
	private TextView contentText;

	public TodoListItemView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.todo_list_item_view, this, true);
		iv_todo = (ImageView) findViewById(R.id.iv_todo);
		contentText = (TextView) findViewById(R.id.tv_content);
	}

	public void setContent(String content) {
		contentText.setText(content);
	}

	public void setCheckBox(boolean checked) {
		iv_todo.setImageResource(checked ? R.drawable.todo_true : R.drawable.todo_false);
		if (checked) {
			contentText.setPaintFlags(contentText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			contentText.setTextColor(Color.GRAY);
		} else {
			contentText.setPaintFlags(contentText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			contentText.setTextColor(Color.BLACK);
		}
	}
}
