/*
 * Lets the user enter several phone numbers and sends each one an invitation text by SMS. The
 * phones list is shared with KeywordInputAdapter, which shows one input row per entry; the add
 * button appends an empty entry, and SmsPhoneDeleteListener gets this activity to remove rows. On
 * send, no message goes out unless every entry passes the phone check.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.schedule.KeywordInputAdapter;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collections;

public class InviteBySmsActivity extends EFragmentActivity implements View.OnClickListener {
	
	private RelativeLayout titleBar;
	private ImageView backButton;
	private TextView sendButton;
	private ImageView addButton;
	
	private RelativeLayout bottomBar;
	
	Context context;
	KeywordInputAdapter adapter;
	ListView listView;
	/**
	 * Starts at 1 to match the single empty entry added in onCreate and goes up with each added
	 * row.
	 */
	int count = 1;
	ArrayList<String> phones = new ArrayList<String>();
	
	private String smsText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_sms_layout);
		context = getApplicationContext();
		
		titleBar = (RelativeLayout)findViewById(R.id.top_layout);
		applyBackgroundAndInset(titleBar);
		
		backButton = (ImageView)findViewById(R.id.imageView_back_icon);
		backButton.setOnClickListener(this);
		
		addButton = (ImageView)findViewById(R.id.btn_add);
		addButton.setOnClickListener(this);
		
		sendButton = (TextView)findViewById(R.id.btn_invite);
		sendButton.setOnClickListener(this);
		
		listView = (ListView)findViewById(R.id.list_number);
		
		bottomBar = (RelativeLayout)findViewById(R.id.bottom_layout);
		
		// One empty entry so the screen opens with one input row.
		phones.add("");
		adapter = new KeywordInputAdapter(context,phones,new SmsPhoneDeleteListener(this));
		listView.setAdapter(adapter);
		
		// Built once: nickname, the invite sentence, a Chinese full stop, a second message string
		// and the download link.
		smsText = AccountPrefs.getInstance(context).getNickName()+getString(R.string.invitefirend_sms)+"。"+getString(R.string.invitefriend_faster) + StoragePaths.appDownloadUrl;
		
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch(v.getId()){
		case R.id.imageView_back_icon:
			finishWithCleanup();
			break;
		case R.id.btn_add:
			count++;
			phones.add("");
			// The adapter reads this same phones list, so notifying it is enough to show the new
			// empty row.
			adapter.notifyDataSetChanged();
			break;
		case R.id.btn_invite:
			boolean isAllPhoneRight = true;
			// The first entry that fails the check is shown in a toast and stops the loop, so
			// later bad entries are not reported in the same tap.
			for(int i=0;i<phones.size();i++){
				if(!CalendarUtils.isPhoneNumber(phones.get(i))){
					isAllPhoneRight = false;
					CalendarUtils.showToast(context, getString(R.string.wrongP)+":"+phones.get(i));
					break;
				}
			}
			
			if(isAllPhoneRight){
				for(int i=0;i<phones.size();i++){
					// Empty entries are skipped when sending.
					if(!TextUtils.isEmpty(phones.get(i))){
						// One PendingIntent that reopens this activity serves as the sent notice
						// for every part.
						PendingIntent sentPI = PendingIntent.getActivity(InviteBySmsActivity.this, 0, new Intent(InviteBySmsActivity.this, InviteBySmsActivity.class), 0);
						SmsManager sms = SmsManager.getDefault();  
						// divideMessage splits text too long for one SMS; a text needing three
						// parts gets a list of three copies of sentPI, one per part, as
						// sendMultipartTextMessage expects.
						ArrayList<String> parts = sms.divideMessage(smsText);
						sms.sendMultipartTextMessage(phones.get(i), null, parts, new ArrayList<PendingIntent>(Collections.nCopies(parts.size(), sentPI)), null);
			        }
				}
			}
			
			break;
		}
	}

}
