package cn.ralvitor.ecalendar.tools.astro;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EActionBarActivity;

import im.ecloud.ecalendar.R;

/**
 * The twelve zodiac signs in a grid; a tapped sign shows its picture, name and dates in a popup.
 */
public class HoroscopeActivity extends EActionBarActivity implements AdapterView.OnItemClickListener {

	GridView gridView;
	HoroscopeAdapter adapter;
	Dialog popup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_horoscope);
		setTitle(getString(R.string.Horoscopes));
		gridView = (GridView) findViewById(R.id.horoscope_grid);
		adapter = new HoroscopeAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (popup == null) {
			popup = new Dialog(this);
			popup.setContentView(R.layout.horoscope_popup);
		}
		((ImageView) popup.findViewById(R.id.horoscope_popup_image)).setImageResource(adapter.horo_pic_ids[position]);
		((TextView) popup.findViewById(R.id.horoscope_popup_name)).setText(adapter.str_astroKeys[position]);
		((TextView) popup.findViewById(R.id.horoscope_popup_date)).setText(adapter.str_astroDates[position]);
		popup.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
