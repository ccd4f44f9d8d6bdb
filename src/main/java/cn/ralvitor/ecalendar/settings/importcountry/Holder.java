/*
 * Per-row view references that ImportCountryAdapter stores as the row's tag.
 */
package cn.ralvitor.ecalendar.settings.importcountry;

import android.widget.ImageView;
import android.widget.TextView;

class Holder {

	ImageView iv_country;
	ImageView ckb_country;
	TextView tv_country;
}
