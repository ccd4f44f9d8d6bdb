package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.ImageLoader2;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;

/**
 * The list of all notes, newest first, read a page at a time by NoteBookDataLoader. A tap opens
 * the note, the add button a new one; the list is read again when a note was saved meanwhile
 * (needReload).
 */
public class NoteListActivity extends EFragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/** Set when a note was added, changed or deleted, so the list is read again on return. */
	public static boolean needReload = false;

	private final ArrayList notes = new ArrayList();
	private NoteBookDataLoader loader;
	private ListView listView;
	private View emptyView;
	private ImageLoader2 imageLoader;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 4) {
				return;
			}
			if (msg.arg1 == 1) {
				notes.clear();
			}
			notes.addAll((ArrayList) msg.obj);
			adapter.notifyDataSetChanged();
			emptyView.setVisibility(notes.isEmpty() ? View.VISIBLE : View.GONE);
			// Pages are read one after another until the last.
			if (msg.getData().getBoolean("isHasNextPage")) {
				requestPage(msg.arg1 + 1);
			}
		}
	};

	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return notes.size();
		}

		@Override
		public Object getItem(int position) {
			return notes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NoteBookItemView itemView = convertView instanceof NoteBookItemView ? (NoteBookItemView) convertView
					: new NoteBookItemView(NoteListActivity.this, imageLoader, handler, false);
			itemView.setData((EcalendarTableNoteBook) notes.get(position));
			return itemView;
		}
	};

	/** Opens the note list. */
	public static void start(Context context) {
		Intent intent = new Intent(context, NoteListActivity.class);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notelist);
		imageLoader = ImageLoader2.getInstance(this);
		findViewById(R.id.btn_notelist_back).setOnClickListener(this);
		findViewById(R.id.btn_notelist_add).setOnClickListener(this);
		emptyView = findViewById(R.id.tv_notelist_empty);
		listView = (ListView) findViewById(R.id.lv_notelist);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loader = new NoteBookDataLoader(this, handler);
		loader.startBackgroundThread();
		needReload = false;
		requestPage(1);
	}

	private void requestPage(int page) {
		NoteBookDataLoader.LoadDataBean request = new NoteBookDataLoader.LoadDataBean();
		request.page = page;
		request.catid = -1;
		request.search = false;
		loader.getDataInBackground(request);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (needReload) {
			needReload = false;
			requestPage(1);
		}
	}

	@Override
	protected void onDestroy() {
		loader.stopBackgroundThread();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_notelist_back) {
			finish();
		} else if (v.getId() == R.id.btn_notelist_add) {
			startActivity(new Intent(this, AddRichNoteActivity.class));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EcalendarTableNoteBook note = (EcalendarTableNoteBook) notes.get(position);
		Intent intent = new Intent(this, NoteBookDetailActivity.class);
		intent.putExtra("noteId", note.id);
		intent.putExtra("catid", note.catId);
		startActivity(intent);
	}
}
