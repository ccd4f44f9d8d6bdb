/*
 * Browses the device's folders in a list and returns the chosen file's path to the calling
 * activity. onCreate finishes with a toast when external storage is not mounted. Otherwise it sets
 * rootPath and currentPath to the parent of the external storage directory and starts a
 * FileLoadThread to list currentPath. Back moves currentPath up one level and reloads until it
 * reaches rootPath, and from there the default back handling applies. returnResult puts the path
 * both in the "results" extra and in the intent data, sets RESULT_OK and finishes.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActionBarActivity;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.Comparator;
import java.util.List;

public class FileExplorerActivity extends EActionBarActivity {

	String rootPath, currentPath;
	ListView listView;
	FileListAdapter adapter;
	View emptyView;
	Activity activity;
	List fileList;
	Handler handler = new FileHandler(this);
	FileFilter fileFilter = new FileNameFilter();
	Comparator comparator = new FileComparator();

	/**
	 * fileName must be a full path, because it is also turned into a file Uri for the result
	 * intent.
	 */
	void returnResult(String fileName) {
		Bundle bundle = new Bundle();

		bundle.putString("results", fileName);

		Intent mIntent = new Intent();
		mIntent.putExtras(bundle);
		mIntent.setDataAndType(Uri.fromFile(new File(fileName)), "vnd.android.cursor.dir/lysesoft.andexplorer.file");
		setResult(RESULT_OK, mIntent);
		finish();
	}

	private boolean isSdCardMounted() {
		// A read-only mount reports MEDIA_MOUNTED_READ_ONLY, so it counts as not mounted here.
		String status = Environment.getExternalStorageState();
		return status.equals(Environment.MEDIA_MOUNTED);
	}

	private void initViews() {
		emptyView = findViewById(R.id.ll_empty);
		listView = (ListView) findViewById(R.id.list);
	}

	final void loadFiles() {
		Thread loadDatasThread = new Thread(new FileLoadThread(this));
		loadDatasThread.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_file_list);
		setTitle(R.string.file_explorer);

		activity = this;

		if (!isSdCardMounted()) {
			CalendarUtils.showToast(activity, R.string.sdcard_not_mounted);
			activity.finish();
		}

		initViews();

		Intent activityIntent = getIntent();
		Uri startUri = activityIntent.getData();

		// For example, a storage directory of /storage/emulated/0 gives a root of
		// /storage/emulated, so browsing starts one level above it.
		rootPath = Environment.getExternalStorageDirectory().getParent();

		currentPath = rootPath;

		loadFiles();

		listView.setOnItemClickListener(new FileItemClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			File f = new File(currentPath);
			// For example, from /storage/emulated/0/DCIM a press moves to /storage/emulated/0 and
			// reloads. The next press reaches the root, and then super handles it.
			if (!currentPath.equals(rootPath)) {
				currentPath = f.getParent();
				loadFiles();
				// super is skipped after moving up, so the press does not close the activity.
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The action bar's home button closes the explorer without setting a result.
			case android.R.id.home :
				activity.finish();
				return true;
			default :
				return super.onOptionsItemSelected(item);
		}
	}
}
