/*
 * Lets the user browse folders under AppPaths.ROOT_PATH and pick or preview a ring file.
 * loadDirectory rebuilds the shared fileList on every call: it classifies each entry by file
 * suffix, keeps directories and ring-type files, and sorts them. It then puts three fixed entries
 * on top and hands the list to a fresh FileListAdapter. A single MediaPlayer is created in
 * onCreate, reused by playPreview and released in onDestroy.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AppPaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseRingActivity extends Activity {
	List fileList = new ArrayList();

	private ListView listView;
	FileListAdapter adapter;

	private MediaPlayer mediaPlayer;
	
	File rootDir = new File(AppPaths.ROOT_PATH);

	private void initViews() {
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new RingItemClickListener(this));
		loadDirectory(rootDir.getAbsolutePath());
	}

	final void loadDirectory(String directory) {
		setTitle(directory);
		fileList.clear();

		// listFiles returns null when the path is not a readable directory; in that case the list
		// holds only the three fixed entries.
		File[] directoryFiles = new File(directory).listFiles();
		if (directoryFiles != null) {
			for (File directoryFile : directoryFiles) {
				FileItem item = new FileItem();
				if (directoryFile.isDirectory()) {
					item.name = directoryFile.getName();
					item.path = directoryFile.getAbsolutePath();
					item.type = 6;
				} else {
					item.name = directoryFile.getName();
					item.path = directoryFile.getAbsolutePath();
					long fsize = directoryFile.length();
					// Under 1000 bytes the size is shown in bytes. Below 1024*1000 it is shown in
					// K with two truncated decimals: for 1536 bytes, 1536/1024 = 1 and
					// 512*100/1024 = 50, giving "1.50K".
					if (fsize < 1000) {
						item.size = (fsize + "B");
					} else if (fsize < 1024 * 1000) {
						item.size = ((fsize / 1024) + "."
								+ ((fsize % 1024) * 100 / 1024) + "K");
					} else {
						// This uses the same scheme in M: 3*1048576 + 524288 bytes gives 3 and 50,
						// so "3.50M".
						item.size = ((fsize / (1024 * 1024)) + "."
								+ ((fsize % (1024 * 1024)) * 100 / (1024 * 1024)) + "M");
					}
					// The four suffix arrays are tried in order, so a name that matches several
					// arrays takes the first type that fits. Unmatched files get type 5 and
					// directories get type 6.
					if (matchesSuffix(item.name, getResources().getStringArray(
							2131623939))) {
						item.type = 1;
					} else if (matchesSuffix(item.name, getResources()
							.getStringArray(
									2131623942))) {
						item.type = 2;
					} else if (matchesSuffix(item.name, getResources()
							.getStringArray(
									2131623941))) {
						item.type = 3;
					} else if (matchesSuffix(item.name, getResources()
							.getStringArray(
									2131623940))) {
						item.type = 4;
					} else {
						item.type = 5;
					}
				}
				// Only rings and directories are listed
				if( item.type == 4 || item.type == 6 || item.type == 7 )fileList.add(item);
			}
		}
		// Sorting uses FileItem's own ordering. It runs before the fixed entries are inserted, so
		// those entries stay at the top.
		Collections.sort(fileList);

		// Default ring entry
		FileItem ringItem = new FileItem();
		ringItem.name = "使用默认铃声";
		ringItem.path = "";
		ringItem.type = 4;
		// Each insert at index 0 pushes the earlier ones down. The final order is ".", "..", the
		// default-ring entry with an empty path, then the sorted files.
		fileList.add(0, ringItem);

		// Add parent directory
		FileItem parentItem = new FileItem();
		parentItem.name = "..";
		parentItem.type = 7;
		fileList.add(0, parentItem);

		// Add current directory
		FileItem currentItem = new FileItem();
		currentItem.name = ".";
		currentItem.type = 6;
		fileList.add(0, currentItem);

		adapter = new FileListAdapter(this, fileList);
		listView.setAdapter(adapter);
	}

	/**
	 * Matching uses plain endsWith, so it is case-sensitive and needs the suffix at the very end
	 * of the name. An empty suffix array yields false.
	 */
	private boolean matchesSuffix(String fileName, String[] suffixes) {
		boolean suffixMatches = false;
		for (String suffix : suffixes) {
			if (fileName.endsWith(suffix)) {
				suffixMatches = true;
				break;
			}
		}
		return suffixMatches;
	}

	/**
	 * reset comes first so the player can accept a new data source after an earlier preview. If
	 * the file cannot be read, the IOException is dropped and nothing plays.
	 */
	final void playPreview(String audioPath) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(audioPath);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_file_list);
		mediaPlayer = new MediaPlayer();
		initViews();
	}

	@Override
	protected void onDestroy() {
		// After release the player must not be touched again, which is why this happens only as
		// the activity is destroyed.
		mediaPlayer.stop();
		mediaPlayer.release();
		super.onDestroy();
	}
}
