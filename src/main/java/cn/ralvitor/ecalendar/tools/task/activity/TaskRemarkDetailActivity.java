/*
 * Shows a remark read-only. The HTML content and JSON string from the Intent are handed to a
 * TaskRemarkView, which is then added to the screen's container. The close button gets a
 * CloseClickListener.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.task.view.TaskRemarkView;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

public class TaskRemarkDetailActivity extends EFragmentActivity {

	private EFragmentActivity activity;
	private LinearLayout headerLayout;
	private View closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_remark_detail_activity);

		headerLayout = (LinearLayout) findViewById(R.id.title_layout);
		applyBackgroundAndInset(headerLayout);

		closeButton = findViewById(R.id.iv_close);
		closeButton.setOnClickListener(new CloseClickListener(this));
		
		activity = this;

		TaskRemarkView remarkView = new TaskRemarkView(activity);
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.ll_container);

		String htmlContent = getIntent().getStringExtra("htmlContent");
		String jsonString = getIntent().getStringExtra("jsonString");

		// getStringExtra gives null for an absent extra, and either value is passed on as
		// received.
		remarkView.setContent(htmlContent, jsonString);
		mainLayout.addView(remarkView);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
