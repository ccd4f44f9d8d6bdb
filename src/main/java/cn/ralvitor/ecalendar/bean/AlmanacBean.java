/*
 * Holds one day's almanac text fields and the YiList and JiList entries that the yi and ji strings
 * are built from. InitWithNoData fills the text fields with the localized no-data string, getTime
 * formats year, month and day with Chinese date markers, and getYiJi rebuilds yi and ji from the
 * two lists.
 */
package cn.ralvitor.ecalendar.bean;

import android.content.Context;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;

public class AlmanacBean {
    public String date = "";
    public String meiritaisheng = "";
    public String wuxing = "";
    public String chong = "";
    public String pengzubaiji = "";
    public String yi = "";
    public String ji = "";
    public String xingxiu = "";
    public String zhushenfangwei = "";
    public int status = 0;
    public ArrayList<AlmanacYiJiBean> YiList = new ArrayList<AlmanacYiJiBean>();
    public ArrayList<AlmanacYiJiBean> JiList = new ArrayList<AlmanacYiJiBean>();
    public int year = 0;
    public int month = 0;
    public int day = 0;

    /**
     * Only the nine strings change; status, year, month, day and both lists keep their values.
     */
    public void InitWithNoData(Context context) {
        date = context.getResources().getString(R.string.noData);
        meiritaisheng = context.getResources().getString(R.string.noData);
        wuxing = context.getResources().getString(R.string.noData);
        chong = context.getResources().getString(R.string.noData);
        pengzubaiji = context.getResources().getString(R.string.noData);
        yi = context.getResources().getString(R.string.noData);
        ji = context.getResources().getString(R.string.noData);
        xingxiu = context.getResources().getString(R.string.noData);
        zhushenfangwei = context.getResources().getString(R.string.noData);
    }

    public String getTime() {
        return year + "年" + month + "月" + day + "日";
    }

    /**
     * Joins each entry's yj_new and puts a space after every item, so entries "a" and "b" give "a
     * b ". An empty list sets the field to an empty string. Whatever yi and ji held before is
     * overwritten.
     */
    public void getYiJi() {
        int len = YiList.size();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(YiList.get(i).yj_new);
            sb.append(" ");
        }
        yi = sb.toString();

        len = JiList.size();
        // The builder is emptied so the ji text does not start with the yi entries.
        sb.delete(0, sb.length());
        for (int i = 0; i < len; i++) {
            sb.append(JiList.get(i).yj_new);
            sb.append(" ");
        }
        ji = sb.toString();
    }
}
