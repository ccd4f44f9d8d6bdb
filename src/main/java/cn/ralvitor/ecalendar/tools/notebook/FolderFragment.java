package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Browses folders to choose a file: a folder opens in place ("../" goes up), a file is handed to
 * the callback.
 */
public class FolderFragment extends Fragment implements AdapterView.OnItemClickListener {

	/** Told the chosen file. */
	public interface Callback {
		void onFileSelected(String path);
	}

	private Callback callback;
	private File folder;
	private final ArrayList files = new ArrayList();
	private ListView listView;

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/** Shows the folder; false when it is no readable folder. */
	public boolean openFolder(String path) {
		File dir = new File(path);
		if (!dir.isDirectory() || !dir.canRead()) {
			return false;
		}
		folder = dir;
		files.clear();
		File[] list = dir.listFiles(new FileNameFilter());
		if (list != null) {
			files.addAll(Arrays.asList(list));
		}
		Collections.sort(files, new FileComparator());
		if (dir.getParentFile() != null) {
			files.add(0, dir.getParentFile());
		}
		showFiles();
		return true;
	}

	private void showFiles() {
		if (listView == null || getActivity() == null) {
			return;
		}
		ArrayList names = new ArrayList();
		for (Object o : files) {
			File file = (File) o;
			if (folder.getParentFile() != null && file.equals(folder.getParentFile())) {
				names.add("../");
			} else {
				names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
			}
		}
		listView.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, names));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		listView.setOnItemClickListener(this);
		showFiles();
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = (File) files.get(position);
		if (file.isDirectory()) {
			openFolder(file.getPath());
		} else if (callback != null) {
			callback.onFileSelected(file.getPath());
		}
	}
}
