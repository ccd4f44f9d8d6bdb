package cn.ralvitor.ecalendar.tools.twitter;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Twitter sign-in and share screen (no Twitter service is reachable here): it
 * answers RESULT_CANCELED at once, so neither a sign-in (requestType 0) nor a share happens.
 * appKey, appSecret and appScope are what a share screen sets before opening it.
 */
public class OauthTwitterActivity extends Activity {

	public static String appKey = "";
	public static String appSecret = "";
	public static String appScope = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
