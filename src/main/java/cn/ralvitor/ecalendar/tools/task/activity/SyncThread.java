package cn.ralvitor.ecalendar.tools.task.activity;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.task.util.ContactItem;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server which phone-book numbers and addresses belong to users, with their avatars,
 * and keeps the answer ({"status":1000,"data":[{"contact","avatar"}]}) for the contact list.
 */
final class SyncThread extends Thread {
    final SelectContactActivity activity;
    final SettingsManager settingsManager;

    SyncThread(SelectContactActivity activity, SettingsManager settingsManager) {
        this.activity = activity;
        this.settingsManager = settingsManager;
    }

    @Override
    public final void run() {
        if (activity.allContacts == null) {
            return;
        }
        StringBuilder contacts = new StringBuilder();
        for (Object o : activity.allContacts) {
            ContactItem item = (ContactItem) o;
            for (String phone : item.phoneList) {
                contacts.append(phone).append(',');
            }
            for (String email : item.emailList) {
                contacts.append(email).append(',');
            }
        }
        if (contacts.length() == 0) {
            return;
        }
        SyncManager syncManager = SyncManager.getInstance(activity.getApplicationContext());
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("app_key", "YOUR_APP_KEY");
        params.put("uid", syncManager.getUid());
        params.put("acctk", syncManager.getAccessToken());
        params.put("up", "ANDROID");
        params.put("device", syncManager.getDevice());
        params.put("contacts", contacts.substring(0, contacts.length() - 1));
        String data = NetworkUtils.getInstance().doPost("https://sync.service.example/api/auth/contact/avatar", params);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            if (new JSONObject(data).optInt("status") == 1000) {
                settingsManager.setAvatarData(data, System.currentTimeMillis());
                activity.loadAvatarMap();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
