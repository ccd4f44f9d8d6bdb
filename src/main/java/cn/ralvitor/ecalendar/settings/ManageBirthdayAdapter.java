/*
 * Renders the birthday management list with one row per BirthdayBean. Each row shows the name,
 * with an age suffix when the birth year is known, a countdown label taken from jiangeDays, and
 * the precomputed nextString date. ManageBirthdayHandler creates the adapter on the first load and
 * later swaps lists in through setBirthdays.
 */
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

final class ManageBirthdayAdapter extends BaseAdapter
{
  final ManageBirthdayActivity activity;
  private ArrayList<BirthdayBean> birthdays;
  private ManageBirthdayViewHolder viewHolder;

  public ManageBirthdayAdapter(ManageBirthdayActivity activity, ArrayList birthdays)
  {
    this.activity = activity;
    this.birthdays = birthdays;
  }

  @Override
  public final int getCount()
  {
    return this.birthdays.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return this.birthdays.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    // Every row has id 0.
    return 0L;
  }

  public final void setBirthdays(ArrayList<BirthdayBean> birthdays)
  {
    this.birthdays = birthdays;
  }

  public final ArrayList<BirthdayBean> getBirthdays()
  {
    return this.birthdays;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    if (convertView == null)
    {
      convertView = LayoutInflater.from(this.activity).inflate(R.layout.adapter_public_holiday, null);
      this.viewHolder = new ManageBirthdayViewHolder();
      this.viewHolder.nameText = ((TextView)convertView.findViewById(R.id.item_content_text));
      this.viewHolder.jiangeText = ((TextView)convertView.findViewById(R.id.item_days_left_text));
      // Applies the typeface only when the row is inflated; recycled rows keep it.
      this.viewHolder.jiangeText.setTypeface(this.activity.typeface);
      this.viewHolder.nextText = ((TextView)convertView.findViewById(R.id.item_date_text));
      convertView.setTag(this.viewHolder);
    }
    else
    {
      this.viewHolder = ((ManageBirthdayViewHolder)convertView.getTag());
    }
    BirthdayBean birthday = this.birthdays.get(position);
    String nameLine = birthday.name;
    // A year of 0 or less means the birth year is unknown, so no age is shown. Otherwise age is
    // nextYear minus year: 1990 with a nextYear of 2021 gives 31 plus the years-old suffix, and
    // equal years give the born-this-year text.
    if (birthday.year > 0)
    {
      int age = birthday.nextYear - birthday.year;
      if (age == 0)
        nameLine = nameLine + " · " + this.activity.getString(R.string.birthday_born_this_year);
      else
        nameLine = nameLine + " · " + String.valueOf(age) + this.activity.getString(R.string.birthday_years_old_suffix);
    }
    this.viewHolder.nameText.setText(nameLine);
    Resources resources = convertView.getResources();
    // 0 shows the today label and 1 the tomorrow label; any other value fills birthday_in_days
    // with its absolute value, so -3 and 3 both show 3.
    if (birthday.jiangeDays == 0)
      this.viewHolder.jiangeText.setText(resources.getString(R.string.today_label));
    else if (birthday.jiangeDays == 1)
      this.viewHolder.jiangeText.setText(resources.getString(R.string.tomorrow_label));
    else
      this.viewHolder.jiangeText.setText(resources.getString(R.string.birthday_in_days, new Object[] { String.valueOf(Math.abs(birthday.jiangeDays)) }));
    this.viewHolder.nextText.setText(birthday.nextString);
    return convertView;
  }
}
