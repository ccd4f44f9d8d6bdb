/*
 * Resolves user info for a set of uids through three tiers: an in-memory map, the local database,
 * then the network. The database lookup removes each uid it finds from the shared miss list, so
 * the network request asks only for what is still missing. Hits from both tiers are added to the
 * map for later calls. destory recycles every cached bean and drops the singleton.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.UserSearchBean;
import cn.ralvitor.ecalendar.bean.UserSearchListBean;
import cn.ralvitor.ecalendar.xmlParser.SearchUserInfoParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;

public class SearchUserInfoManager {

    /**
     * Created with the context from the first getInstance call; later contexts are ignored until
     * destory clears it.
     */
    private static SearchUserInfoManager instance;
    private Context ctx;
    /**
     * Keyed by the uid's decimal string, as built with "" + uid.
     */
    private HashMap<String, UserSearchBean> usbs_cache = new HashMap<String, UserSearchBean>();
    private SearchUserInfoParser searchUserInfoParser;

    public static SearchUserInfoManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new SearchUserInfoManager(ctx);
        }
        return instance;
    }

    private SearchUserInfoManager(Context ctx) {
        this.ctx = ctx;
        searchUserInfoParser = new SearchUserInfoParser();
    }

    /**
     * The result lists cached hits first, then database hits, then network hits, not the order of
     * params. If the network fails, uids found nowhere are simply absent.
     */
    public UserSearchListBean getUserInfo(long... params) {

        UserSearchListBean uslb = new UserSearchListBean();

        ArrayList<Long> uidList = new ArrayList<Long>();
        for (int i = 0; i < params.length; i++) {
            if (usbs_cache.containsKey("" + params[i])) {
                UserSearchBean usb = usbs_cache.get("" + params[i]);
                uslb.userSearchBeansList.add(usb);
            } else {
                uidList.add(params[i]);
            }
        }

        UserSearchListBean uslbTemp;

        if (uidList.size() != 0) {
            uslbTemp = getUsersInfoFromDB(uidList);
            uslb.userSearchBeansList.addAll(uslbTemp.userSearchBeansList);
        }

        // The database lookup has already removed its hits from uidList, so this check skips the
        // network when every remaining uid was found locally.
        if (uidList.size() != 0) {
            uslbTemp = getUsersInfoFromNet(uidList);
            if (uslbTemp != null) {
                uslb.userSearchBeansList.addAll(uslbTemp.userSearchBeansList);
            }
        }

        return uslb;
    }

    /**
     * Any exception is caught: the method returns whatever the parser produced, or null if the
     * parser itself threw.
     */
    private UserSearchListBean getUsersInfoFromNet(ArrayList<Long> params) {
        UserSearchListBean uslb = null;
        try {
            uslb = searchUserInfoParser.getFromNet(ctx, equipUserIdJson4Net(params));

            for (UserSearchBean bean : uslb.userSearchBeansList) {
                usbs_cache.put("" + bean.uid, bean);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uslb;
    }

    private UserSearchListBean getUsersInfoFromDB(ArrayList<Long> params) {
        UserSearchListBean uslb = searchUserInfoParser.getFromDB(ctx, equipUserIdJson4DB(params));

        for (UserSearchBean bean : uslb.userSearchBeansList) {
            usbs_cache.put("" + bean.uid, bean);
            // Long.valueOf makes this call remove(Object), which removes the first equal uid,
            // rather than remove(int), which would remove by index.
            params.remove(Long.valueOf(bean.uid));
        }
        return uslb;
    }

    /**
     * Formats the uids as a JSON array for the request, for example [12,34].
     */
    private String equipUserIdJson4Net(ArrayList<Long> params) {
        JSONArray array = new JSONArray();
        for (Long param : params) {
            array.put(param);
        }
        return array.toString();
    }

    /**
     * Builds an SQL IN list, for example (12,34). deleteCharAt removes the trailing comma; callers
     * pass only non-empty lists.
     */
    private String equipUserIdJson4DB(ArrayList<Long> params) {
        StringBuffer sb = new StringBuffer();
        sb.append("(");
        for (Long param : params) {
            sb.append(param + ",");
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Recycles each cached bean before clearing the map. Setting instance to null makes the next
     * getInstance build a fresh manager with the context passed then.
     */
    public void destory() {
        HashMap<String, UserSearchBean> usbs = new HashMap<String, UserSearchBean>();
        Iterator iter = usbs_cache.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, UserSearchBean> entry = (Map.Entry<String, UserSearchBean>) iter.next();
            UserSearchBean usb = entry.getValue();
            usb.recyle();
        }
        usbs_cache.clear();
        instance = null;
    }
}
