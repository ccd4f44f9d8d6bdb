/*
 * Builds the account screen. onCreate fetches the settings and sync singletons and the last
 * account. It then calls initViews, which looks up the widgets, fills the agreement and policy
 * texts with tappable spans, and switches the layout according to whether the stored account token
 * is empty. The four clickable views each get a fresh ButtonClickListener, syncing runs on a new
 * SyncThread per call, and an ActivityHandler is created with this activity as its argument.
 * onCreate's order matters: userManager, syncManager and email must be set before initViews reads
 * them, and rootLayout must be found before applyBackgroundAndInset gets it.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.SyncManager;

/**
 * Account screen. loginState is 1 when no account token is stored and 2 when one is; initViews decides
 * which fields are shown and whether the email can be edited.
 */
public class NoteBookSettingsActivity extends EFragmentActivity{
    LinearLayout nicknameLayout;
    LinearLayout genderLayout;
    LinearLayout birthdayLayout;
    LinearLayout accountLayout;
    LinearLayout hintLayout;
    private LinearLayout rootLayout;
    private TextView hintText;
    TextView policyText,agreementText;
    EditText nameEdit;
    EditText nicknameEdit;
    EditText birthdayEdit;
    private Button saveButton;
    private Button cancelButton;
    private Button logoutButton;
    private TextView actionText;
    EditText emailEdit;
	ProgressDialog progressDialog;
    /**
     * Starts at 1 and is overwritten by initViews on every call, so it reflects the token state at
     * the last initViews run.
     */
    int loginState = 1;
    /**
     * Filled in onCreate from syncManager's last account before initViews uses it to prefill the
     * email box while logged out.
     */
    String email = "";
    private SyncManager syncManager;
	EcalendarLib calendarLib;
	SettingsManager userManager;
	Handler handler = new ActivityHandler(this);
	
    /**
     * Picks the agreement string when the given view is agreementText and the policy string for
     * any other view. It then wraps the whole text in one AgreementSpan, so a tap anywhere in it
     * reaches the new listener.
     */
    private SpannableString makeAgreementSpan(View view) {
        AgreementListener listener = new AgreementListener(this);
        String agreement = "";
        if (view == agreementText) {
            agreement = getString(R.string.agreementText);
        } else {
            agreement = getString(R.string.policyText);
        }

        SpannableString spanStr = new SpannableString(agreement);
        int i = spanStr.length();
        // The span runs from 0 to the full length, e.g. 0 to 12 for a 12-character string.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        spanStr.setSpan(new AgreementSpan(this, listener), 0, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }
	// Shows the stored user key when the hidden code is entered
	private void showInfoDialog(String title) {
	    // Only an exact match of this literal string opens the dialog. A null title would throw
	    // here, because equals is called on title.
	    if(title.equals("77187718")){
	    	new AlertDialog.Builder(this).setMessage(userManager.getUserKey()).show();
	    }
	}  
	/**
	 * Returns a new instance on each call, so every view passed to setOnClickListener gets its own
	 * listener object.
	 */
	private View.OnClickListener createClickListener() {
		return new ButtonClickListener(this);
    }
	public void syncData(Context context) {
		// Each call starts another thread, so repeated calls can run several syncs at once.
		new SyncThread(this, context).start();
	}
	
	    public void initViews(){
		rootLayout = (LinearLayout)findViewById(R.id.root);
	    	accountLayout=(LinearLayout)findViewById(R.id.account_layout);
	    	nicknameLayout=(LinearLayout)findViewById(R.id.nickname_layout);
	    	birthdayLayout=(LinearLayout)findViewById(R.id.birthday_layout);
	    	genderLayout=(LinearLayout)findViewById(R.id.gender_layout);
	    	hintLayout=(LinearLayout)findViewById(R.id.hint_layout);
	    	nameEdit=(EditText)findViewById(R.id.name_edittext);
	    	nicknameEdit=(EditText)findViewById(R.id.nickname_edittext);
	    	birthdayEdit=(EditText)findViewById(R.id.birthday_edittext);
	    	emailEdit=(EditText)findViewById(R.id.email_edittext);
	    	saveButton=(Button)findViewById(R.id.save_btn);
	    	cancelButton=(Button)findViewById(R.id.cancel_btn);
	    	logoutButton=(Button)findViewById(R.id.logout_btn);
	    	actionText=(TextView)findViewById(R.id.action_hint);
	    	hintText=(TextView)findViewById(R.id.hint_text);
	    	policyText=(TextView)findViewById(R.id.policy_text);
	    	agreementText=(TextView)findViewById(R.id.agreement_text);
	    	agreementText.setText(makeAgreementSpan(agreementText));
	    	// LinkMovementMethod makes the TextView pass touches to the spans in its text. Without
	    	// it the span set just above would never be tapped.
	    	agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        	policyText.setText(makeAgreementSpan(policyText));
        	policyText.setMovementMethod(LinkMovementMethod.getInstance());
	    	
	    	// An empty account token means logged out. The account rows, agreement and policy are
	    	// hidden, and the email is prefilled from the last account.
	    	if(syncManager.getAcctk().equals("")){
	    		loginState = 1;
	    		accountLayout.setVisibility(View.GONE);
	    		hintLayout.setVisibility(View.GONE);
	    		hintText.setVisibility(View.VISIBLE);
	    		if(!TextUtils.isEmpty(email)){
	    			// Each of these three values leaves the box empty. Any other non-empty last
	    			// account is shown as typed.
	    			if(email.equals("1005")||email.equals("1006")||email.equals("1007")){
	    				emailEdit.setText("");
	    			}else{
	    				CalendarUtils.log("email======>"+email);
	    				if(!TextUtils.isEmpty(email)){
	    					emailEdit.setText(email);
	    				}else{
	    					emailEdit.setText("");
	    				}
	    			}
	    		}else{
	    			emailEdit.setText("");
	    		}
		    	agreementText.setVisibility(View.GONE);
		    	policyText.setVisibility(View.GONE);
	    	}else{
	    		// While logged in, the email box is read-only and shows userManager's stored email
	    		// rather than the last account from the sync manager.
	    		loginState=2;
	    		hintText.setVisibility(View.GONE);
	    		accountLayout.setVisibility(View.VISIBLE);
	    		emailEdit.setEnabled(false);
	    		hintLayout.setVisibility(View.GONE);
	    		agreementText.setVisibility(View.VISIBLE);
	        	policyText.setVisibility(View.VISIBLE);
	    		emailEdit.setText(userManager.getUserEmail());
	    	}
	    	// Listeners are attached after both branches, so all four views respond whether the
	    	// user is logged in or not.
	    	saveButton.setOnClickListener(createClickListener());
	    	cancelButton.setOnClickListener(createClickListener());
	    	logoutButton.setOnClickListener(createClickListener());
	    	actionText.setOnClickListener(createClickListener());
	    	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_info_setting);
		userManager = SettingsManager.getInstance(this);
		syncManager=SyncManager.getInstance(this);
		email=syncManager.getLastAccount();
		calendarLib = new EcalendarLib(getApplicationContext());
		initViews();
		// Runs after initViews because rootLayout is assigned there.
		applyBackgroundAndInset(rootLayout);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		calendarLib = null;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets RESULT_OK before finishing, so the caller always sees OK when leaving by the back
		// key. super.onKeyDown still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
