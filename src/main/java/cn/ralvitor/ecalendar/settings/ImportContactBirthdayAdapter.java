/*
 * Backs the contact-birthday import list: getView draws each BirthdayBean row with its name,
 * birthday text and avatar, and tints the rows whose position is selected. Selection is held in
 * two position-keyed maps that every mutator changes together. selectedPositions drives drawing
 * and counting, while getSelectionMap hands out the other map. After each selection change the
 * adapter updates allSelected and sends the activity's handler message 2002 when every row is
 * selected, or 2001 otherwise.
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
import cn.ralvitor.ecalendar.manager.ImageViewCustom;

import java.util.ArrayList;
import java.util.HashMap;

final class ImportContactBirthdayAdapter extends BaseAdapter
{
  final ImportContactBirthdayActivity activity;
  private ArrayList<BirthdayBean> birthdays;
  /**
   * Holds position → true for each ticked row; deselecting removes the key rather than storing
   * false, so the map's size is the selected count.
   */
  private HashMap<Integer, Boolean> selectedPositions = new HashMap();
  /**
   * Every mutator keeps this in step with selectedPositions; it is the map that callers get from
   * getSelectionMap.
   */
  private HashMap<Integer, Boolean> selectionCopy = new HashMap();
  /**
   * Holds the holder of the row bound most recently; getView reassigns it on each call, so it only
   * means something inside that call.
   */
  private ImportContactViewHolder viewHolder;
  /**
   * Sets which way toggleSelectAll goes next, and records whether selectedPositions covers every
   * row.
   */
  boolean allSelected = false;
  /**
   * While false, selectPosition and deselectItem skip notifyDataSetChanged; toggleSelectAll turns
   * it off for its loop and back on after one refresh of its own.
   */
  private boolean notifyEnabled = true;

  public ImportContactBirthdayAdapter(ImportContactBirthdayActivity paramImportContactBirthdayActivity, ArrayList paramArrayList)
  {
    this.activity = paramImportContactBirthdayActivity;
    this.birthdays = paramArrayList;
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
    // Every row reports id 0, so ids cannot tell rows apart.
    return 0L;
  }

  public final void setBirthdays(ArrayList<BirthdayBean> paramArrayList)
  {
    // Swaps the list without touching the selection maps, which stay keyed by the old positions.
    this.birthdays = paramArrayList;
  }

  public final ArrayList<BirthdayBean> getBirthdays()
  {
    return this.birthdays;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // A new row view is inflated and its children are looked up once; a recycled view brings its
    // holder back through the tag.
    if (paramView == null)
    {
      paramView = LayoutInflater.from(this.activity).inflate(2130903142, null);
      this.viewHolder = new ImportContactViewHolder();
      this.viewHolder.container = ((LinearLayout)paramView.findViewById(2131427991));
      this.viewHolder.avatar = ((ImageViewCustom)paramView.findViewById(2131427992));
      this.viewHolder.nameText = ((TextView)paramView.findViewById(2131427993));
      this.viewHolder.birthdayText = ((TextView)paramView.findViewById(2131427994));
      this.viewHolder.checkIcon = ((ImageView)paramView.findViewById(2131427995));
      paramView.setTag(this.viewHolder);
    }
    else
    {
      this.viewHolder = ((ImportContactViewHolder)paramView.getTag());
    }
    this.viewHolder.checkIcon.setVisibility(0);
    // Each branch sets both the check drawable and the row background, so a recycled row never
    // keeps the look of the position it showed before.
    if ((this.selectedPositions.get(Integer.valueOf(paramInt)) != null) && (((Boolean)this.selectedPositions.get(Integer.valueOf(paramInt))).booleanValue()))
    {
      this.viewHolder.checkIcon.setBackgroundResource(2130838268);
      this.viewHolder.container.setBackgroundColor(this.activity.getResources().getColor(2131361924));
    }
    else
    {
      this.viewHolder.checkIcon.setBackgroundResource(2130838265);
      this.viewHolder.container.setBackgroundResource(2130838053);
    }
    BirthdayBean localBirthdayBean = (BirthdayBean)this.birthdays.get(paramInt);
    this.viewHolder.nameText.setText(localBirthdayBean.name);
    this.viewHolder.birthdayText.setText(localBirthdayBean.birthday);
    this.viewHolder.avatar.setCircleShape();
    // A row without a bitmap falls back to a fixed drawable; because an image is set in both
    // cases, nothing is left over from a recycled row.
    if (localBirthdayBean.iconBitmap != null)
    {
      this.viewHolder.avatar.setImageBitmap(localBirthdayBean.iconBitmap);
    }
    else
    {
      this.viewHolder.avatar.setImageResource(2130837517);
    }
    return paramView;
  }

  /**
   * Selecting an already selected position leaves the size unchanged. Example with 3 rows: once
   * positions 0, 1 and 2 are in the map its size is 3, so allSelected becomes true and 2002 is
   * sent; any fewer sends 2001.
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

  /**
   * A missing key counts as unselected.
   */
  public final boolean isSelected(int paramInt)
  {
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
    // Counting keys gives the number of selected rows because only true values are ever stored.
    return this.selectedPositions.keySet().size();
  }

  /**
   * Removing a position that was not selected does no harm and still sends 2001 or 2002. With zero
   * rows, an empty map matches the count of 0, so the adapter reports every row selected.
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
   * Refreshes the list and resets the select-all state to 2001, whatever was selected before.
   */
  public final void clearSelection()
  {
    this.selectionCopy.clear();
    this.selectedPositions.clear();
    notifyDataSetChanged();
    this.allSelected = false;
    this.activity.handler.sendEmptyMessage(2001);
  }

  /**
   * Selects or removes every position from 0 to getCount() - 1 in both maps, so a row count of zero
   * leaves them untouched.
   */
  public final void toggleSelectAll()
  {
    // If allSelected is false, every row is added; if it is true, every row is removed. The flag
    // then flips to match.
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
        this.selectedPositions.put(Integer.valueOf(i), Boolean.valueOf(true));
        this.selectionCopy.put(Integer.valueOf(i), Boolean.valueOf(true));
      }
      else
      {
        this.selectedPositions.remove(Integer.valueOf(i));
        this.selectionCopy.remove(Integer.valueOf(i));
      }
    }
    // Refreshes once for the whole loop rather than once per row.
    notifyDataSetChanged();
    this.notifyEnabled = true;
    this.allSelected = bool;
    this.activity.handler.sendEmptyMessage(bool ? 2002 : 2001);
  }
}
