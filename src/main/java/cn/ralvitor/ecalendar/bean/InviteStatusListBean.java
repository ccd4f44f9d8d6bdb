/*
 * Holds the reply statuses for a list of invitees and reports the current user's own reply.
 * beanToString writes list as a JSON array of InviteStatusBean objects. hasRespByMyself reads only
 * tmpMap, which starts null and must be filled by the caller, keyed by the UID that SynPreferences
 * returns.
 */
package cn.ralvitor.ecalendar.bean;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.sync.SynPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class InviteStatusListBean extends BaseBean {
	public String inviterUid = "";
	public HashMap<String, Integer> tmpMap = null;
	public List<InviteStatusBean> list = new ArrayList<InviteStatusBean>();

	public String beanToString() {
		JSONArray ja = new JSONArray();
		for (InviteStatusBean bean : list) {
			ja.put(bean.beanToJSONObject());
		}
		return ja.toString();
	}

	/**
	 * Every branch ends up looking up the current UID in tmpMap, so the result is that entry's
	 * value. It is -1 when tmpMap is null or has no such key. A key mapped to null fails on
	 * unboxing before assignment, is caught, and also yields -1.
	 */
	public int hasRespByMyself(Context mContext) {
		String myUid = SynPreferences.getInstance(mContext).getUID();
		int status = -1;
		try {
			if (tmpMap != null) {
				if (TextUtils.isEmpty(inviterUid)) {
					if (tmpMap.containsKey(myUid)) {
						status = tmpMap.get(myUid);
					}
				} else {
					if (inviterUid.equals(myUid)) {
						if (tmpMap.containsKey(inviterUid)) {
							status = tmpMap.get(myUid);
						}
					} else if (tmpMap.containsKey(myUid)) {
						status = tmpMap.get(myUid);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}
}
