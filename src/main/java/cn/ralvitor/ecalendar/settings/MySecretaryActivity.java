package cn.ralvitor.ecalendar.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.bean.gson.SecretaryBean;
import cn.ralvitor.ecalendar.bean.gson.SecretaryResponseBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.network.callback.RequestCallback;
import cn.ralvitor.ecalendar.network.callback.UploadCallback;
import cn.ralvitor.ecalendar.sync.SyncManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * My secretary: the messages of the app's service desk to this account, newest first and loaded
 * page by page (the last ones kept to show at once), a line to write to it, and its help page.
 * Talks to the account server: /api/auth/secretary (list after last_time) and
 * /api/auth/secretary/send (content).
 */
public class MySecretaryActivity extends EFragmentActivity implements View.OnClickListener {
	static final String SERVER = "https://v2-client.calendar.example";

	Context context;
	ProgressDialog loadingDialog;
	final ArrayList<SecretaryBean> secretaryList = new ArrayList<SecretaryBean>();
	ArrayList<SecretaryBean> cachedList = new ArrayList<SecretaryBean>();
	long lastTime = 0;
	boolean hasNext = false;
	EditText inputEdit;
	private ListView listView;
	private View helpView;

	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1001) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				showList(secretaryList);
			} else if (msg.what == 3004) {
				SecretaryBean sent = new SecretaryBean();
				sent.time = System.currentTimeMillis();
				sent.content = (String) msg.obj;
				secretaryList.add(0, sent);
				showList(secretaryList);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		setContentView(R.layout.activity_my_secretary);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage(getString(R.string.loading));
		findViewById(R.id.iv_back).setOnClickListener(this);
		helpView = findViewById(R.id.tv_help);
		helpView.setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		inputEdit = (EditText) findViewById(R.id.et_input);
		listView = (ListView) findViewById(R.id.lv_secretary);
		String cached = AppSettings.getInstance(context).getSecretaryList();
		if (!TextUtils.isEmpty(cached)) {
			cachedList = new Gson().fromJson(cached, new TypeToken<ArrayList<SecretaryBean>>() {
			}.getType());
			showList(cachedList);
		}
		load(true);
	}

	private void showList(ArrayList<SecretaryBean> list) {
		ArrayList<String> rows = new ArrayList<String>();
		for (SecretaryBean bean : list) {
			rows.add(TextUtils.isEmpty(bean.title) ? bean.content : bean.title + "\n" + bean.content);
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	/** The parameters every request sends: the signed-in account. */
	private Hashtable<String, String> accountParams() {
		SyncManager syncManager = SyncManager.getInstance(context);
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("uid", syncManager.getUid());
		params.put("acctk", syncManager.getAcctk());
		return params;
	}

	/** Loads the first page again (refresh) or the page after lastTime. */
	final void load(final boolean refresh) {
		if (refresh) {
			secretaryList.clear();
			lastTime = 0;
		}
		final RequestCallback callback = new MySecretaryLoadCallback(this, refresh);
		final Handler main = new Handler(Looper.getMainLooper());
		callback.onStart();
		final Hashtable<String, String> params = accountParams();
		params.put("last_time", String.valueOf(lastTime));
		new Thread() {
			@Override
			public void run() {
				String reply = NetworkUtils.getInstance().doPost(SERVER + "/api/auth/secretary", params);
				SecretaryResponseBean bean = null;
				try {
					bean = TextUtils.isEmpty(reply) ? null : new Gson().fromJson(reply, SecretaryResponseBean.class);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				final SecretaryResponseBean result = bean;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (result != null && result.status == 1000 && result.data != null) {
							callback.onSuccess(result);
						} else {
							callback.onFail();
						}
						callback.onFinish();
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
					}
				});
			}
		}.start();
	}

	/** Sends one message to the secretary. */
	final void send(final String content) {
		final UploadCallback callback = new MySecretaryUploadCallback(this, content);
		final Handler main = new Handler(Looper.getMainLooper());
		callback.onStart();
		final Hashtable<String, String> params = accountParams();
		params.put("content", content);
		new Thread() {
			@Override
			public void run() {
				final String reply = NetworkUtils.getInstance().doPost(SERVER + "/api/auth/secretary/send", params);
				RespStatusResultBean bean = null;
				try {
					bean = TextUtils.isEmpty(reply) ? null : new Gson().fromJson(reply, RespStatusResultBean.class);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				final boolean sent = bean != null && bean.status == 1000;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (sent) {
							callback.onSuccess(reply);
						} else {
							callback.onFail(reply);
						}
					}
				});
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		} else if (v == helpView) {
			new MySecretaryHelpListener(this).onAction();
		} else if (v.getId() == R.id.btn_send) {
			String content = inputEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
				send(content);
			}
		}
	}
}
