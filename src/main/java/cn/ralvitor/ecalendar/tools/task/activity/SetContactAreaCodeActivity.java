package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.util.LocaleUtils;
import cn.ralvitor.ecalendar.manager.store.AreaCodeInfo;
import cn.ralvitor.ecalendar.manager.store.CountryCodeDao;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.ui.base.dialog.TipDialog;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Sets the name, area code and number of a member ("contact", JSON). The area name of the typed
 * code is shown as it is typed; saving keeps the contact and tells the member lists.
 */
public class SetContactAreaCodeActivity extends EFragmentActivity implements View.OnClickListener {
    Context context;
    Activity hostActivity;
    ContactBean contact = new ContactBean();
    SparseArray<AreaCodeInfo> areaCodeMap;
    boolean textWatchEnabled = false;
    EditText areaCodeEdit;
    TextView areaNameText;
    TipDialog loadingDialog;
    private EditText nameEdit;
    private EditText phoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setcontact_areacode);
        context = getApplicationContext();
        hostActivity = this;
        loadingDialog = new TipDialog(this);
        String json = getIntent().getStringExtra("contact");
        if (!TextUtils.isEmpty(json)) {
            ContactBean bean = new Gson().fromJson(json, ContactBean.class);
            if (bean != null) {
                contact = bean;
            }
        }
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        areaCodeEdit = (EditText) findViewById(R.id.et_area_code);
        areaNameText = (TextView) findViewById(R.id.tv_area_name);
        nameEdit.setText(contact.name);
        phoneEdit.setText(contact.phone);
        areaCodeEdit.setText(contact.areaCode);
        areaCodeEdit.addTextChangedListener(new AreaCodeTextWatcher(this));
        textWatchEnabled = true;
        // names in Chinese (2), traditional Chinese (3) or English (1)
        java.util.Locale locale = java.util.Locale.getDefault();
        int language = !"zh".equals(locale.getLanguage()) ? 1 : "TW".equals(locale.getCountry()) ? 3 : 2;
        new AreaCodeLoadTask(this, CountryCodeDao.getInstance(this), language).execute();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.btn_done) {
            save();
        } else {
            finish();
        }
    }

    /** Keeps the edited contact; ContactSaveCallback tells the lists and closes the screen. */
    private void save() {
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        loadingDialog.show();
        contact.name = name;
        contact.phone = phone;
        contact.areaCode = areaCodeEdit.getText().toString().trim();
        LocaleUtils.saveContact(context, contact);
        new ContactSaveCallback(this, name, phone).onSaveSucceeded();
    }
}
