/*
 * Edits the remark name of one ContactBean that start() passes in as JSON, and also its phone and
 * area code when the contact has a phone. onCreate decodes the JSON into contact, fills the fields
 * and shows the keyboard. The area-code row opens CountryCodeActivity, and onActivityResult writes
 * the chosen code back. On save, onClick builds a second ContactBean from the fields; only if it
 * differs from the original and is not wholly blank does it show progressDialog and pass both
 * beans to InviteSender.renameContact with a ContactSaveListener. onDestroy cancels network
 * requests filed under a fixed tag.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.common.util.LocaleUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NetRequestManager;
import cn.ralvitor.ecalendar.net.contact.InviteSender;
import cn.ralvitor.ecalendar.sync.account.CountryCodeActivity;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.TipDialog;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 设置联系人备注信息
 */
public class ContactRenameActivity extends EFragmentActivity implements View.OnClickListener{
    
    Activity activity;
    Context appContext;
    TipDialog progressDialog;
    private View backView;
    
    private TextView titleView;
    ImageView clearButton;
    EditText nameEdit;
    private EditText phoneEdit;
    private LinearLayout areaCodeLayout;
    private TextView areaCodeView;
    ImageView saveButton;
    private ContactBean contact;
    
    private InviteSender contactManager;
    private RelativeLayout phoneLayout;
    
    /**
     * The bean travels as a Gson JSON string under ContactBeanTag, the key onCreate reads back.
     */
    public static void start(Activity context,ContactBean contact){
        Intent intent=new Intent(context, ContactRenameActivity.class);
        intent.putExtra("ContactBeanTag",new Gson().toJson(contact));
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;
        appContext=getApplicationContext();
        setContentView(R.layout.activity_rename_contact);
        contactManager=new InviteSender();
        applyBackgroundAndInset((RelativeLayout) findViewById(R.id.rl_title_bar));
        
        titleView= (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.remark_rename);
        
        backView= findViewById(R.id.back_view);
        backView.setOnClickListener(this);
        
        saveButton= (ImageView) findViewById(R.id.iv_ok);
        saveButton.setOnClickListener(this);
    
        progressDialog=new TipDialog(activity);
        
        clearButton=(ImageView) findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);
        
        nameEdit=(EditText)findViewById(R.id.edit_name);
        nameEdit.addTextChangedListener(new ContactRenameWatcher(this));
        LayoutParams nameParams =  nameEdit.getLayoutParams();
        nameParams.height = appContext.getResources().getDimensionPixelSize(R.dimen.cal_edit_height);
        nameEdit.setSingleLine(true);
        nameEdit.setGravity(Gravity.CENTER_VERTICAL);
        
        areaCodeLayout=(LinearLayout)findViewById(R.id.ll_areacode);
        areaCodeLayout.setOnClickListener(this);
        areaCodeView=(TextView)findViewById(R.id.tv_areacode);
        phoneEdit=(EditText)findViewById(R.id.edit_phone);
        phoneLayout= (RelativeLayout) findViewById(R.id.rl_phone);
        
        //接收到的数据
        Intent i = getIntent();
        String gsonData = i.getStringExtra("ContactBeanTag");
        Gson gson = new Gson();
        // Gson returns null for a null string. Starting this activity without the ContactBeanTag
        // extra therefore leaves contact null, and the lines below throw, so launch it through
        // start().
        contact = gson.fromJson(gsonData, ContactBean.class);

        // Using contact.name as the hint keeps the stored name visible after the clear button
        // empties the field.
        nameEdit.setHint(contact.name);//设置编辑框默认
        nameEdit.setText(contact.getDisplayName());//设置编辑框
        nameEdit.setSelection(contact.getDisplayName().length());//设置编辑框的文字选取长度(即光标到末尾)
        CalendarUtils.showSoftInput(nameEdit);//软键盘
        //设置联系人的信息
        if(!TextUtils.isEmpty(contact.phone)){
            // The phone row is shown only when the contact already has a phone. Otherwise
            // phoneEdit stays gone with empty text, and the save step then leaves newContact.phone
            // unset.
            phoneLayout.setVisibility(View.VISIBLE);
            areaCodeView.setText(contact.areaCode);
            phoneEdit.setVisibility(View.VISIBLE);
            phoneEdit.setText(contact.phone);
        }else{
            phoneLayout.setVisibility(View.GONE);
            phoneEdit.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only a RESULT_OK reply to request 3001 is handled; that is the code used when
                // the area-code row opens CountryCodeActivity. Other codes and cancelled picks
                // leave areaCodeView unchanged.
                case 3001:
                    String phoneCountryName = data.getStringExtra("areacode");
                    // An empty or missing areacode extra falls back to
                    // LocaleUtils.getAreaCode(appContext) instead of blanking the view.
                    if (!TextUtils.isEmpty(phoneCountryName))
                        areaCodeView.setText(phoneCountryName);
                    else
                        areaCodeView.setText(LocaleUtils.getAreaCode(appContext));
                    break;
                default:
                    break;
            }
        }
    }
    
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.back_view:
                CalendarUtils.hideSoftInput(nameEdit);
                finish();
                break;
            case R.id.iv_ok://保存
                String phoneStr=phoneEdit.getText().toString().trim();
                String areacodeStr=areaCodeView.getText().toString().trim();
                // Phone and area code are trimmed, but the name is taken as typed. For example, if
                // contact.name is "Amy" and the field holds "Amy ", the names differ and a rename
                // request is sent.
                String nameStr=nameEdit.getText().toString();
                
                // Only non-empty fields are copied into newContact, so a blank field keeps
                // ContactBean's default value.
                ContactBean newContact = new ContactBean();
                if(!TextUtils.isEmpty(phoneStr)){
                    newContact.phone=phoneStr;
                }
                if(!TextUtils.isEmpty(areacodeStr)){
                    newContact.areaCode=areacodeStr;
                }
                if(!TextUtils.isEmpty(nameStr)){
                    newContact.name=nameStr;
                }
                
                //保存前软键盘处理
                CalendarUtils.hideSoftInput(nameEdit);
                CalendarUtils.hideSoftInput(phoneEdit);
    
                // TextUtils.equals is null-safe. The name is compared with contact.name, not with
                // the getDisplayName() value that filled the field, so leaving the field untouched
                // counts as unchanged only when those two match. When all three values match, the
                // screen closes without a request.
                if(TextUtils.equals(contact.areaCode, newContact.areaCode)
                        && TextUtils.equals(contact.phone, newContact.phone)
                        && TextUtils.equals(contact.name, newContact.name)){
                    activity.finish();
                    break;
                }
                // A save with every field blank also closes the screen without contacting
                // InviteSender.
                if(TextUtils.isEmpty(phoneStr)&& TextUtils.isEmpty(areacodeStr)&& TextUtils.isEmpty(nameStr)){
                    activity.finish();
                    break;
                }
                progressDialog.show();
                // The outcome goes to a ContactSaveListener built over this activity; nothing in
                // this method dismisses progressDialog.
                contactManager.renameContact(appContext, contact, newContact,
                        new ContactSaveListener(this));
                break;
            case R.id.iv_clear://点击清空按钮
                // setText notifies attached TextWatchers, so clearing the field also runs
                // ContactRenameWatcher.
                nameEdit.setText("");
                break;
            case R.id.ll_areacode:
                CalendarUtils.hideSoftInputFromWindow(appContext, nameEdit.getWindowToken());
                Intent it_country = new Intent(ContactRenameActivity.this, CountryCodeActivity.class);
                // isTemp is sent as true, and request code 3001 ties the reply to the branch in
                // onActivityResult.
                it_country.putExtra("isTemp", true);
                startActivityForResult(it_country, 3001);
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onDestroy() {
        if (!TextUtils.isEmpty("RenameNetUnitRequestTag")) {
            // Requests registered under RenameNetUnitRequestTag are cancelled as the activity goes
            // away. NetRequestManager is initialised with the application context before
            // getInstance is called.
            NetRequestManager.init(appContext.getApplicationContext());
            NetRequestManager.getInstance().cancelRequests("RenameNetUnitRequestTag");
        }
        super.onDestroy();
    }
}
