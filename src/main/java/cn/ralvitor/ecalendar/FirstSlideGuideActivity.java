/*
 * Activity that sets the first-launch slide guide layout as its content and adds no other logic.
 */
package cn.ralvitor.ecalendar;

import android.os.Bundle;

import cn.ralvitor.ecalendar.common.EActivity;

import im.ecloud.ecalendar.R;

public class FirstSlideGuideActivity extends EActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_slide_guide_activity);
	}
}
