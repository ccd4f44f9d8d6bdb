/*
 * Backs the Facebook birthday import list. Each BirthdayBean is drawn with its name, a date
 * formatted from its year, month and date fields, and an avatar loaded from its icon. Selection
 * lives in two position-keyed maps that every mutator changes together. selectedPositions drives
 * drawing and counting, and getSelectionMap hands the other map to ImportFaceBookSaveTask, which
 * imports the entries whose value is true. selectPosition, deselectItem and toggleSelectAll report
 * through ImportFaceBookHandler: message 2002 when every row is selected, which switches the
 * select-all icon to the ticked-row drawable, and 2001 otherwise.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.gson.BirthdayBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.common.SettingsManager;

import java.util.ArrayList;
import java.util.HashMap;

final class ImportFaceBookAdapter extends BaseAdapter
{
  final ImportFaceBookBirthdayActivity activity;
  private ArrayList<BirthdayBean> birthdays;
  /**
   * Holds position → true for each ticked row; entries are removed on deselect, so the size equals
   * the selected count.
   */
  private HashMap<Integer, Boolean> selectedPositions = new HashMap();
  /**
   * Kept in step with selectedPositions; ImportFaceBookSaveTask reads this map to decide which
   * rows to import.
   */
  private HashMap<Integer, Boolean> selectionCopy = new HashMap();
  /**
   * Obtained once from SettingsManager.getInstance and used by getView to load avatars.
   */
  private SettingsManager imageLoader;
  private ImportFaceBookViewHolder viewHolder;
  /**
   * Sets the direction of the next toggleSelectAll.
   */
  boolean allSelected = false;
  /**
   * While false, selectPosition and deselectItem skip their own notifyDataSetChanged.
   */
  private boolean notifyEnabled = true;

  public ImportFaceBookAdapter(ImportFaceBookBirthdayActivity paramImportFaceBookBirthdayActivity, ArrayList paramArrayList)
  {
    this.activity = paramImportFaceBookBirthdayActivity;
    this.birthdays = paramArrayList;
    this.imageLoader = SettingsManager.getInstance(paramImportFaceBookBirthdayActivity);
  }

  @Override
  public final int getCount()
  {
    return this.birthdays.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    return this.birthdays.get(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    // Every row has id 0.
    return 0L;
  }

  public final void setBirthdays(ArrayList<BirthdayBean> paramArrayList)
  {
    // Leaves both selection maps keyed by the positions of the previous list.
    this.birthdays = paramArrayList;
  }

  public final ArrayList<BirthdayBean> getBirthdays()
  {
    return this.birthdays;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // Inflates the row and looks up its children once; recycled views restore their holder from
    // the tag.
    if (paramView == null)
    {
      paramView = LayoutInflater.from(this.activity).inflate(2130903142, null);
      this.viewHolder = new ImportFaceBookViewHolder();
      this.viewHolder.container = ((LinearLayout)paramView.findViewById(2131427991));
      this.viewHolder.avatar = ((ImageViewCustom)paramView.findViewById(2131427992));
      this.viewHolder.nameText = ((TextView)paramView.findViewById(2131427993));
      this.viewHolder.birthdayText = ((TextView)paramView.findViewById(2131427994));
      this.viewHolder.checkIcon = ((ImageView)paramView.findViewById(2131427995));
      paramView.setTag(this.viewHolder);
    }
    else
    {
      this.viewHolder = ((ImportFaceBookViewHolder)paramView.getTag());
    }
    this.viewHolder.checkIcon.setVisibility(0);
    // Both branches set the background and the check image, so a recycled row never shows the
    // previous position's state.
    if ((this.selectedPositions.get(Integer.valueOf(paramInt)) != null) && (((Boolean)this.selectedPositions.get(Integer.valueOf(paramInt))).booleanValue()))
    {
      this.viewHolder.container.setBackgroundColor(this.activity.getResources().getColor(2131361924));
      this.viewHolder.checkIcon.setImageResource(2130838268);
    }
    else
    {
      this.viewHolder.container.setBackgroundResource(2130838053);
      this.viewHolder.checkIcon.setImageResource(2130838265);
    }
    BirthdayBean localBirthdayBean = (BirthdayBean)this.birthdays.get(paramInt);
    this.viewHolder.nameText.setText(localBirthdayBean.name);
    // The row's year, month and date fields go to CalendarUtils.formatDate together with the three
    // fixed booleans.
    this.viewHolder.birthdayText.setText(CalendarUtils.formatDate(this.activity, false, true, true, localBirthdayBean.year, localBirthdayBean.month, localBirthdayBean.date));
    this.viewHolder.avatar.setCircleShape();
    // Loads the row's icon into the avatar, passing activity.defaultIcon along with it.
    this.imageLoader.loadImage(this.viewHolder.avatar, localBirthdayBean.icon, this.activity.defaultIcon);
    return paramView;
  }

  /**
   * A repeated select leaves the size unchanged. With 4 rows and positions 0 to 3 selected, the
   * size equals 4, so 2002 is sent; otherwise 2001 is sent.
   */
  public final void selectPosition(int paramInt)
  {
    this.selectedPositions.put(Integer.valueOf(paramInt), Boolean.valueOf(true));
    this.selectionCopy.put(Integer.valueOf(paramInt), Boolean.valueOf(true));
    if (this.selectedPositions.size() == getCount())
    {
      this.allSelected = true;
      this.activity.handler.sendEmptyMessage(2002);
    }
    else
    {
      this.allSelected = false;
      this.activity.handler.sendEmptyMessage(2001);
    }
    if (this.notifyEnabled)
    {
      notifyDataSetChanged();
      return;
    }
  }

  public final boolean isSelected(int paramInt)
  {
    // A missing key counts as unselected.
    Boolean localBoolean = (Boolean)this.selectedPositions.get(Integer.valueOf(paramInt));
    if (localBoolean == null)
      return false;
    return localBoolean.booleanValue();
  }

  public final HashMap<Integer, Boolean> getSelectionMap()
  {
    return this.selectionCopy;
  }

  public final int getSelectedCount()
  {
    // Counting keys works because only true values are ever stored.
    return this.selectedPositions.keySet().size();
  }

  /**
   * Removing an absent position changes nothing but still sends 2001 or 2002. With zero rows, the
   * empty map's size of 0 matches the count.
   */
  public final void deselectItem(int paramInt)
  {
    this.selectedPositions.remove(Integer.valueOf(paramInt));
    this.selectionCopy.remove(Integer.valueOf(paramInt));
    if (this.selectedPositions.size() == getCount())
    {
      this.allSelected = true;
      this.activity.handler.sendEmptyMessage(2002);
    }
    else
    {
      this.allSelected = false;
      this.activity.handler.sendEmptyMessage(2001);
    }
    if (this.notifyEnabled)
    {
      notifyDataSetChanged();
      return;
    }
  }

  /**
   * Leaves allSelected unchanged, so the next toggleSelectAll still branches on its earlier value;
   * ImportFaceBookHandler calls this after an import finishes.
   */
  public final void clearSelection()
  {
    this.selectionCopy.clear();
    this.selectedPositions.clear();
    notifyDataSetChanged();
    this.activity.handler.sendEmptyMessage(2001);
  }

  /**
   * Fills or empties both maps directly for positions 0 to getCount() - 1, so selectPosition's own notify and
   * message are not triggered per row.
   */
  public final void toggleSelectAll()
  {
    // Adds every position when allSelected is false and removes every one when it is true.
    int i = 0;
    this.notifyEnabled = false;
    boolean bool;
    if (!this.allSelected)
      bool = true;
    else
      bool = false;
    for (; i < getCount(); i++)
    {
      if (bool)
      {
        this.selectedPositions.put(Integer.valueOf(i), Boolean.valueOf(bool));
        this.selectionCopy.put(Integer.valueOf(i), Boolean.valueOf(bool));
      }
      else
      {
        this.selectedPositions.remove(Integer.valueOf(i));
        this.selectionCopy.remove(Integer.valueOf(i));
      }
    }
    // Sets the flag before the refresh and the message, so both see the new state.
    this.allSelected = bool;
    notifyDataSetChanged();
    this.activity.handler.sendEmptyMessage(bool ? 2002 : 2001);
    this.notifyEnabled = true;
  }
}
