/*
 * Activity that hosts a TaskFragment for creating or editing one task. onCreate reads the task id,
 * all-day flag, date, time and category from the Intent, falling back to the current time and the
 * default category. It then builds the views and installs the fragment. Save closes the screen
 * only when saveTask returns true, while cancel and the back key close it without calling
 * saveTask.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.ralvitor.ecalendar.FastDataSaver;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.fragment.TaskFragment;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.MyRelativeLayout;
import cn.ralvitor.ecalendar.common.CalendarSettings;
import cn.ralvitor.ecalendar.manager.CategoryManager;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AddEditTaskActivity extends EFragmentActivity implements View.OnClickListener {
	private int taskId = -1;
	private boolean allDay;
	private MyRelativeLayout contentLayout;
	private Button cancelButton;
	private Button saveButton;

	private TaskFragment taskFragment;

	private int year;
	private int month;
	private int date;

	private int hour;
	private int minute;
	private Calendar calendar;
	
	private int categoryId = -1;
	private String categoryName = "";

	@Override
	public boolean isSwipeBackEnabled() {
		return false;
	}

	/** Reloads the task page's data. */
	protected void refreshPage() {
		if (taskFragment != null) {
			taskFragment.refresh();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_edit_task);
		calendar = Calendar.getInstance();
		taskId = getIntent().getIntExtra("id", -1);
		allDay = getIntent().getBooleanExtra("isAlldayTask", false);

		year = getIntent().getIntExtra("year", calendar.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, so one is added and month runs from 1 to 12; March gives 2
		// + 1 = 3.
		month = getIntent().getIntExtra("month", calendar.get(Calendar.MONTH) + 1);
		date = getIntent().getIntExtra("date", calendar.get(Calendar.DAY_OF_MONTH));
		hour = getIntent().getIntExtra("hour", calendar.get(Calendar.HOUR_OF_DAY));
		minute = getIntent().getIntExtra("minute", calendar.get(Calendar.MINUTE));
		
		categoryId = getIntent().getIntExtra("catId", -1);
		categoryName = getIntent().getStringExtra("catName");
		if(TextUtils.isEmpty(categoryName)){
			categoryName = getString(R.string.default_category);
		}
		// 新建任务
		if(taskId == -1){
			// For a new task, the saved category JSON may choose the category. Only a non-system
			// entry with a catid is used, and if its name resolves to the default category name,
			// the id goes back to -1. A malformed string is logged and the Intent values stay.
			String jsonString = CalendarSettings.getInstance(this).getCategoryJson();
			if(!TextUtils.isEmpty(jsonString)){
				
				try {
					JSONObject jsonObj = new JSONObject(jsonString);
					if(jsonObj.has("isSys") && !jsonObj.getBoolean("isSys") && jsonObj.has("catid")){
						categoryId = jsonObj.getInt("catid");
						categoryName = CategoryManager.getInstance(getApplicationContext()).getCategoryName(getApplicationContext(), categoryId);
						if (TextUtils.equals(getString(R.string.default_category), categoryName)) {
							categoryId = -1;
						}
						
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if(categoryId != -1 && TextUtils.equals(getString(R.string.default_category), categoryName)){
			// 编辑任务
			categoryName = CategoryManager.getInstance(getApplicationContext()).getCategoryName(getApplicationContext(), categoryId);
		}
		

		initViews();
		initTaskFragment();

	}

	private void initViews() {
		contentLayout = (MyRelativeLayout) findViewById(R.id.rl_content);
		applyStatusBarInset(contentLayout);
		cancelButton = (Button) findViewById(R.id.btn_new_task_cancel);
		cancelButton.setOnClickListener(this);

		saveButton = (Button) findViewById(R.id.btn_new_task_enter);
		saveButton.setOnClickListener(this);
	}

	private void initTaskFragment() {
		FragmentTransaction fragMgr = getSupportFragmentManager().beginTransaction();
		if (taskFragment == null) {
			// The first call creates the fragment from the parsed values and attaches a
			// FastDataSaver. A later call reuses that fragment and passes the same arguments
			// through update.
			taskFragment = TaskFragment.newInstance(allDay, year, month, date, hour, minute, categoryId, categoryName, taskId, "", false);
			taskFragment.setFastDataChange(new FastDataSaver(this));
		} else {
			taskFragment.update(allDay, year, month, date, hour, minute, categoryId, categoryName, taskId, "", false);
		}
		fragMgr.replace(R.id.fragment_container, taskFragment);
		fragMgr.addToBackStack(null);
		fragMgr.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results reach the superclass; any other result is dropped here.
		if (resultCode == RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			finishWithCleanup();
		} else if (saveButton == v) {
			// A failed save keeps the screen open, and a null fragment makes the save button do
			// nothing.
			if (taskFragment != null && taskFragment.saveTask())
				finishWithCleanup();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// A back-key press is consumed and handled like cancel; any other key goes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finishWithCleanup();
			ret = true;
		} else
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}

}
