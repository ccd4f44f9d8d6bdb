package cn.ralvitor.ecalendar.sync.account;

import cn.ralvitor.ecalendar.ui.contact.SideBar;

/**
 * A letter touched on the side bar scrolls the country list to the first country under it.
 */
final class SideBarListener implements SideBar.OnLetterListener {

	private final CountryCodeActivity activity;

	SideBarListener(CountryCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLetterSelected(String letter) {
		if (activity.countries == null) {
			return;
		}
		for (int i = 0; i < activity.countries.size(); i++) {
			String py = activity.countries.get(i).py;
			if (py != null && py.toUpperCase().startsWith(letter)) {
				activity.listView.setSelection(i);
				return;
			}
		}
	}
}
