/*
 * Row model for the category list: a notebook group bean plus system-calendar fields, a selection
 * flag and an editability flag.
 */
package cn.ralvitor.ecalendar.tools.wheel;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;

class CategoryDialogBean extends EcalendarNoteBookGroupBean {
    public String displayName = "";
    public long systemid;
    public String ownerAccount = "";
    public int color;
    public boolean selected = false;
    public boolean isSystemCalendar = false;
    public boolean isSystemCalendarCanEdit = false;

}
