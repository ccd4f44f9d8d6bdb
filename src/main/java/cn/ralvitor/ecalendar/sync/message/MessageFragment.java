package cn.ralvitor.ecalendar.sync.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.ralvitor.ecalendar.bean.MapMessageBean;
import cn.ralvitor.ecalendar.bean.MapMessageListBean;
import cn.fenvilix.sdk.NetManagerApache;
import cn.ralvitor.ecalendar.sync.MessageAdapter;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.xmlParser.MessageParser;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * The message centre's list: the signed-in account's messages from the server (my_msg), newest
 * first; a tap opens one, a long press deletes it on the server and here.
 */
public class MessageFragment extends Fragment {

	static final String MSG_URL = "https://api.messages.example/api/auth/my_msg?";

	private final Handler handler = new Handler(Looper.getMainLooper());
	MapMessageListBean messages = new MapMessageListBean();
	private MessageCallback callback;
	ListView listView;
	MessageAdapter adapter;

	public void setCallback(MessageCallback callback) {
		this.callback = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		adapter = new MessageAdapter(messages, getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (callback != null) {
					callback.onMessageOpened(messages.list.get(position));
					adapter.notifyDataSetChanged();
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				delete(messages.list.get(position));
				return true;
			}
		});
		loadMessages(true, 1, "");
		return listView;
	}

	/** Loads the first page again. */
	public void reload() {
		loadMessages(true, 1, "");
	}

	private Hashtable<String, String> params(String method) {
		SyncManager syncManager = SyncManager.getInstance(getActivity().getApplicationContext());
		Hashtable<String, String> table = new Hashtable<String, String>();
		table.put("method", method);
		table.put("app_key", "YOUR_APP_KEY");
		table.put("uid", syncManager.getUid());
		table.put("acctk", syncManager.getAcctk());
		table.put("up", "ANDROID");
		table.put("device", syncManager.getDevice());
		return table;
	}

	/** Loads a page of messages (after lastKey) from the server; page 1 replaces the list. */
	public void loadMessages(boolean replace, final int page, String lastKey) {
		if (getActivity() == null) {
			return;
		}
		final Hashtable<String, String> table = params("list");
		table.put("page", String.valueOf(page));
		table.put("last_key", lastKey == null ? "" : lastKey);
		final MessageParser parser = new MessageParser(getActivity().getApplicationContext());
		new Thread() {
			@Override
			public void run() {
				MapMessageListBean loaded = null;
				try {
					loaded = parser.getMsgFromNetwork(null, MSG_URL, table);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final MapMessageListBean result = loaded;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result == null || adapter == null) {
							return;
						}
						if (page <= 1) {
							messages.list.clear();
						}
						messages.list.addAll(result.list);
						messages.page = page;
						adapter.setNewResource(messages);
						adapter.notifyDataSetChanged();
						if (callback != null) {
							int unread = 0;
							for (MapMessageBean bean : messages.list) {
								if (bean.status == 0) {
									unread++;
								}
							}
							callback.onCountChanged(unread);
						}
					}
				});
			}
		}.start();
	}

	/** Deletes a message on the server; it leaves the list once the server agreed. */
	void delete(final MapMessageBean bean) {
		final Hashtable<String, String> table = params("delete");
		table.put("msg_key", bean.message_key);
		final NetManagerApache net = NetManagerApache.getInstance(getActivity());
		new Thread() {
			@Override
			public void run() {
				boolean deleted = false;
				try {
					String result = net.doPostAsString(MSG_URL, table);
					deleted = new JSONObject(result).optInt("status") == 1000;
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (deleted) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							messages.list.remove(bean);
							adapter.notifyDataSetChanged();
						}
					});
				}
			}
		}.start();
	}
}
