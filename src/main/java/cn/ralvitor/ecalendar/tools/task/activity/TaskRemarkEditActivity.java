/*
 * Edits a remark as plain text and returns it to the caller. A system-calendar event receives and
 * returns "remarkString" and marks the result with mIsSystemEvent. A task receives its "note" as
 * HTML, shows it with tags and newlines stripped, and returns "remark". Cancel closes with no
 * result. getImageSrcs is a standalone helper that lists the image sources in remark HTML.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.BgImageViewCommon;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaskRemarkEditActivity extends EFragmentActivity implements
		View.OnClickListener {
	private RelativeLayout titleBar;
	private ImageView confirmButton;
	private View cancelButton;

	private BgImageViewCommon backgroundView;

	private EditText remarkEdit;
	private TaskRemarkEditActivity activity;
	private ScheduleEvent eventData = new ScheduleEvent();
	private boolean isSystemEvent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_task_remark_activity);
		activity = this;

		remarkEdit = (EditText) findViewById(R.id.et_remark);

		titleBar = (RelativeLayout) findViewById(R.id.title_layout);
		applyBackgroundAndInset(titleBar);
		
		backgroundView = (BgImageViewCommon) findViewById(R.id.bv_main_bg);
		applyBackground(backgroundView);

		cancelButton = findViewById(R.id.iv_close);
		cancelButton.setOnClickListener(this);

		confirmButton = (ImageView) findViewById(R.id.iv_done);
		confirmButton.setOnClickListener(this);
		
		// Defaults to true, so a caller that omits the extra gets an empty editor for a task.
		boolean isCreate = getIntent().getBooleanExtra("isCreate", true);
		isSystemEvent = getIntent().getBooleanExtra("mIsSystemEvent", false);
		
		String remarkString = "";
		if (isSystemEvent) {
			remarkString = getIntent().getStringExtra("remarkString");
		}else {
			if (isCreate) {
				// Returning here skips only the text setup; the buttons were wired above, so
				// confirm and cancel still work.
				return;
			}
			eventData.remark = getIntent().getStringExtra("note");
			eventData.data = getIntent().getStringExtra("data");
			if (!TextUtils.isEmpty(eventData.remark)) {
				// Each tag is removed lazily and each newline dropped, so "<p>Buy milk</p>\n"
				// becomes "Buy milk". Only the text reaches the editor, and the markup does not
				// come back on save.
				remarkString = eventData.remark.replaceAll("(<.*?>)|\n", "").trim();
			}
		}
		remarkEdit.setText(remarkString);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v == cancelButton) {
			final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The soft keyboard is hidden before finishing so it does not stay open over the
			// previous screen.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(remarkEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			activity.finish();
		} else if (v == confirmButton) {
			final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(remarkEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			Intent i = new Intent();
			if (!isSystemEvent) {
				eventData.remark = remarkEdit.getText().toString().trim();
				i.putExtra("remark", eventData.remark.trim());
			}else {
				i.putExtra("remarkString", remarkEdit.getText().toString().trim());
				i.putExtra("mIsSystemEvent", true);
			}
			
			// Which extra the caller reads depends on the mode: "remark" for a task, or
			// "remarkString" with mIsSystemEvent for a system event.
			activity.setResult(RESULT_OK, i);
			activity.finish();
		}

	}

	/**
	 * The picture addresses in a remark's HTML (the src of each img tag), in order; a local
	 * "file://" prefix is dropped.
	 */
	public static ArrayList<String> getImageSrcs(String html) {
		ArrayList<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(html)) {
			// Each img tag is found case-insensitively. Inside it, only the first lowercase src
			// with a double-quoted value is taken, and tags without one are skipped.
			Matcher image = Pattern.compile("<img.*?>", Pattern.CASE_INSENSITIVE).matcher(html);
			Pattern src = Pattern.compile("src=\".*?\"");
			while (image.find()) {
				Matcher matcher = src.matcher(image.group());
				if (matcher.find()) {
					String temp = matcher.group();
					list.add(temp.substring(5, temp.length() - 1).replace("file://", ""));
				}
			}
		}
		return list;
	}
}
