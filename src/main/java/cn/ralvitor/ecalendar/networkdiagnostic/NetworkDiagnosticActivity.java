/*
 * Entry screen for network diagnostics: it hides the title bar, shows its layout, starts
 * CheckNetWorkService each time it is created, and opens StartDiagnoseActivity when the start
 * button is clicked.
 */
package cn.ralvitor.ecalendar.networkdiagnostic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;

public class NetworkDiagnosticActivity
    extends Activity
    implements android.view.View.OnClickListener
{
    private Button startButton;
    private RelativeLayout container;

	private void initViews(){
		startButton = (Button)findViewById(R.id.startDiagnose);
		container = (RelativeLayout)findViewById(R.id.container);
		startButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.startDiagnose:
			startActivity(new Intent(this,StartDiagnoseActivity.class));
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Must come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.network_diagnostic_activity);
		startService(new Intent(this, CheckNetWorkService.class));
		initViews();
	}
	
}
