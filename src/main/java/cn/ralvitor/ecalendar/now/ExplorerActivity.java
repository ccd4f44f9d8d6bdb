/*
 * Activity that turns off swipe-back and otherwise relies on EFragmentActivity; onCreate sets no
 * layout of its own.
 */
package cn.ralvitor.ecalendar.now;

import android.os.Bundle;

import cn.ralvitor.ecalendar.common.EFragmentActivity;

public class ExplorerActivity extends EFragmentActivity{

	@Override
	public boolean isSwipeBackEnabled() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

}
