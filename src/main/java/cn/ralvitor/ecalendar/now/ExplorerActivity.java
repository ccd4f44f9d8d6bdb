package cn.ralvitor.ecalendar.now;

import android.os.Bundle;

import cn.ralvitor.ecalendar.common.EFragMentActivity;

public class ExplorerActivity extends EFragMentActivity{

	@Override
	public boolean isSwipeBackEnabled() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

}
