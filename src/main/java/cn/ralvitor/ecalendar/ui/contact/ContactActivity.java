/*
 * Hosts the contact list. start() launches it, and onCreate inflates the shared fragment container
 * and applies the background and inset to its root. It then places a ContactListFragment in
 * view_container and sends clicks on view_action to an ActionClickListener that is given this
 * activity.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

/**
 * 查看联系人
 */
public class ContactActivity extends EFragmentActivity{
    
    Activity activity;
    private Context appContext;
    private View actionView;
    
    public static void start(Context context){
        Intent intent=new Intent(context, ContactActivity.class);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;
        appContext=getApplicationContext();
        setContentView(R.layout.activity_fragment_container);
        ViewGroup root= ((ViewGroup) this.findViewById(R.id.view_root));
        applyBackgroundAndInset(root);
        // The fragment is added only on a fresh start. After recreation the FragmentManager
        // restores the existing fragment, and adding another would stack a second list on top of
        // it.
        if(savedInstanceState==null){
            ContactListFragment contactListFragment=new ContactListFragment();
            android.support.v4.app.FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
            ft.add(R.id.view_container, contactListFragment);
            ft.commit();
        }
        actionView=findViewById(R.id.view_action);
        actionView.setOnClickListener(new ActionClickListener(this));
    }
}
