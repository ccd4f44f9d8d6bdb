/*
 * Shows an Up2vipDialog (second argument false) as soon as the activity is created, after fetching
 * the PayManager instance, and passes a PayCallback bound to this activity; it reports ads as
 * disabled.
 */
package cn.ralvitor.ecalendar.tools.pay;

import android.os.Bundle;
import android.os.Handler;

import cn.ralvitor.ecalendar.common.EFragmentActivity;

public class ExitPayActivity extends EFragmentActivity {
	
	Handler handler = new ExitPayHandler(this);
	PayManager payManager;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payManager = PayManager.getInstance(this);
        Up2vipDialog d = new Up2vipDialog(this, false);
        d.showDialog(this,new PayCallback(this));
    }
    
	public boolean isAdEnabled() {
		return false;
	}

}
