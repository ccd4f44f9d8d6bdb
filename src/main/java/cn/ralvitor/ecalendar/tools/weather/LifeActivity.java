/*
 * Activity that only runs the base onCreate, setting no content view or state.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.app.Activity;
import android.os.Bundle;

public class LifeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
