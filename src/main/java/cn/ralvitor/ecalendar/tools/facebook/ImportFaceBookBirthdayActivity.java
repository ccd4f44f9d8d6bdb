/*
 * Imports Facebook birthdays into the calendar's birthday records and then offers an app-request
 * dialog to the imported friends. onCreate starts a background token request whose callback reads
 * the user's own profile and friends into list, and handler message 2 then shows them in a
 * checkable list. Save runs insertFacebookFriendsBirthday on another thread inside one
 * transaction, collecting friend ids into str_ids, and message 4 then calls initWebView, which
 * loads the dialog built from those ids and finishes the activity when the dialog redirects.
 * Worker threads reach the UI only through handler message codes, and pb_loading's visibility acts
 * as a busy flag that blocks list clicks, the toggle and Save.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.ralvitor.ecalendar.bean.EcalendarTableBirthday;
import cn.ralvitor.ecalendar.bean.SynLoginBean;
import cn.ralvitor.ecalendar.bus.event.DataChangedEvent;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.ImageDownloader;
import cn.fenvilix.sdk.NetManagerApache;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.sync.SynPreferences;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.tools.search.SearchEntranceActivity;

import de.greenrobot.event.EventBus;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImportFaceBookBirthdayActivity extends EActivity {
    WebView mWebView;
    /**
     * Filled on a worker thread by readFacebookFriends, with the user's own entry first, then read
     * by the adapter, the click handlers and the insert thread.
     */
    private ArrayList<FaceBookFriendsBean> list = new ArrayList<FaceBookFriendsBean>();
    BirthdayAdapter adapter;
    private ListView listview;
    private ProgressDialog pdialog;
    private LinearLayout LinearLayout_bg, ll_bottom;
    private ProgressBar pb_loading;
    private ToggleButton tb_select;
    private TextView tv_count;
    /**
     * JSON of the user's own profile, handed over by the OAuth callback before readFacebookFriends
     * reads it.
     */
    String facebookMyselfInfo = "";
    Context ctx;
    private SynPreferences pre;
    private FacebookPreferences fbpre;
    private AccountHelper loginmanager;
    private SynLoginBean synLoginBean;
    /**
     * Comma-separated ids of imported entries, each followed by a comma (for example "11,22,"),
     * spliced between the two URL parts; emptied again when the insert fails.
     */
    String str_ids = "";
    private static final String SPLIT = "/";
    String str_url_sub1 = "https://m.facebook.com/dialog/apprequests?app_id=YOUR_FACEBOOK_APP_ID&message=我正在使用中华万年历管理生日，简单方便，你也快来试试喔&to=";
    /**
     * initWebView joins sub1, str_ids and sub2; the redirect host in sub2 is what
     * shouldOverrideUrlLoading watches for to end the screen.
     */
    String str_url_sub2 = "&redirect_uri=http://redirect.example/oauth/facebook_callback";
    String str_url = "";
    private FacebookUtils.FacebookOauthCallback facebookCallback;
    /**
     * Set only by message 4, before the WebView is created, so Back handling can rely on it.
     */
    private boolean isbirthdaysInserted = false;
    private SynPreferences synPreferences = null;
    private Button btn_complete;
    /**
     * Shown as "selected/all" in tv_count; all is fixed when the list is first displayed, selected
     * follows every tick change.
     */
    int selected = 0, all = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.import_facebook_birthday_activity);
        ctx = getApplicationContext();
        pre = SynPreferences.getInstance(ctx);
        fbpre = FacebookPreferences.getInstance(ctx);
        loginmanager = AccountHelper.getInstance(ctx);
        synPreferences = SynPreferences.getInstance(getApplicationContext());
        btn_complete = (Button) findViewById(R.id.Button_save);
        btn_complete.setOnClickListener(onClick);
        listview = (ListView) findViewById(R.id.listView1);
        LinearLayout_bg = (LinearLayout) findViewById(R.id.LinearLayout_bg);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        pb_loading.setVisibility(View.INVISIBLE);

        tb_select = (ToggleButton) findViewById(R.id.toggleButton1);
        tb_select.setOnClickListener(onClick);
        tv_count = (TextView) findViewById(R.id.tv_count);
        facebookCallback = new FacebookUtils.FacebookOauthCallback() {
            @Override
            public void onTokenSuccess(final String token, String userId, String userName, final String myselfInfo) {
                // readFacebookFriends makes a blocking network call, so it runs on a new thread
                // rather than on whichever thread delivers the callback.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        facebookMyselfInfo = myselfInfo;
                        readFacebookFriends(ImportFaceBookBirthdayActivity.this, token);
                    }
                }).start();
            }

            @Override
            public void onTokenError() {
                // Message 6 closes the loading dialog, shows the failure toast and removes the
                // WebView cookies.
                handler.sendEmptyMessage(6);
            }
        };
        getFacebookToken(this);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ticks cannot change while the spinner shows, so the selection the insert thread
                // is reading stays fixed.
                if (pb_loading.getVisibility() != View.VISIBLE) {
                    if (list.get(position).isChecked) {
                        list.get(position).isChecked = false;
                        selected--;
                    } else if (!list.get(position).isChecked) {
                        list.get(position).isChecked = true;
                        selected++;
                    }
                    adapter.notifyDataSetChanged();
                    // Message 7 rewrites the count text from the updated selected value.
                    handler.sendEmptyMessage(7);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        super.applyBackgroundAndInset(LinearLayout_bg);
    }

    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == tb_select) {
                // The click has already flipped the toggle, so while busy it is flipped back and
                // nothing else changes.
                if (pb_loading.getVisibility() == View.VISIBLE) {
                    tb_select.setChecked(!tb_select.isChecked());
                    return;
                }
                // A toggle that has just become checked clears every tick, and one that has just
                // become unchecked ticks every entry; selected is set to match, for example 0 or
                // list.size().
                if (tb_select.isChecked()) {
                    for (FaceBookFriendsBean bean : list) {
                        bean.isChecked = false;
                    }
                    selected = 0;
                } else {
                    for (FaceBookFriendsBean bean : list) {
                        bean.isChecked = true;
                    }
                    selected = list.size();
                }
                adapter.notifyDataSetChanged();
                handler.sendEmptyMessage(7);
            } else if (v == btn_complete && pb_loading.getVisibility() != View.VISIBLE) {
                // Showing the spinner first makes later Save taps, toggle taps and item clicks
                // no-ops until message 8 or the loaded page hides it again.
                pb_loading.setVisibility(View.VISIBLE);
                insertFacebookFriendsBirthday(ImportFaceBookBirthdayActivity.this);
            }
        }
    };

    private void initWebView() {
        // str_ids is filled by the insert thread, so this must run only after a successful insert,
        // which is why message 4 is its only caller.
        str_url = str_url_sub1 + str_ids + str_url_sub2;
        mWebView = (WebView) findViewById(R.id.webView1);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        loadUrl(str_url);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pb_loading.setVisibility(View.VISIBLE);
                UtilsManager.println(">>>>> onPageStarted: " + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Reaching the redirect host means the dialog is done, so the activity returns
                // RESULT_OK and closes; any other URL is loaded into the same WebView, and
                // returning true stops the WebView from handling it itself.
                if (url.contains("http://redirect.example")) {
                    UtilsManager.println(">>>>> shouldOverrideUrl finished <<<");
                    setResult(RESULT_OK);
                    ApplicationManager.setFirstPage3TabDataIsAllNeedRefreshWhenResume();
                    finish();
                } else {
                    UtilsManager.println(">>>>> shouldOverrideUrl load url >>> " + url);
                    loadUrl(url);
                }
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // When a page finishes, the background layout is hidden to reveal the WebView and
                // the spinner is cleared, which unblocks the list again.
                if (newProgress == 100) {
                    LinearLayout_bg.setVisibility(View.GONE);
                    pb_loading.setVisibility(View.INVISIBLE);
                }
                super.onProgressChanged(view, newProgress);
                UtilsManager.println(">>>>> onProgressChanged: " + newProgress);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A canceled result from the OAuth request also ends this screen.
        if (resultCode == Activity.RESULT_CANCELED && requestCode == FacebookUtils.TO_FACEBOOK_OAUTH) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // mWebView is assigned only in initWebView, which message 4 calls right after setting
        // isbirthdaysInserted, so whenever this branch runs it finishes with RESULT_OK; the
        // history step runs before the close takes effect, and the key is consumed. Before the
        // WebView exists, Back gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null) {
            if (isbirthdaysInserted) {
                setResult(RESULT_OK);
                ApplicationManager.setFirstPage3TabDataIsAllNeedRefreshWhenResume();
                finish();
            }
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
            result = true;

        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void loadUrl(String url) {
        // Null or empty URLs are ignored.
        if (url != null && !"".equals(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView exists only after a successful insert, hence the null check.
        if (mWebView != null)
            mWebView.stopLoading();
        super.onDestroy();
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Worker threads can post after the user has left, so messages are dropped once the
            // activity is finishing, and no dialog or WebView is opened on a closing screen.
            if (isFinishing()) {
                UtilsManager.printlog("e", "ImportFacebookBir", "Activity finishing, handler return");
                return;
            }

            switch (msg.what) {
                case 1:
                    // Message 1 comes from getFacebookToken before the token request; message 2 or
                    // 6 closes this dialog.
                    pdialog = new ProgressDialog(ImportFaceBookBirthdayActivity.this);
                    pdialog.setMessage("Loading...");
                    pdialog.show();
                    break;
                case 2:
                    if (pdialog != null && pdialog.isShowing()) {
                        pdialog.cancel();
                    }
                    // The adapter exists only from here on. Every bean starts ticked, so selected
                    // equals all; the own profile plus three friends shows "4/4".
                    adapter = new BirthdayAdapter();
                    listview.setAdapter(adapter);
                    ll_bottom.setVisibility(View.VISIBLE);
                    all = list.size();
                    selected = all;
                    tv_count.setText(selected + "/" + all);
                    break;
                case 3:
                    pdialog = new ProgressDialog(ImportFaceBookBirthdayActivity.this);
                    pdialog.setMessage("Inserting...");
                    pdialog.show();
                    break;
                // Sent once the insert thread commits. isbirthdaysInserted must be set before
                // initWebView, because Back handling depends on it as soon as the WebView exists.
                case 4:
                    ApplicationManager.setFirstPage3TabDataIsAllNeedRefreshWhenResume();
                    SearchEntranceActivity.is_dataCount_changed = true;
                    // The main screen's discover page recounts on this event, as after the other imports.
                    EventBus.getDefault().post(new DataChangedEvent(6));
                    UtilsManager.Toast(getApplicationContext(), getString(R.string.import_birthday_success));
                    isbirthdaysInserted = true;
                    // Loads the request dialog for the ids just collected.
                    initWebView();
                    break;
                case 6:
                    if (pdialog != null && pdialog.isShowing()) {
                        pdialog.cancel();
                    }
                    // Removing all WebView cookies means the next attempt does not reuse the
                    // stored Facebook session.
                    Toast.makeText(ImportFaceBookBirthdayActivity.this, "Facebook OAuth failed", Toast.LENGTH_SHORT).show();
                    UtilsManager.println("清缓存token err");
                    CookieSyncManager.createInstance(getApplicationContext());
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeAllCookie();
                    break;
                case 7:
                    tv_count.setText(selected + "/" + all);
                    break;
                case 8:
                    // Sent after a failed insert; hiding the spinner makes the list and Save
                    // usable again.
                    pb_loading.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Reads the activity's list directly, so notifyDataSetChanged is enough after ticks change in
     * place.
     */
    class BirthdayAdapter extends BaseAdapter {
        ImageDownloader downloader;
        private LayoutInflater infalter;
        /**
         * Reused across getView calls and reassigned for each row, so it only holds the row being
         * bound.
         */
        Holder holder;

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their Holder in the view tag, so the lookups happen once per
            // inflated row.
            if (convertView == null) {
                infalter = LayoutInflater.from(ImportFaceBookBirthdayActivity.this);
                convertView = infalter.inflate(R.layout.import_facebook_birthday_activity_item, null);
                holder = new Holder();
                holder.iv_ic = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.iv_isChecked = (ImageView) convertView.findViewById(R.id.imageView2);
                holder.tv_Name = (TextView) convertView.findViewById(R.id.textView1);
                holder.tv_birthday = (TextView) convertView.findViewById(R.id.textView2);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final FaceBookFriendsBean fb = list.get(position);
            holder.tv_Name.setText(fb.name);
            holder.tv_birthday.setText(fb.birthday);
            // A bitmap already kept on the bean is shown at once; otherwise a non-empty picture
            // URL is fetched through one downloader, which is created lazily and shared by all
            // rows.
            if (fb.bitmap != null) {
                holder.iv_ic.setImageBitmap(fb.bitmap);
            } else if (!fb.picture.equals("")) {
                if (downloader == null) {
                    downloader = new ImageDownloader(MidData.notebookPicturePath);
                }
                // Tagging the ImageView with the URL lets the async callback find it with
                // findViewWithTag; if the row was recycled for another URL, nothing is found and
                // only the bean keeps the bitmap.
                holder.iv_ic.setTag(fb.picture);
                fb.bitmap = downloader.loadImage(fb.picture, new ImageDownloader.ImageCallBack() {
                    @Override
                    public void ImageLoadFinished(Bitmap image, String imageUrl) {
                        fb.bitmap = image;
                        ImageView iv = (ImageView) listview.findViewWithTag(imageUrl);
                        if (iv != null) {
                            iv.setImageBitmap(fb.bitmap);
                        }
                    }
                });
                // A non-null return is shown now; otherwise the old image is cleared until the
                // callback fills it.
                if (fb.bitmap != null) {
                    holder.iv_ic.setImageBitmap(fb.bitmap);
                } else {
                    holder.iv_ic.setImageBitmap(null);
                }
            } else {
                // Clearing the tag keeps a pending callback for this recycled view's earlier URL
                // from drawing into it.
                holder.iv_ic.setTag(null);
                holder.iv_ic.setImageBitmap(null);
            }
            if (fb.isChecked) {
                holder.iv_isChecked.setImageResource(R.drawable.tick_on);
            } else {
                holder.iv_isChecked.setImageResource(R.drawable.tick_off);
            }
            return convertView;
        }

    }

    /**
     * Message 1 shows the loading dialog before FacebookUtils takes over; its callback either
     * reads friends or posts message 6.
     */
    private void getFacebookToken(final Context ctx) {
        new Thread() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
                FacebookUtils.getFacebookToken(ImportFaceBookBirthdayActivity.this, facebookCallback);

            }
        }.start();
    }

    /**
     * With an empty list nothing is written and message 5 is posted. Otherwise all writes share
     * one transaction, and message 4 or 8 reports the outcome to the UI thread.
     */
    private void insertFacebookFriendsBirthday(final Context ctx) {
        new Thread() {
            @Override
            public void run() {
                if (list.size() < 1) {
                    handler.sendEmptyMessage(5);
                } else {
                    DBManager db = DBManager.open(ctx);
                    boolean inserted = false;
                    try {
                        db.beginTransaction();
                        for (FaceBookFriendsBean fb : list) {
                            // Only ticked entries with a day are written; a birthday like "05"
                            // alone, or one that failed to parse, leaves bir_date at 0 and is
                            // skipped.
                            if (fb.isChecked && fb.bir_date != 0) {
                                if (fb.isChecked) {
                                    str_ids = str_ids + fb.id + ",";
                                }
                                EcalendarTableBirthday etbb = new EcalendarTableBirthday();
                                // The solar and n date fields get the same values, and the
                                // reminder time is fixed at 10:00.
                                etbb.isNormal = 1;
                                etbb.syear = fb.bir_year;
                                etbb.smonth = fb.bir_month;
                                etbb.sdate = fb.bir_date;
                                etbb.nyear = etbb.syear;
                                etbb.nmonth = etbb.smonth;
                                etbb.ndate = etbb.sdate;
                                etbb.shour = 10;
                                etbb.sminute = 0;
                                etbb.nhour = etbb.shour;
                                etbb.nminute = etbb.sminute;
                                etbb.name = fb.name;
                                etbb.icon = fb.picture;
                                etbb.phone = "";
                                etbb.data = etbb.beanToBirthdayString();
                                etbb.title = fb.name;
                                etbb.isRing = 2;
                                etbb.cycle = 1;
                                etbb.lineType = 2;
                                etbb.sub_catId = 1003;
                                Calendar c = Calendar.getInstance();
                                // Calendar months are zero-based, hence smonth - 1. "05/17/1990"
                                // gives set(1990, 4, 17, 10, 0); a birthday without a year leaves
                                // syear 0. Seconds and milliseconds keep their values from
                                // getInstance().
                                c.set(etbb.syear, etbb.smonth - 1, etbb.sdate, etbb.shour, etbb.sminute);
                                etbb.time = c.getTimeInMillis();
                                etbb.data = etbb.beanToBirthdayString();
                                // A matching stored birthday supplies its id and gets flag 6,
                                // otherwise flag 5; the cursor is closed in both cases.
                                Cursor cur = db.getQueryBirthdayExists(etbb);
                                if (cur != null && cur.moveToFirst()) {
                                    etbb.id = cur.getInt(0);
                                    etbb.flag = 6;
                                } else {
                                    etbb.flag = 5;
                                }
                                if (cur != null) {
                                    cur.close();
                                }
                                // An id still at -1 means no match was found, so a new row is
                                // inserted instead of updated.
                                if (etbb.id != -1) {
                                    db.updateOneDataToEcalendarTableData(etbb);
                                } else {
                                    db.insertOneDataToEcalendarTableData(etbb);
                                }
                            }
                        }
                        // Reached only if the whole loop finishes. Message 4 is sent only then;
                        // after an exception the id list is reset and message 8 hides the spinner.
                        db.setTransactionSuccessful();
                        inserted = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs after success and after an exception alike, so the transaction is
                        // always ended.
                        db.endTransaction();
                    }
                    if (inserted) {
                        handler.sendEmptyMessage(4);
                    } else {
                        str_ids = "";
                        handler.sendEmptyMessage(8);
                    }
                }
            }
        }.start();
    }

    /**
     * Runs on the callback's worker thread. The user's own profile is parsed first and added even
     * without a check on its birthday, then the friends list is requested with the token and
     * fields as query parameters.
     */
    private void readFacebookFriends(final Context ctx, String token) {
        NetManagerApache netManager = NetManagerApache.getInstance(ctx);
        Hashtable<String, String> table = new Hashtable<String, String>();
        table.put("access_token", token);
        table.put("fields", "id,name,birthday,picture");
        try {
            if (facebookMyselfInfo != null && !facebookMyselfInfo.equals("")) {
                JSONObject obj = new JSONObject(facebookMyselfInfo);
                FaceBookFriendsBean fb = new FaceBookFriendsBean();
                fb.isChecked = true;
                fb.id = obj.has("id") ? obj.getString("id") : "";
                fb.name = obj.has("name") ? obj.getString("name") : "";
                fb.birthday = obj.has("birthday") ? obj.getString("birthday") : "";
                if (obj.has("picture")) {
                    JSONObject picture = obj.getJSONObject("picture");
                    if (picture.has("data")) {
                        JSONObject pictureData = picture.getJSONObject("data");
                        fb.picture = pictureData.has("url") ? pictureData.getString("url") : "";
                    }
                }
                // Birthday strings split on "/" as month, day, year: "05/17/1990" gives 5, 17,
                // 1990, and "05/17" leaves the year 0. An empty birthday splits to one empty part
                // whose parse throws, so the own entry is then not added.
                String[] temp = fb.birthday.split(SPLIT);
                if (temp.length > 0) {
                    fb.bir_month = Integer.valueOf(temp[0]);
                }
                if (temp.length > 1) {
                    fb.bir_date = Integer.valueOf(temp[1]);
                }
                if (temp.length > 2) {
                    fb.bir_year = Integer.valueOf(temp[2]);
                }
                list.add(fb);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            // A parse error in one friend ends the loop, but friends already added stay in the
            // list.
            String str = netManager.doGetAsString("https://graph.facebook.com/me/friends", table);
            UtilsManager.printlog4flw("facebook birth------>" + str);
            JSONObject obj = new JSONObject(str);
            if (obj.has("data")) {
                JSONArray array = obj.getJSONArray("data");
                int lenght = array.length();
                for (int i = 0; i < lenght; i++) {
                    JSONObject friend = array.getJSONObject(i);
                    FaceBookFriendsBean fb = new FaceBookFriendsBean();
                    fb.isChecked = true;
                    fb.id = friend.has("id") ? friend.getString("id") : "";
                    fb.name = friend.has("name") ? friend.getString("name") : "";
                    fb.birthday = friend.has("birthday") ? friend.getString("birthday") : "";
                    // Friends without a birthday are never added, so every listed friend has at
                    // least a month part.
                    if (!TextUtils.isEmpty(fb.birthday)) {
                        if (friend.has("picture")) {
                            JSONObject picture = friend.getJSONObject("picture");
                            if (picture.has("data")) {
                                JSONObject pictureData = picture.getJSONObject("data");
                                fb.picture = pictureData.has("url") ? pictureData.getString("url") : "";
                            }
                        }
                        if (!fb.birthday.equals("")) {
                            String[] temp = fb.birthday.split(SPLIT);
                            if (temp.length > 0) {
                                fb.bir_month = Integer.valueOf(temp[0]);
                            }
                            if (temp.length > 1) {
                                fb.bir_date = Integer.valueOf(temp[1]);
                            }
                            if (temp.length > 2) {
                                fb.bir_year = Integer.valueOf(temp[2]);
                            }
                        }
                        list.add(fb);
                        UtilsManager.println("name=" + fb.name + " " + fb.bir_year + "-" + fb.bir_month + "-" + fb.bir_date);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent on success and on failure, so the list always appears with whatever was parsed,
        // possibly empty.
        handler.sendEmptyMessage(2);
    }

    class Holder {
        ImageView iv_ic, iv_isChecked;
        TextView tv_Name, tv_birthday;
    }

    /**
     * bir_* stay 0 when the birthday lacks that part; isChecked is set to true by
     * readFacebookFriends for every entry it adds.
     */
    class FaceBookFriendsBean {
        public String id = "";
        public String name = "";
        public String birthday = "";
        public String picture = "";
        public Bitmap bitmap;
        public boolean isChecked = false;
        int bir_month;
        int bir_date;
        int bir_year;
    }
}
