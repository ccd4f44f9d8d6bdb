/*
 * Handles long presses in the notebook group list. It opens a menu dialog for user groups and
 * shows a toast for rows that cannot be edited. Entries with id -32 or -33, which
 * NoteBookMessageHandler adds for the system calendar and system tasks, are refused at any
 * position. The leading built-in rows are refused by position. The chosen menu entry is handled by
 * NoteBookMenuItemListener, which gets the item, its position and the dialog.
 */
package cn.ralvitor.ecalendar.group;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.NoteBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.notebook.ListDialog;

final class NoteBookLongClickListener implements AdapterView.OnItemLongClickListener
{
    final NoteBookGroupActivity activity;

    NoteBookLongClickListener(NoteBookGroupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        NoteBean item = (NoteBean)activity.groupList.get(position);
        if (item.id == -32 || item.id == -33)
        {
            CalendarUtils.showToast((Context) activity.activityContext, activity.getResources().getString(2131230916));
            return true;
        }
        // Outside select mode the list starts with the all-groups and default entries, so
        // positions 0 and 1 are refused and 2 is the first user group. In select mode only the
        // default entry leads, so only 0 is refused.
        int minPosition = activity.isSelectMode ? 0 : 1;
        if (position <= minPosition)
        {
            CalendarUtils.showToast((Context) activity.activityContext, activity.getResources().getString(2131230916));
        }
        else
        {
            ListDialog menuDialog = new ListDialog(activity.activityContext);
            String[] array = activity.activityContext.getResources().getStringArray(2131165201);
            menuDialog.setStrings(array, new NoteBookMenuItemListener(this, item, position, menuDialog));
            menuDialog.setOnKeyListener(new NoteBookMenuKeyListener(this, menuDialog));
            menuDialog.show();
        }
        // Returns true on every branch so the press is consumed.
        return true;
    }
}
