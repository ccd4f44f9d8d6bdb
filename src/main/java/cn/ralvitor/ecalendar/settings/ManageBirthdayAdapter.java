package cn.ralvitor.ecalendar.settings;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.gson.BirthdayBean;
import im.ecloud.ecalendar.R;

import java.util.ArrayList;

/**
 * Shows each birthday with the age it will reach and the days until it.
 */
final class ManageBirthdayAdapter extends BaseAdapter
{
  final ManageBirthdayActivity activity;
  private ArrayList<BirthdayBean> birthdays;
  private ManageBirthdayViewHolder viewHolder;

  public ManageBirthdayAdapter(ManageBirthdayActivity paramManageBirthdayActivity, ArrayList paramArrayList)
  {
    this.activity = paramManageBirthdayActivity;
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
    return 0L;
  }

  public final void setBirthdays(ArrayList<BirthdayBean> paramArrayList)
  {
    this.birthdays = paramArrayList;
  }

  public final ArrayList<BirthdayBean> getBirthdays()
  {
    return this.birthdays;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    if (paramView == null)
    {
      paramView = LayoutInflater.from(this.activity).inflate(R.layout.adapter_public_holiday, null);
      this.viewHolder = new ManageBirthdayViewHolder();
      this.viewHolder.nameText = ((TextView)paramView.findViewById(2131427811));
      this.viewHolder.jiangeText = ((TextView)paramView.findViewById(2131427933));
      // The typeface is set only when the row is inflated; recycled rows keep it.
      this.viewHolder.jiangeText.setTypeface(this.activity.typeface);
      this.viewHolder.nextText = ((TextView)paramView.findViewById(2131427925));
      paramView.setTag(this.viewHolder);
    }
    else
    {
      this.viewHolder = ((ManageBirthdayViewHolder)paramView.getTag());
    }
    BirthdayBean localBirthdayBean = this.birthdays.get(paramInt);
    String str = localBirthdayBean.name;
    // Year 0 or below means no birth year, so the age part is left off.
    if (localBirthdayBean.year > 0)
    {
      // The age being reached, e.g. nextYear 2025 - year 1990 = 35. Zero uses its own string
      // instead of a number.
      int i = localBirthdayBean.nextYear - localBirthdayBean.year;
      if (i == 0)
        str = str + " · " + this.activity.getString(2131230842);
      else
        str = str + " · " + String.valueOf(i) + this.activity.getString(2131230890);
    }
    this.viewHolder.nameText.setText(str);
    Resources localResources = paramView.getResources();
    // 0 and 1 days have fixed strings. Other values are shown without their sign, so -3 and 3 both
    // show 3.
    if (localBirthdayBean.jiangeDays == 0)
      this.viewHolder.jiangeText.setText(localResources.getString(2131231187));
    else if (localBirthdayBean.jiangeDays == 1)
      this.viewHolder.jiangeText.setText(localResources.getString(2131231194));
    else
      this.viewHolder.jiangeText.setText(localResources.getString(2131231837, new Object[] { String.valueOf(Math.abs(localBirthdayBean.jiangeDays)) }));
    this.viewHolder.nextText.setText(localBirthdayBean.nextString);
    return paramView;
  }
}
