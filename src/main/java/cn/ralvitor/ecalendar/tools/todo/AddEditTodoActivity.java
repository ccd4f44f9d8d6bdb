package cn.ralvitor.ecalendar.tools.todo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.EventActionHandler;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Calendar;

public class AddEditTodoActivity extends EFragmentActivity implements View.OnClickListener{

	private int todoId = -1;
	
	private LinearLayout titleBar;
	private ImageView backButton;
	private View deleteButton;
	private View saveButton;

	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	
	private Calendar calendar;
	
	TodoEditFragment editFragment;
	EventActionHandler eventManager;
	AdapterView.OnItemClickListener itemClickListener = new AddEditItemClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_edit_todo);
		
		eventManager = new EventActionHandler(this);
		calendar = Calendar.getInstance();
		year = getIntent().getIntExtra("year", calendar.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, so the fallback is shifted to a 1-12 month; in March, 2 +
		// 1 gives 3.
		month = getIntent().getIntExtra("month", calendar.get(Calendar.MONTH)+ 1);
		// The day is read under the key "date", not "day".
		day = getIntent().getIntExtra("date", calendar.get(Calendar.DAY_OF_MONTH));
		hour = getIntent().getIntExtra("hour", calendar.get(Calendar.HOUR_OF_DAY));
		minute = getIntent().getIntExtra("minute", calendar.get(Calendar.MINUTE));
		todoId = getIntent().getIntExtra("id", -1);
		
		titleBar = (LinearLayout) findViewById(R.id.title_bar);
		applyBackgroundAndInset(titleBar);
		backButton = (ImageView) findViewById(R.id.top_back);
		backButton.setOnClickListener(this);
		deleteButton = findViewById(R.id.top_delete);
		deleteButton.setOnClickListener(this);
		deleteButton.setVisibility(todoId == -1 ? View.GONE : View.VISIBLE);
		saveButton = findViewById(R.id.top_save);
		saveButton.setOnClickListener(this);
		
		android.support.v4.app.FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
		// After a recreation the fragment manager may already hold the fragment, so a new one is
		// built and added only when none is found; otherwise the restored one is reused.
		editFragment = (TodoEditFragment) getSupportFragmentManager().findFragmentById(R.id.top_content);
		if(editFragment == null) {
			editFragment = TodoEditFragment.newInstance(todoId, year, month, day, hour, minute);
	        fragmentManager.add(R.id.top_content, editFragment);
	        fragmentManager.addToBackStack(null);
	        // commitAllowingStateLoss lets the commit go through even after the activity state has
	        // been saved, but the transaction is then lost if that state is restored.
	        fragmentManager.commitAllowingStateLoss();
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if(v == backButton) {
			finishWithCleanup();
		} else if(v == saveButton) {
			if(editFragment != null) {
				// The fragment does the saving; the activity finishes right after without waiting
				// for a result.
				editFragment.save();
			}
			finishWithCleanup();
		} else if(v == deleteButton) {
			if(editFragment != null) {
				CalendarEvent event = editFragment.getEvent();
				eventManager.showDeleteConfirm(event, new TodoSaveCallback(this), "");
			}
		}
	}

	/** Closes the editor once the todo is saved or deleted. */
	void closeEditor() {
		finishWithCleanup();
	}

	@Override
	public final boolean isSwipeBackEnabled() {
		return false;
	}

	@Override
	protected final void onBeforeFinish() {
		super.onBeforeFinish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// A back press finishes here and is reported as handled, so super.onKeyDown never sees it;
		// every other key falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finishWithCleanup();
			handled = true;
		}
		
		if(!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}

}
