/*
 * Shows a drop-down popup with a note's date, weekday, time, city and weather, and lets the user
 * change the note's date and time in picker dialogs. The full constructor inflates the layout,
 * shows the popup at once under the given view and fills the labels from the note bean. The
 * pickers edit that bean in place, and setContentBean is run again after each change. A date
 * change also starts a background weather lookup; it writes into the bean and posts message 1 to a
 * handler that updates the weather label. It then notifies any DateChangeListener.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.tools.wheel.CalendarDatePickerDialogNew;
import cn.ralvitor.ecalendar.xmlParser.WeatherParser;

import im.ecloud.ecalendar.R;

import java.util.Calendar;

public class MyInfoPopWindow {
	private LayoutInflater inflater;
	private LinearLayout layout_time, layout_hourMin, ll_catname;
	private TextView tv_date, tv_week, tv_city, tv_day_type, tv_time,
			tv_catname;
	private ImageView arrow_grey_2;
	private String[] xingqi;
	private CalendarDatePickerDialogNew datePicker;
	private Activity ctx;
	private MyPreferences preferences;
	/**
	 * The bean that the pickers and the weather thread edit in place; setContentBean needs smonth
	 * in 1..12 and a non-null weather string.
	 */
	private EcalendarTableNoteBook nb = null;
	private String cityName = "";
	/**
	 * When false, setContentBean disables the date row so its picker cannot be opened.
	 */
	private boolean groupIsCanClick = true;

	public MyInfoPopWindow(View attchView, Activity context,
			EcalendarTableNoteBook Contentbean, boolean isCanClick,
			int pup_width, int pop_height) {
		ctx = context;
		nb = Contentbean;
		groupIsCanClick = isCanClick;
		preferences = MyPreferences.getInstance(context);
		// Loaded before initPopWindow and setContentBean run, because setContentBean indexes this
		// array to build the date label.
		month_english = context.getResources().getStringArray(
				R.array.month_english);
		initPopWindow(attchView, pup_width, pop_height);
		setContentBean(Contentbean);
	}

	public MyInfoPopWindow() {
	}

	public EcalendarTableNoteBook getNb() {
		return nb;
	}

	public void setNb(EcalendarTableNoteBook nb) {
		this.nb = nb;
	}

	public boolean isGroupIsCanClick() {
		return groupIsCanClick;
	}

	public void setGroupIsCanClick(boolean groupIsCanClick) {
		this.groupIsCanClick = groupIsCanClick;
	}
	private PopupWindow popWindow = null;

	public void dismiss() {
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
		}
	}

	public boolean isShowing() {
		return popWindow != null && popWindow.isShowing();
	}

	public void show(View v) {
		// Shows the existing popup again below v; the full constructor has already shown it once
		// under its own anchor view.
		if (popWindow != null) {
			popWindow.setFocusable(true);
			popWindow.showAsDropDown(v);
		}
	}

	private String[] month_english = null;

	private void initPopWindow(View attchView, int width, int height) {
		inflater = LayoutInflater.from(ctx);
		View view = inflater.inflate(R.layout.addnote_dialog, null);
		view.setBackgroundResource(R.drawable.action_bg);

		popWindow = new PopupWindow(view, width, height);
		// Setting a background drawable, together with outside-touchable, lets a touch outside the
		// popup dismiss it.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setOutsideTouchable(true);

		xingqi = ctx.getResources().getStringArray(R.array.zhouX);
		tv_date = (TextView) view.findViewById(R.id.textView1);
		tv_city = (TextView) view.findViewById(R.id.textView3);
		tv_day_type = (TextView) view.findViewById(R.id.textView4);
		tv_time = (TextView) view.findViewById(R.id.group_time);
		arrow_grey_2 = (ImageView) view.findViewById(R.id.time_arrow);
		tv_week = (TextView) view.findViewById(R.id.textView7);
		tv_catname = (TextView) view.findViewById(R.id.tv_catname);
		layout_time = (LinearLayout) view.findViewById(R.id.layout_time);
		layout_hourMin = (LinearLayout) view
				.findViewById(R.id.linearLayout_hourMin);
		layout_time.setOnClickListener(onClick());
		layout_hourMin.setOnClickListener(onClick());
		popWindow.setFocusable(true);
		popWindow.showAsDropDown(attchView);
	}

	public View.OnClickListener onClick() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v == layout_time) {
					// A date picker is built only when none is showing, so repeated taps do not
					// stack dialogs; it starts from the bean's year, month and date.
					if (datePicker == null || !datePicker.isShowing()) {
						datePicker = new CalendarDatePickerDialogNew(ctx,
								nb.syear, nb.smonth, nb.sdate);
						datePicker.setContentTitle(ctx.getResources()
								.getString(R.string.select_date_title));
						datePicker.setOkButton(
								ctx.getResources().getString(R.string.btn_ok),
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// The bean's date is updated first, so getWeather, the
										// label refresh and the listener all see the new date.
										nb.syear = datePicker.now_year;
										nb.smonth = datePicker.now_month;
										nb.sdate = datePicker.now_date;
										datePicker.cancel();
										getWeather(nb.syear, nb.smonth,
												nb.sdate);
										setContentBean(nb);
										if (listener != null) {
											listener.onChange(nb.syear,
													nb.smonth, nb.sdate);
										}
									}
								});
						datePicker.setCancelButton(ctx.getResources()
								.getString(R.string.btn_cancel), null);
						datePicker.show();
					}
				} else if (v == layout_hourMin) {
					// The time picker changes only hour and minute and refreshes the labels;
					// unlike the date path, it starts no weather lookup and calls no listener.
					datePicker = new CalendarDatePickerDialogNew(ctx, nb.shour,
							nb.sminute);
					datePicker.setContentTitle(ctx.getResources().getString(
							R.string.select_time_title));
					datePicker
							.setOkButton(ctx.getResources().getString(
									R.string.btn_ok),
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											nb.shour = datePicker.now_hour;
											nb.sminute = datePicker.now_min;
											datePicker.cancel();
											setContentBean(nb);

										}
									});
					datePicker.setCancelButton(ctx.getResources().getString(
							R.string.btn_cancel), null);
					datePicker.show();
				} else if (v == ll_catname) {
					Intent i = new Intent(ctx, NoteBookGroupActivity.class);
					ctx.startActivityForResult(i, 7);
				}
			}
		};
	}

	public void setContentBean(EcalendarTableNoteBook Contentbean) {
		nb = Contentbean;
		if (groupIsCanClick) {
			layout_time.setEnabled(true);
			arrow_grey_2.setVisibility(View.VISIBLE);
		} else {
			layout_time.setEnabled(false);
		}
		tv_city.setText(nb.city);
		// smonth is 1-based, so it is shifted to index month_english; for example, smonth 3
		// selects month_english[2], which is followed by UtilsManager.intTo2String of the day, a
		// comma and the year.
		tv_date.setText(month_english[nb.smonth - 1] + " "
				+ UtilsManager.intTo2String(nb.sdate) + ", " + nb.syear);
		Calendar cd = Calendar.getInstance();
		// Calendar months are 0-based, hence smonth - 1; the resulting DAY_OF_WEEK picks the
		// weekday name.
		cd.set(nb.syear, nb.smonth - 1, nb.sdate, nb.shour, nb.sminute);
		tv_week.setText(getWeek(cd.get(Calendar.DAY_OF_WEEK)));
		tv_time.setText(UtilsManager.get24Or12HourTime(nb.shour, nb.sminute));

		if (!nb.weather.equals("")) {
			tv_day_type.setVisibility(View.VISIBLE);
			tv_day_type.setText(nb.weather);
		} else {
			tv_day_type.setVisibility(View.GONE);
		}

	}

	public void setCatName(String cat_name) {
		tv_catname.setText(cat_name);
	}

	/**
	 * Maps Calendar.DAY_OF_WEEK, 1 for Sunday through 7 for Saturday, to xingqi[day - 1]; for
	 * example, 4 gives xingqi[3], and any value outside 1..7 gives an empty string.
	 */
	private String getWeek(int day) {
		String week = "";
		if (day == 1) {
			week = xingqi[0];
		} else if (day == 2) {
			week = xingqi[1];
		} else if (day == 3) {
			week = xingqi[2];
		} else if (day == 4) {
			week = xingqi[3];
		} else if (day == 5) {
			week = xingqi[4];
		} else if (day == 6) {
			week = xingqi[5];
		} else if (day == 7) {
			week = xingqi[6];
		}
		return week;
	}

	private void getWeather(final int y, final int m, final int d) {
		// The city is read from preferences on the calling thread and stored in the bean before
		// the worker starts.
		cityName = preferences.getCityName();
		nb.city = cityName;
		new Thread() {
			@Override
			public void run() {
				// Temperatures and weather are cleared first, so any path that finds no forecast
				// leaves them empty.
				nb.temph = "";
				nb.templ = "";
				nb.weather = "";
				int Hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
				int month_now = Calendar.getInstance().get(Calendar.MONTH) + 1;
				WeathersBean w_bean;
				int month = m;
				try {
					w_bean = WeatherParser
							.getWeatherBeanFromDbAndNet(
									ctx.getApplicationContext(), cityName,
									preferences.getCityKey(), false);
					String day = "";
					// Weather is looked up only when the chosen year and month equal the current ones.
					// The day matches when d followed by the str_day text equals a forecast date
					// with the weather_xing text removed.
					if (w_bean.weatherList.size() > 0 && month == month_now
							&& y == Calendar.getInstance().get(Calendar.YEAR)) {
						day = d
								+ ctx.getResources().getString(R.string.str_day);
						// After the loop, n holds the index of the first matching forecast, or -1
						// when the last entry checked did not match; with three entries and a
						// match at index 1, the loop breaks with n = 1.
						int n = 0;
						for (int i = 0; i < w_bean.weatherList.size(); i++) {
							String da = w_bean.weatherList.get(i).date
									.replaceAll(ctx.getResources().getString(
											R.string.weather_xing), "");
							if (da.equals(day)) {
								n = i;
								break;
							} else
								n = -1;
						}
						if (n != -1 && n < w_bean.weatherList.size()) {
							WeatherBean w = w_bean.weatherList.get(n);
							if (!w.low.equals("")) {
								nb.templ = w.low;
							}
							if (!w.high.equals("")) {
								nb.temph = w.high;
							}
							// Before 18:00 the daytime type is used, and from 18:00 the night
							// type; an empty value keeps the cleared empty string.
							if (Hour < 6) {
								if (!w.daytype.equals("")) {
									nb.weather = w.daytype;
								}
							} else if (Hour < 18) {
								if (!w.daytype.equals("")) {
									nb.weather = w.daytype;
								}
							} else {
								if (!w.nighttype.equals("")) {
									nb.weather = w.nighttype;
								}
							}
							// Each path, including the exception path, posts message 1, so the
							// label is updated on the handler's thread and not on the worker.
							handler.sendEmptyMessage(1);
						} else {
							nb.weather = "";
							handler.sendEmptyMessage(1);
						}
					} else {
						nb.weather = "";
						handler.sendEmptyMessage(1);
					}

				} catch (Exception e) {
					nb.weather = "";
					handler.sendEmptyMessage(1);
				}
			}
		}.start();
	}

	/**
	 * The no-argument constructor binds this handler to the looper of the thread that constructs
	 * the popup object, so that thread must have one; handleMessage runs there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (!nb.weather.equals("")) {
					tv_day_type.setVisibility(View.VISIBLE);
					tv_day_type.setText(nb.weather);
				} else {
					tv_day_type.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	public void setDateChangeListener(DateChangeListener l) {
		listener = l;
	}

	private DateChangeListener listener;

	public interface DateChangeListener {
		public void onChange(int year, int month, int day);
	}
}
