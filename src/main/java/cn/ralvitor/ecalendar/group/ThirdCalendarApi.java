/*
 * Calls the sync server about third-party calendar accounts, sending the current user's uid,
 * access token and device from SyncManager. loadThirdCalendarConfigs requests the list of
 * available services and parses it into ThirdCalendarItem entries. postThirdAccount posts a
 * service, user name, password and host, and returns the raw response for the caller to parse.
 * Both methods are static and return the response directly, so they wait for the request to
 * finish.
 */
package cn.ralvitor.ecalendar.group;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.SyncManager;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ThirdCalendarApi
{
    private static ThirdCalendarApi instance = null;

    /**
     * Creates the instance on the first call; the class has no instance fields.
     */
    public static ThirdCalendarApi getInstance()
    {
        if (instance == null)
        {
            instance = new ThirdCalendarApi();
        }
        return instance;
    }

    public static ArrayList<ThirdCalendarItem> loadThirdCalendarConfigs(Context context)
    {
        SyncManager syncManager = SyncManager.getInstance(context.getApplicationContext());
        Hashtable<String, String> urlParams = new Hashtable<String, String>();
        urlParams.put("app_key", "YOUR_APP_KEY");
        urlParams.put("uid", syncManager.getUid());
        urlParams.put("acctk", syncManager.getAccessToken());
        urlParams.put("up", "ANDROID");
        urlParams.put("device", syncManager.getDevice());

        String data = NetworkUtils.getInstance().doGet("https://sync.service.example/api/auth/thirdcalendar/config", urlParams);
        MLog.d("devlog", "PPPPPPPPP__________--->" + data);
        // Returns null for an empty reply, a status other than 1000, no "data" key, or JSON that
        // fails to parse. Otherwise it returns a list, possibly empty, with one item for each
        // array element.
        ArrayList<ThirdCalendarItem> mConfigs = null;
        try
        {
            if (!TextUtils.isEmpty(data))
            {
                JSONObject job = new JSONObject(data);
                // optInt yields 0 when status is missing, which fails the 1000 check.
                int status = job.optInt("status");
                if (status == 1000)
                {
                    if (job.has("data"))
                    {
                        JSONArray dataArray = job.getJSONArray("data");
                        int n = dataArray.length();
                        mConfigs = new ArrayList<ThirdCalendarItem>();
                        for(int i=0;i<n;i++)
                        {
                            ThirdCalendarItem item=new ThirdCalendarItem();
                            JSONObject jobItem = dataArray.optJSONObject(i);
                            // Missing fields become empty strings.
                            item.name = jobItem.optString("name");
                            item.image = jobItem.optString("image");
                            item.service = jobItem.optString("service");
                            item.type = jobItem.optString("type");
                            mConfigs.add(item);
                        }
                    }
                }
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
        return mConfigs;
    }

    public static String postThirdAccount(Context context,String service,String userName,String password,String host)
    {
        SyncManager syncManager = SyncManager.getInstance(context.getApplicationContext());
        // Identity parameters go in the query string, while the account fields go in the POST
        // body.
        String login_addr="https://sync.service.example/api/auth/thirdcalendar/account?app_key=YOUR_APP_KEY&uid="+syncManager.getUid()+"&device="+syncManager.getDevice()+"&acctk="+syncManager.getAccessToken()+"&up=ANDROID";
        Hashtable<String, String> bodyParams = new Hashtable<String, String>();
        bodyParams.put("service", service);
        bodyParams.put("user_name", userName);
        bodyParams.put("password", password);
        bodyParams.put("service_host", host);
        // The response is returned unchanged, with no status check here.
        String ret = NetworkUtils.getInstance().doPost(login_addr, bodyParams);
        MLog.d("devlog", "jjjjjjjjjjjjjj--->"+ret);
        return ret;
    }
}
