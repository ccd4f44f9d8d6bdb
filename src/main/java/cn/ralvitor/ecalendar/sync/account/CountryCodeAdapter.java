package cn.ralvitor.ecalendar.sync.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.store.AreaCodeInfo;

import java.util.ArrayList;

/**
 * The countries of CountryCodeActivity: name and "+code" per row.
 */
final class CountryCodeAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<AreaCodeInfo> countries;

	CountryCodeAdapter(Context context, ArrayList<AreaCodeInfo> countries) {
		this.context = context;
		this.countries = countries;
	}

	@Override
	public int getCount() {
		return countries == null ? 0 : countries.size();
	}

	@Override
	public AreaCodeInfo getItem(int position) {
		return countries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_country_code, parent, false);
		}
		AreaCodeInfo info = countries.get(position);
		((TextView) convertView.findViewById(R.id.tv_country_name)).setText(info.name);
		((TextView) convertView.findViewById(R.id.tv_country_code)).setText("+" + info.phoneCode);
		return convertView;
	}
}
