package cn.ralvitor.ecalendar.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.ralvitor.ecalendar.common.AppPaths;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.MyPreferences;

import java.io.File;
import java.util.ArrayList;

/**
 * Theme skins: the default skin and each skin folder under the skin path; the one in use is
 * checked, a tap makes the tapped one the skin in use and closes the screen.
 */
public class ThemeSkinSettingActivity extends EFragmentActivity implements AdapterView.OnItemClickListener {
	final ArrayList<String> skins = new ArrayList<String>();
	ListView skinList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		skins.add("");
		File[] dirs = new File(AppPaths.skinPath).listFiles();
		if (dirs != null) {
			for (File dir : dirs) {
				if (dir.isDirectory()) {
					skins.add(dir.getName());
				}
			}
		}
		ArrayList<String> names = new ArrayList<String>(skins);
		names.set(0, getString(android.R.string.untitled));
		skinList = new ListView(this);
		skinList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		skinList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
		skinList.setItemChecked(Math.max(0, skins.indexOf(MyPreferences.getInstance(this).getusedSkin())), true);
		skinList.setOnItemClickListener(this);
		setContentView(skinList);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyPreferences.getInstance(this).setUsedSkin(skins.get(position));
		setResult(RESULT_OK);
		finish();
	}
}
