package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Invites friends from the phone book: the phone's contacts (one row per number, in name order)
 * are listed with check boxes, and the invite button opens the SMS app addressed to the checked
 * numbers with the invitation text and the download address. Opened from InviteFriendActivity.
 */
public class SelectLocalContactActivity extends EFragmentActivity {
    /** {name, number} of each row. */
    final ArrayList<String[]> contacts = new ArrayList<String[]>();
    ArrayAdapter<String> adapter;
    ListView listView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SelectLocalContactActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button inviteButton = new Button(this);
        inviteButton.setText(R.string.invite);
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteChecked();
            }
        });
        root.addView(inviteButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        listView.setAdapter(adapter);
        new Thread() {
            @Override
            public void run() {
                final ArrayList<String[]> loaded = loadContacts();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        contacts.clear();
                        contacts.addAll(loaded);
                        adapter.clear();
                        for (String[] c : contacts) {
                            adapter.add(c[0] + "\n" + c[1]);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }.start();
    }

    /** The phone's numbers with their names, one row per number, in name order. */
    ArrayList<String[]> loadContacts() {
        LinkedHashMap<String, String[]> byNumber = new LinkedHashMap<String, String[]>();
        Cursor c = null;
        try {
            c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            while (c != null && c.moveToNext()) {
                String number = c.getString(1) == null ? "" : c.getString(1).replace(" ", "").replace("-", "");
                if (number.length() == 0 || byNumber.containsKey(number)) {
                    continue;
                }
                byNumber.put(number, new String[] {c.getString(0) == null ? number : c.getString(0), number});
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return new ArrayList<String[]>(byNumber.values());
    }

    /** Opens the SMS app for the checked numbers; nothing happens when none is checked. */
    void inviteChecked() {
        String numbers = joinChecked(contacts, listView.getCheckedItemPositions());
        if (numbers.length() == 0) {
            return;
        }
        String text = AccountPrefs.getInstance(getApplicationContext()).getNickName() + getString(R.string.invitefirend_sms)
                + ("zh".equals(getResources().getConfiguration().locale.getLanguage()) ? "。" : ".")
                + getString(R.string.invitefriend_faster) + StoragePaths.appDownloadUrl;
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + numbers));
        intent.putExtra("sms_body", text);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The numbers of the checked rows, separated by ";". */
    static String joinChecked(ArrayList<String[]> rows, SparseBooleanArray checked) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; checked != null && i < rows.size(); i++) {
            if (checked.get(i)) {
                if (sb.length() > 0) {
                    sb.append(';');
                }
                sb.append(rows.get(i)[1]);
            }
        }
        return sb.toString();
    }
}
