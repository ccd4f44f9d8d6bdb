package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.DBManager;

/**
 * Reads one stored item as a table row bean, and the category (group) it is in.
 */
public class DetailsDataGetter {
    private final Context context;
    private final int id;
    private final boolean isLocal;
    private EcalendarTableDataBean data;

    public DetailsDataGetter(Context context, int id, boolean isLocal) {
        this.context = context;
        this.id = id;
        this.isLocal = isLocal;
    }

    /** The item, or an empty bean (id -1) when there is none. */
    public EcalendarTableDataBean getData() {
        if (data == null) {
            data = new EcalendarTableDataBean();
            Cursor c = DBManager.open(context).getOneDataFromEcalendarTableData(id);
            if (c != null) {
                if (c.moveToFirst()) {
                    data.id = c.getInt(c.getColumnIndex("id"));
                    data.sid = c.getString(c.getColumnIndex("sid"));
                    data.flag = c.getInt(c.getColumnIndex("flag"));
                    data.isSyn = c.getInt(c.getColumnIndex("isSyn"));
                    data.tx = c.getLong(c.getColumnIndex("tx"));
                    data.lineType = c.getInt(c.getColumnIndex("lineType"));
                    data.title = c.getString(c.getColumnIndex("title"));
                    data.note = c.getString(c.getColumnIndex("note"));
                    data.catId = c.getInt(c.getColumnIndex("catId"));
                    data.isRing = c.getInt(c.getColumnIndex("isRing"));
                    data.ring = c.getString(c.getColumnIndex("ring"));
                    data.isNormal = c.getInt(c.getColumnIndex("isNormal"));
                    data.syear = c.getInt(c.getColumnIndex("syear"));
                    data.smonth = c.getInt(c.getColumnIndex("smonth"));
                    data.sdate = c.getInt(c.getColumnIndex("sdate"));
                    data.shour = c.getInt(c.getColumnIndex("shour"));
                    data.sminute = c.getInt(c.getColumnIndex("sminute"));
                    data.nyear = c.getInt(c.getColumnIndex("nyear"));
                    data.nmonth = c.getInt(c.getColumnIndex("nmonth"));
                    data.ndate = c.getInt(c.getColumnIndex("ndate"));
                    data.nhour = c.getInt(c.getColumnIndex("nhour"));
                    data.nminute = c.getInt(c.getColumnIndex("nminute"));
                    data.advance = c.getLong(c.getColumnIndex("advance"));
                    data.cycle = c.getInt(c.getColumnIndex("cycle"));
                    data.cycleWeek = c.getInt(c.getColumnIndex("cycleweek"));
                    data.data = c.getString(c.getColumnIndex("data"));
                    data.otherData = c.getString(c.getColumnIndex("otherData"));
                    data.time = c.getLong(c.getColumnIndex("time"));
                    data.sub_catId = c.getInt(c.getColumnIndex("sub_catid"));
                }
                c.close();
            }
        }
        return data;
    }

    /** The category the item is in; an empty group when it has none. */
    public EcalendarNoteBookGroupBean getDataGroupBean() {
        EcalendarNoteBookGroupBean group = new EcalendarNoteBookGroupBean();
        Cursor c = DBManager.open(context).getOneNoteBookGroupById(getData().catId);
        if (c != null) {
            if (c.moveToFirst()) {
                group.id = c.getInt(c.getColumnIndex("id"));
                group.sid = c.getString(c.getColumnIndex("sid"));
                group.flag = c.getInt(c.getColumnIndex("flag"));
                group.labelName = c.getString(c.getColumnIndex("labelName"));
                group.image = c.getString(c.getColumnIndex("image"));
                group.type = c.getInt(c.getColumnIndex("type"));
                group.data = c.getString(c.getColumnIndex("data"));
            }
            c.close();
        }
        return group;
    }
}
