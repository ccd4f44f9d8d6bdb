/*
 * Describes one calendar day through its normal and Chinese calendar fields, together with the
 * day's festivals and events. Events are added through addOneBean2oneDayAllData, which clones each
 * one and stamps the clone with this day's date fields; sort orders such a list using
 * Mycomparator. getFestivalShortStringAndType picks one festival from festivalList by sub_catId
 * priority. getGroupMarkNumByCatid is a static table that maps a catid to a number.
 */
package cn.ralvitor.ecalendar.bean;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

public class CnDayBean {
    public int normalYear = 0;
    public int normalMonth = 0;
    public int normalDate = 0;
    public String week = "";
    public int weekOfYear;
    public int weekPosition = 0;
    public int chinaYear = 0;
    public int chinaMonth = 0;
    public int chinaDate = 0;
    public String chinaYear_str = "";
    public String chinaMonth_str = "";
    public String chinaDate_str = "";
    public String chinaYear_cyl = "";
    public String chinaMonth_cyl = "";
    public String chinaDate_cyl = "";
    public int chinaYear_cyl_int;
    public int chinaMonth_cyl_int;
    public int chinaDate_cyl_int;
    public boolean isLeapMonth = false;
    public String animal = "";
    public String jieQi = "";
    public String jiuOrFu = "";
    public String jiuOrFu_days = "";
    public int openFestivalFlag = 0;
    public ArrayList<JSONObject> festivalList = null;
    public int eventNum = 0;
    public String showChinaDate_str = "";
    /**
     * Default colour is mid grey, RGB 136, 136, 136.
     */
    public int color_int = Color.rgb(136, 136, 136);
    public int weathIconId = -1;
    public ArrayList<EcalendarLightBean> oneDayAllData = new ArrayList<EcalendarLightBean>();

    public String yi = "";// 宜
    public String ji = "";// 忌

    /**
     * The context is not used. All fields keep their initializers, and festivalList stays null
     * until it is assigned.
     */
    public CnDayBean(Context context) {

    }


    /**
     * 复制传入的实体，填入当天的日期属性后加入 oneDayAllData
     *
     * @param oneBean：传进来的实体
     */
    public void addOneBean2oneDayAllData(EcalendarLightBean oneBean) {
        // The date fields are written onto the object that clone returns, not onto oneBean, and
        // that object is what gets added.
        EcalendarLightBean newBean = (EcalendarLightBean) oneBean.clone();
        newBean.cnb_normalYear = normalYear;
        newBean.cnb_normalMonth = normalMonth;
        newBean.cnb_normalDate = normalDate;
        newBean.cnb_chinaYear_cyl_str = chinaYear_cyl;
        newBean.cnb_chinaMonth_str = chinaMonth_str;
        newBean.nongli_date = chinaDate_str;
        oneDayAllData.add(newBean);
    }

    // 按优先级取节日：999 优先，其次 1003/1004/1005，最后 998
    public JSONObject getFestivalShortStringAndType() {
        JSONObject json = null;
        if (null == festivalList || festivalList.size() <= 0) {
        } else {
            int position_999 = -1;
            int position_998 = -1;
            int position_not999and998 = -1;
            // Only the first index of each priority class is recorded. An entry whose sub_catId is
            // missing or not an int throws inside the loop and is skipped.
            for (int i = 0; i < festivalList.size(); i++) {
                try {
                    int type = festivalList.get(i).getInt("sub_catId");
                    if (type == 999 && position_999 == -1) {
                        position_999 = i;
                        continue;
                    }
                    if ((type == 1003 || type == 1004 || type == 1005) && position_not999and998 == -1) {
                        position_not999and998 = i;
                        continue;
                    }
                    if (type == 998 && position_998 == -1) {
                        position_998 = i;
                        continue;
                    }
                } catch (Exception e) {
                }
            }
            // Example: types 998, 1004 and 999 at indexes 0, 1 and 2 return the entry at 2, while
            // types 998 and 1004 return the entry at 1. No matching type, a null list or an empty
            // list gives null.
            if (position_999 != -1) {
                json = festivalList.get(position_999);
            } else if (position_not999and998 != -1) {
                json = festivalList.get(position_not999and998);
            } else if (position_998 != -1) {
                json = festivalList.get(position_998);
            }
        }
        return json;
    }

    /**
     * The list must not be null; it is sorted in place.
     */
    public void sort(ArrayList<EcalendarLightBean> eventBeanList) {
        if (eventBeanList.size() > 0) {
            Mycomparator comp = new Mycomparator();
            Collections.sort(eventBeanList, comp);
        }
    }

    /**
     * Maps catid 1 to 4, 3 to 1 and 4 to 3; catid 2, 5 and every other value give 0.
     */
    public static int getGroupMarkNumByCatid(int catid) {
        int num = 0;
        switch (catid) {
            case 1:
                num = 4;
                break;
            case 2:
                num = 0;
                break;
            case 3:
                num = 1;
                break;
            case 4:
                num = 3;
                break;
            case 5:
                num = 0;
                break;
            default:
                break;
        }
        return num;
    }

    /**
     * The rules are checked in turn. lineType 1 entries go after all others, all-day tasks come
     * before timed ones, and cycle 6 entries go after the other entries. The rest sort by start
     * time.
     */
    class Mycomparator implements Comparator<EcalendarLightBean> {
        @Override
        public int compare(EcalendarLightBean object1, EcalendarLightBean object2) {
            int ret;
            // Two lineType 1 entries compare equal, and Collections.sort is stable, so they keep
            // their input order.
            if (object1.lineType == 1 || object2.lineType == 1) {
                if (object1.lineType == 1 && object2.lineType == 1) {
                    ret = 0;
                } else if (object1.lineType != 1) {
                    ret = -1;
                } else {
                    ret = 1;
                }
            } else if (!object1.isAlldayTask && object2.isAlldayTask) {
                ret = 1;
            } else if (object1.isAlldayTask && !object2.isAlldayTask) {
                ret = -1;
            } else if (object1.cycle == 6 && object2.cycle != 6) {
                ret = 1;
            } else if (object2.cycle == 6 && object1.cycle != 6) {
                ret = -1;
            } else if (object2.cycle == 6 && object1.cycle == 6) {
                ret = 0;
            } else {
                // Start time is shour * 60 + sminute. For example, 9:30 gives 570 and 10:00 gives
                // 600, so the 9:30 entry sorts first.
                int sTime1 = object1.shour * 60 +  object1.sminute;
                int sTime2 =  object2.shour * 60 +  object2.sminute;
                ret = sTime1 < sTime2 ? -1 : (sTime1 > sTime2 ? 1 : 0);
            }
            return ret;
        }
    }
}
