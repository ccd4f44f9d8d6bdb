/*
 * Shows contacts passed in as JSON under contactlist and returns the ones the user marks, as JSON
 * under deleteList. The same contacts list backs GroupDeleteContactAdapter, and each bean's status
 * field serves as the selection flag. onCreate resets every status to 0, item clicks go to
 * DeleteToggleListener, and the delete button collects the beans whose status is 1.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupDeleteContactActivity extends EFragmentActivity implements View.OnClickListener{
    ArrayList<ContactBean> contacts = new ArrayList();
    GroupDeleteContactAdapter adapter;
    private RelativeLayout titleLayout;
    private ImageView backView;
    private TextView deleteView;
    private ListView contactList;
    
    int[] iconIds = new int[] { R.drawable.right_check, R.drawable.right_non_check };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_delete);
    
        Intent intent = getIntent();
        String contactStr = intent.getStringExtra("contactlist");
        Gson gson = new Gson();
        // Gson needs the ContactListTypeToken type to build ContactBean elements. A missing extra
        // yields null and the loop below throws, so callers must supply contactlist.
        contacts = gson.fromJson(contactStr, new ContactListTypeToken().getType());
        
        Iterator<ContactBean> iterator = this.contacts.iterator();
        while (iterator.hasNext()) {
            ContactBean contact = iterator.next();
            // Every incoming status is cleared, so no contact starts out marked, whatever value
            // the caller sent.
            contact.status = 0;
        }
    
        titleLayout= (RelativeLayout) findViewById(R.id.rl_title_bar);
        applyBackgroundAndInset(titleLayout);
        
        backView= (ImageView) findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        
        deleteView= (TextView) findViewById(R.id.tv_delete);
        deleteView.setOnClickListener(this);
        
        contactList= (ListView) findViewById(R.id.lv_contact);
        ArrayList<ContactBean> delList = new ArrayList();
        
        List<String> names = new ArrayList<>();
        adapter = new GroupDeleteContactAdapter(this, contacts);
        contactList.setAdapter(this.adapter);
        // The listener gets this activity, whose contacts and adapter fields are package-visible
        // to it.
        contactList.setOnItemClickListener(new DeleteToggleListener(this));
    }
    
    /**
     * 返回及删除按钮处理
     * @param v
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
    
            case R.id.tv_delete:
                ArrayList<ContactBean> deleteContacts = new ArrayList<ContactBean>();
                Iterator<ContactBean> iterator = this.contacts.iterator();
    
                while (iterator.hasNext()) {
                    ContactBean contact = iterator.next();
                    // Status 1 is the marked state; beans with any other status stay in the list.
                    if (contact.status == 1) {
                        deleteContacts.add(contact);
                    }
                }
    
                // With nothing marked the activity finishes without calling setResult, so the
                // caller receives RESULT_CANCELED and no data.
                if (deleteContacts.size() <= 0) {
                    finish();
                    break;
                }
    
                Gson gson = new Gson();
                Intent mIntent = new Intent();
                // Only the marked beans are sent back, serialized with Gson, together with
                // RESULT_OK.
                mIntent.putExtra("deleteList", gson.toJson(deleteContacts));
                setResult(Activity.RESULT_OK, mIntent);
                finish();
                break;
        }
    }
}
