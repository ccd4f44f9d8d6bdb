/*
 * Keeps one floating month-grid overlay per process. The first getInstance call builds a
 * MyMonthView filled with the current month, and show and hide add it to or remove it from the
 * WindowManager. Month data arrives in two passes: getDataByMonth pads and returns the days loaded
 * synchronously, while a MonthDataAsyncTask refreshes notices on the same list in the background
 * and then pushes a re-padded copy into the view. The view, its layout params and the shown year,
 * month and day are static, so every caller shares them.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import cn.ralvitor.ecalendar.bean.CnDayBean;

import java.util.ArrayList;
import java.util.Calendar;

public class FuDongMonthView {

	/**
	 * Created once; later getInstance calls ignore their context and reuse the first one.
	 */
	public static FuDongMonthView myFuDongMonthView = null;
	private static MyMonthView monthView;
	private static LayoutParams wmParams = null;
	private Context ctx;
	private static int nowViewYear;
	private static int nowViewMonth;
	private static int nowViewDate;

	public static FuDongMonthView getInstance(Context ctx) {
		if (myFuDongMonthView == null) {
			myFuDongMonthView = new FuDongMonthView(ctx);
		}
		return myFuDongMonthView;

	}

	private FuDongMonthView(Context context) {
		ctx = context;
		monthView = new MyMonthView(context.getApplicationContext());
		monthView.setPaintColor(Color.rgb(252, 252, 252), Color.rgb(255, 255, 255),
				0x22000000);
		Calendar cal = Calendar.getInstance();
		nowViewYear = cal.get(Calendar.YEAR);
		// Calendar months are zero-based, so one is added to get 1–12.
		nowViewMonth = cal.get(Calendar.MONTH) + 1;
		nowViewDate = cal.get(Calendar.DATE);
		monthView.setData(getDataByMonth(nowViewYear, nowViewMonth), nowViewDate);
		wmParams = new LayoutParams();

		wmParams.type = 2006;
		wmParams.format = 1;
		wmParams.gravity = Gravity.TOP | Gravity.LEFT;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		wmParams.x = 0;
		wmParams.y = 250;
		wmParams.softInputMode = LayoutParams.SOFT_INPUT_ADJUST_PAN;
		// The overlay takes the full screen width and half its height, placed 250 pixels down from
		// the top-left.
		wmParams.width = dm.widthPixels;
		wmParams.height = dm.heightPixels / 2;

		wmParams.flags = LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| LayoutParams.FLAG_NOT_FOCUSABLE;

	}

	public void show() {
		try {
			WindowManager wm = (WindowManager) ctx
					.getSystemService(Context.WINDOW_SERVICE);
			// Adding the same view a second time throws IllegalStateException, which the catch
			// below treats as "already shown".
			wm.addView(monthView, wmParams);
			// After a successful add the type value is switched; hide restores the constructor's
			// value.
			wmParams.type = 2004;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			//视图已添加时，若日期变化则刷新为当前日期
			Calendar cal = Calendar.getInstance();
			// Refreshes only when today differs from the stored year, month or day, so repeated
			// show calls on the same day redraw nothing.
			if(cal.get(Calendar.DATE)!=nowViewDate||(cal.get(Calendar.MONTH) + 1)!=nowViewMonth
					||cal.get(Calendar.YEAR)!=nowViewYear)
			{nowViewYear = cal.get(Calendar.YEAR);
			nowViewMonth = cal.get(Calendar.MONTH) + 1;
			nowViewDate = cal.get(Calendar.DATE);
			monthView.setData(getDataByMonth(nowViewYear, nowViewMonth),nowViewDate);}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void hide() {
		try {
			WindowManager wm = (WindowManager) ctx
					.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(monthView);
			wmParams.type = 2006;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<CnDayBean> getDataByMonth(int year, int month) {

		CnNongLiUtils cnNongLiUtils = new CnNongLiUtils();
		ArrayList<CnDayBean> list = cnNongLiUtils.LoadMonthDays(ctx, year,
				month, false, true);

		MonthDataAsyncTask asynTask = new MonthDataAsyncTask(ctx);
		// The task receives the same list instance that is padded below, and later replaces the
		// view's data with its own padded copy.
		asynTask.execute(list);

		int weekFirstDay = MyPreferences.getInstance(ctx).getWeekFirstDay();

		// Leading empty cells put day one under its weekday column. For example, when weekFirstDay
		// is not 0, weekPosition 0 gives 6 blanks and 3 gives 2; when weekFirstDay is 0, the
		// number of blanks equals weekPosition.
		int blank = list.get(0).weekPosition;
		ArrayList<CnDayBean> mylist = new ArrayList<CnDayBean>();
		if (weekFirstDay == 0) {
			for (int i = 0; i < blank; i++) {
				mylist.add(new CnDayBean(ctx));
			}
		} else {
			if (blank == 0) {
				blank = 6;
			} else {
				blank -= 1;
			}
			for (int i = 0; i < blank; i++) {
				mylist.add(new CnDayBean(ctx));
			}
		}
		mylist.addAll(list);

		return mylist;
	}

	public class MonthDataAsyncTask extends AsyncTask<ArrayList<CnDayBean>, Void, Void> {

		private Context ctx;
		private ArrayList<CnDayBean> myMonthData = null;

		public MonthDataAsyncTask(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		protected Void doInBackground(ArrayList<CnDayBean>... params) {
			myMonthData = params[0];
			CnNongLiUtils cnNongLiUtils = new CnNongLiUtils();
			try {
				cnNongLiUtils.RefreshNotice(ctx, myMonthData);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			int weekFirstDay = MyPreferences.getInstance(ctx).getWeekFirstDay();

			int blank = myMonthData.get(0).weekPosition;
			ArrayList<CnDayBean> mylist = new ArrayList<CnDayBean>();
			if (weekFirstDay == 0) {
				for (int i = 0; i < blank; i++) {
					mylist.add(new CnDayBean(ctx));
				}
			} else {
				if (blank == 0) {
					blank = 6;
				} else {
					blank -= 1;
				}
				for (int i = 0; i < blank; i++) {
					mylist.add(new CnDayBean(ctx));
				}
			}
			mylist.addAll(myMonthData);
			// Marks today's date rather than nowViewDate.
			monthView.setData(mylist, Calendar.getInstance().get(Calendar.DATE));
			super.onPostExecute(result);
		}

	}

}
