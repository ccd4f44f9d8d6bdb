/*
 * Public holder for a search result: error text, a count and a SearchBean list, all starting empty
 * or zero.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

public class SearchListBean {

    public String errors = "";
    public int count = 0;
    public ArrayList<SearchBean> list = new ArrayList<SearchBean>();

    public SearchListBean() {

    }

}
