/*
 * Lifecycle calls a search view receives: first load, full reload, teardown.
 */
package cn.ralvitor.ecalendar.tools.search;

public interface ViewMethod {
    void initData();

    void reloadData();

    void destoryView();
}
