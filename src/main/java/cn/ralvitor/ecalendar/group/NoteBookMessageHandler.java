/*
 * Applies notebook group data on the UI thread and does nothing once activity.isRunning is false.
 * Message 1 rebuilds groupList from fixed entries plus the user groups in msg.obj, and message 3
 * merges in the system calendars that NoteBookQueryCallback collected. Message 2 loads a file
 * bitmap into a row image, and 2000 shows a toast. groupList is shared with the adapter, which is
 * built on first use and afterwards only told that the data changed.
 */
package cn.ralvitor.ecalendar.group;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.bean.NoteBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;

import java.util.ArrayList;

final class NoteBookMessageHandler extends Handler
{
    final NoteBookGroupActivity activity;

    NoteBookMessageHandler(NoteBookGroupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void handleMessage(Message msg)
    {
        if (activity.isRunning)
        {
            switch (msg.what)
            {
                case 1:
                {
                    activity.groupList.clear();
                    // The returned helper is discarded; the counts below use static calls.
                    EventDbHelper.getInstance(activity);
                    if(!activity.isSelectMode)
                    {
                        NoteBean allGroup = new NoteBean();
                        allGroup.id = -2;
                        allGroup.image = "";
                        allGroup.name = activity.getResources().getString(2131230747);
                        allGroup.count = EventDbHelper.countByGroup(allGroup.id, activity.groupType);
                        activity.groupList.add(allGroup);
                    }

                    // Resulting order outside select mode for TASK: all (-2), default (-1), user
                    // groups, system calendar (-32), system tasks (-33). In select mode it is
                    // default followed by user groups only. NoteBookLongClickListener's position
                    // limits depend on this order.
                    NoteBean defaultGroup = new NoteBean();
                    defaultGroup.id = -1;
                    defaultGroup.image = "";
                    defaultGroup.name = activity.getResources().getString(2131230848);
                    defaultGroup.count = EventDbHelper.countByGroup(defaultGroup.id, activity.groupType);
                    activity.groupList.add(defaultGroup);

                    // A null msg.obj leaves only the built-in entries.
                    ArrayList<NoteBean> gArray = (ArrayList<NoteBean>)msg.obj;
                    if (gArray != null)
                    {
                        activity.groupList.addAll(gArray);
                    }

                    if(!activity.isSelectMode && activity.groupType.equals("TASK"))
                    {
                        NoteBean sysCalendarGroup = new NoteBean();
                        sysCalendarGroup.id = -32;
                        sysCalendarGroup.image = "";
                        sysCalendarGroup.name = activity.getResources().getString(2131230943);
                        // count -1 marks an entry shown without a count; system calendars from
                        // NoteBookQueryCallback use the same value.
                        sysCalendarGroup.count = -1;
                        activity.groupList.add(sysCalendarGroup);

                        NoteBean systemTasks = new NoteBean();
                        systemTasks.id = -33;
                        systemTasks.image = "";
                        systemTasks.name = activity.getResources().getString(2131231114);
                        systemTasks.count = EventDbHelper.countByGroup(systemTasks.id, activity.groupType);
                        activity.groupList.add(systemTasks);
                    }
                    
                    if(activity.adapter == null)
                    {
                        activity.adapter = new NoteBookGroupAdapter(activity, activity);
                        activity.listView.setAdapter(activity.adapter);
                    }
                    else
                    {
                        activity.adapter.notifyDataSetChanged();
                    }
                    break;
                }
                case 2:
                {
                    // msg.obj reads as "tag&path": the text before the first & finds the ImageView
                    // by tag, and the next segment is the file to decode.
                    String str = msg.obj.toString();
                    String[] arr = str.split("&");
                    ImageView iv = (ImageView)activity.listView.findViewWithTag(arr[0]);
                    // Rows not currently attached to the list view are not found, and the message
                    // is dropped.
                    if (iv != null)
                    {
                        // The activity holds one decoded bitmap at a time. The previous one is
                        // recycled before the next file is decoded when this row is the one showing it.
                        if (activity.bitmap != null && iv.getDrawable() instanceof BitmapDrawable
                                && ((BitmapDrawable) iv.getDrawable()).getBitmap() == activity.bitmap)
                        {
                            iv.setImageDrawable(null);
                            activity.bitmap.recycle();
                            activity.bitmap = null;
                        }
                        // decodeFile returns null for a file it cannot decode, which leaves the
                        // image empty.
                        activity.bitmap = BitmapFactory.decodeFile(arr[1]);
                        iv.setImageBitmap(activity.bitmap);
                    }
                    break;
                }
                case 2000:
                    CalendarUtils.showToast((Context) activity, activity.getResources().getString(2131231286));
                    break;
                case 3:
                    // The current system calendar entries are removed first. They are added back,
                    // after all other entries, only in select mode for TASK groups.
                    activity.groupList.removeAll(activity.systemCalendars);
                    if(activity.isSelectMode && activity.groupType.equals("TASK"))
                    {
                        if (activity.systemCalendars != null && activity.systemCalendars.size() > 0)
                        {
                            activity.groupList.addAll(activity.systemCalendars);
                        }
                    }
                    if (activity.adapter == null)
                    {
                        activity.adapter = new NoteBookGroupAdapter(activity, activity);
                        activity.listView.setAdapter(activity.adapter);
                    }
                    else
                    {
                        activity.adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
}
