package cn.ralvitor.ecalendar.tools.todo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class MainTodoActivity extends EFragmentActivity implements View.OnClickListener{
	
	private RelativeLayout rootLayout;
	private View backButton;
	private View addButton;
	
	private LinearLayout listContainer;
	private TodoListView todoListView;

	public static void start(Context context) {
		Intent intent = new Intent(context, MainTodoActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_todo);
		
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		applyBackgroundAndInset(rootLayout);

		listContainer = (LinearLayout) findViewById(R.id.ll_todo_container);
		
		// The list view is created here instead of being inflated, and it gets this activity so it
		// can finish it, set its result and start the editor from it.
		todoListView = new TodoListView(this);
		listContainer.addView(todoListView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		
		backButton = findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		addButton = findViewById(R.id.add_todo_btn);
		addButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here instead of in onCreate covers the first display and every return from the
		// editor.
		todoListView.loadItems();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if(v == backButton) {
			finish();
		} else if(v == addButton) {
			startActivity(new Intent(this, AddEditTodoActivity.class));
		}
	}
	

}
