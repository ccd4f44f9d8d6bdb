package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.MyRichEditText;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.sync.SynService;

import im.ecloud.ecalendar.R;

/**
 * Shows one note ("noteId" extra): date, title and text. Edit opens it in AddRichNoteActivity,
 * delete removes it (a synced note is marked deleted, flag 7, for the next sync), more opens the
 * note menu (details, shortcut, category).
 */
public class NoteBookDetailActivity extends EFragmentActivity implements View.OnClickListener {
	private static final int REQUEST_EDIT = 1;

	private int noteId = -1;
	private EcalendarTableNoteBook note;
	private TextView dateText;
	private TextView titleText;
	private TextView contentText;
	private NoteMorePopWindow morePopWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notebook_detail_activity);
		noteId = getIntent().getIntExtra("noteId", -1);
		findViewById(R.id.btn_note_detail_back).setOnClickListener(this);
		findViewById(R.id.btn_note_detail_edit).setOnClickListener(this);
		findViewById(R.id.btn_note_detail_delete).setOnClickListener(this);
		findViewById(R.id.btn_note_detail_more).setOnClickListener(this);
		dateText = (TextView) findViewById(R.id.tv_note_detail_date);
		titleText = (TextView) findViewById(R.id.tv_note_detail_title);
		contentText = (TextView) findViewById(R.id.tv_note_detail_content);
		if (!loadNote()) {
			finish();
		}
	}

	/** Reads the note; false when it is missing or deleted. */
	private boolean loadNote() {
		DBManager db = DBManager.open(this);
		Cursor c = db.getOneNotDeleteDataFromEcalendarTableData(noteId);
		note = null;
		if (c != null) {
			if (c.moveToFirst()) {
				note = new EcalendarTableNoteBook();
				note.id = c.getInt(0);
				note.sid = c.getString(1);
				note.flag = c.getInt(2);
				note.isSyn = c.getInt(3);
				note.tx = c.getLong(4);
				note.lineType = c.getInt(5);
				note.title = c.getString(6);
				note.note = c.getString(7);
				note.catId = c.getInt(8);
				note.syear = c.getInt(12);
				note.smonth = c.getInt(13);
				note.sdate = c.getInt(14);
				note.shour = c.getInt(15);
				note.sminute = c.getInt(16);
				note.data = c.getString(25);
				note.otherData = c.getString(26);
				note.time = c.getLong(27);
				note.jsonStringToBean(note.data);
			}
			c.close();
		}
		if (note == null) {
			return false;
		}
		dateText.setText(note.syear + "-" + note.smonth + "-" + note.sdate
				+ String.format(" %02d:%02d", note.shour, note.sminute));
		// the heading is in the note column, the HTML text in the title column
		titleText.setText(note.note);
		titleText.setVisibility(TextUtils.isEmpty(note.note) ? View.GONE : View.VISIBLE);
		contentText.setText(Html.fromHtml(MyRichEditText.checkListLines(note.title)));
		if (morePopWindow != null) {
			morePopWindow.setContentBean(note);
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			if (!loadNote()) {
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_note_detail_back:
			finish();
			break;
		case R.id.btn_note_detail_edit:
			Intent intent = new Intent(this, AddRichNoteActivity.class);
			intent.putExtra("noteId", note.id);
			intent.putExtra("catid", note.catId);
			startActivityForResult(intent, REQUEST_EDIT);
			break;
		case R.id.btn_note_detail_delete:
			deleteNote();
			break;
		case R.id.btn_note_detail_more:
			if (morePopWindow == null) {
				morePopWindow = new NoteMorePopWindow(v, this, note, getResources().getDisplayMetrics().widthPixels / 2,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT, null, 0);
			} else {
				morePopWindow.show(v);
			}
			break;
		}
	}

	private void deleteNote() {
		DBManager db = DBManager.open(this);
		if (TextUtils.isEmpty(note.sid)) {
			db.deleteOneDataFromEcalendarTableData(note.id);
		} else {
			db.updateOneDataToEcalendarTableDataLight(note.id, 7, 0);
		}
		sendBroadcast(new Intent(MidData.ACTION_NOTEBOOKWIDGET_DBCHANGED));
		NoteListActivity.needReload = true;
		SynService.startSync(this);
		setResult(RESULT_OK);
		finish();
	}
}
