/*
 * Integer codes 0 to 8 for list item view types, plus TYPE_MAX_COUNT set to 10.
 */
package cn.ralvitor.ecalendar.today;

public interface ItemConstant {
    int TYPE_MAX_COUNT=10;
    int TYPE_NOTE_VIEW=0;
    int TYPE_COMMON_VIEW=1;
    int TYPE_ADDDATA_VIEW=2;
    int TYPE_DATE_VIEW=3;
    int TYPE_TIME_VIEW=4;
    int TYPE_NOWTIME_VIEW=5;
    int TYPE_TODO_VIEW=6;
    int TYPE_TODO_NOTDONE_VIEW=7;
    int TYPE_EVENT_VIEW=8;

}
