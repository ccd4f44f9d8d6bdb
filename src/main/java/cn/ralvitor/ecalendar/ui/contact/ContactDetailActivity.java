/*
 * Shows the activity_contact_detail layout; its click handler only reports the view to VdsAgent
 * and performs no action of its own.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.os.Bundle;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 联系人详情
 */
public class ContactDetailActivity extends EFragmentActivity implements View.OnClickListener{
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail);
    }
    
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }
}
