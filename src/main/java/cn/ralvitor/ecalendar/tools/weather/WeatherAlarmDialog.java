/*
 * Shows one weather alarm in a dialog built from the weather_alarm layout. Each of the three
 * constructors inflates the layout and binds its views through initView, which has to run before
 * setAlarmViewData or notifyImage use them. The protected and theme constructors also close the
 * dialog on a touch outside it. setAlarmViewData fills the title, publish time, details and the
 * optional standard and advice sections from a WeatherAlarmBean, and notifyImage replaces the logo
 * when a bitmap arrives later.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.WeatherAlarmBean;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import im.ecloud.ecalendar.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WeatherAlarmDialog extends Dialog {
	private LayoutInflater inflater;
	private View view;
	private Context ctx;
	private ImageView iv_logo;
	private TextView tv_alarm_type;
	private TextView tv_alarm_time;
	private TextView tv_alarm_content;

	private TextView tv_standard;
	private TextView tv_fangyu;

	private LinearLayout layout_standard;
	private LinearLayout layout_fangyu;

	protected WeatherAlarmDialog(Context context) {
		super(context);
		ctx = context;
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.weather_alarm, null);
		setContentView(view);
		initView(view);
		setCanceledOnTouchOutside(true);
	}

	// 判断触摸点是否在窗口范围内（含触摸容差）
	private boolean isBounds(MotionEvent event) {
		// The int cast truncates toward zero. With a slop of 24 and a decor width of 720, x from
		// -24 to 744 counts as inside, and an event x of -24.9 becomes -24 and passes.
		int x = (int) event.getX();
		int y = (int) event.getY();
		ViewConfiguration vc = ViewConfiguration.get(ctx);
		int SlopX = vc.getScaledWindowTouchSlop();
		View decor = this.getWindow().getDecorView();
		UtilsManager.println("x:" + x + " y:" + y);
		if (x >= -SlopX && y >= -SlopX && x <= decor.getWidth() + SlopX
				&& y <= decor.getHeight() + SlopX) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	private void initView(View view) {
		iv_logo = (ImageView) view.findViewById(R.id.imageView1);
		tv_alarm_type = (TextView) view.findViewById(R.id.textView1);
		tv_alarm_time = (TextView) view.findViewById(R.id.textView_date);
		tv_alarm_content = (TextView) view.findViewById(R.id.textView3);
		tv_standard = (TextView) view.findViewById(R.id.textView6);
		tv_fangyu = (TextView) view.findViewById(R.id.textView7);
		layout_standard = (LinearLayout) view
				.findViewById(R.id.layout_standard);
		layout_fangyu = (LinearLayout) view.findViewById(R.id.layout_fangyu);
	}

	/**
	 * A null bean leaves every view unchanged.
	 */
	public void setAlarmViewData(WeatherAlarmBean data) {
		if (data != null) {
			// A null bitmap keeps whatever logo is already shown, whereas notifyImage clears it.
			if (data.bmp != null) {
				iv_logo.setImageBitmap(data.bmp);
			}
			tv_alarm_type.setText(data.alarmType + data.alarmDegree
					+ ctx.getString(R.string.weather_alarm_yujing));

			// 预警发布时间
			SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat sd1 = new SimpleDateFormat("MM月dd日 HH:mm");
			Date date = null;
			UtilsManager.println("time=" + data.time);
			// Text in the pattern yyyy-MM-dd HH:mm:ss is shown again as month, day and
			// minute-precision time followed by the publish string. If parsing fails, date stays
			// null and the time view keeps its earlier text.
			try {
				date = sd.parse(data.time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (date != null) {
				tv_alarm_time.setText(sd1.format(date)
						+ ctx.getString(R.string.publish));
			}

			tv_alarm_content.setText(data.detail);

			// Null and empty are treated alike: the section is hidden and its text cleared.
			if (data.standard != null && !"".equals(data.standard)) {
				layout_standard.setVisibility(View.VISIBLE);
				tv_standard.setText(data.standard);
			} else {
				layout_standard.setVisibility(View.GONE);
				tv_standard.setText("");
			}
			if (data.suggest != null && !"".equals(data.suggest)) {
				layout_fangyu.setVisibility(View.VISIBLE);
				tv_fangyu.setText(data.suggest);
			} else {
				// Unlike the standard section, the advice text is not cleared when the section is
				// hidden.
				layout_fangyu.setVisibility(View.GONE);
			}
		}
	}

	public void notifyImage(Bitmap bmp) {
		if (bmp != null) {
			// Both branches set the bitmap, so a null argument removes the logo.
			iv_logo.setImageBitmap(bmp);
		} else {
			iv_logo.setImageBitmap(null);
		}
	}

	public WeatherAlarmDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		// This constructor does not turn on cancel-on-outside-touch, so that behaviour is left to
		// the base dialog's defaults and the cancelable flag.
		super(context, cancelable, cancelListener);
		ctx = context;
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.weather_alarm, null);
		setContentView(view);
		initView(view);
	}

	public WeatherAlarmDialog(Context context, int theme) {
		super(context, theme);
		ctx = context;
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.weather_alarm, null);
		setContentView(view);
		initView(view);
		setCanceledOnTouchOutside(true);
	}
}
