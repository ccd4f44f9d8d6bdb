/*
 * Imports the ticked Facebook birthdays when run. It shows the import progress dialog through
 * message 6, then walks the adapter's selection map; for each entry whose value is true it imports
 * that row and appends its facebook_id to the activity's facebookIds. Finally it sends message 2
 * with the imported count in arg1.
 */
package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.bean.gson.BirthdayBean;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class ImportFaceBookSaveTask
  implements Runnable
{
  final ImportFaceBookBirthdayActivity activity;

  ImportFaceBookSaveTask(ImportFaceBookBirthdayActivity paramImportFaceBookBirthdayActivity)
  {
    this.activity = paramImportFaceBookBirthdayActivity;
  }

  @Override
  public final void run()
  {
    this.activity.handler.sendEmptyMessage(6);
    HashMap localHashMap = this.activity.adapter.getSelectionMap();
    ArrayList localArrayList = this.activity.adapter.getBirthdays();
    Iterator localIterator = localHashMap.entrySet().iterator();
    // Fetches the database helper lazily and keeps it on the activity for importBirthday.
    if (this.activity.dbHelper == null)
      this.activity.dbHelper = EventDbHelper.getInstance(this.activity.getApplicationContext());
    // Reset so that only this run's ids are collected; each id is followed by a comma, so two
    // imports leave a value such as "a,b,".
    this.activity.facebookIds = "";
    int i = 0;
    while (true)
    {
      if (!localIterator.hasNext())
      {
        this.activity.handler.obtainMessage(2, i, 0).sendToTarget();
        return;
      }
      // HashMap iteration order is unspecified, so rows are imported and ids appended in map
      // order, not list order.
      Map.Entry localEntry = (Map.Entry)localIterator.next();
      // Select-all then clear-all leaves the keys with false: only ticked entries are imported.
      if (!((Boolean)localEntry.getValue()).booleanValue())
        continue;
      this.activity.appendFacebookId(((BirthdayBean)localArrayList.get(((Integer)localEntry.getKey()).intValue())).facebook_id + ",");
      this.activity.importBirthday((BirthdayBean)localArrayList.get(((Integer)localEntry.getKey()).intValue()));
      i++;
    }
  }
}
