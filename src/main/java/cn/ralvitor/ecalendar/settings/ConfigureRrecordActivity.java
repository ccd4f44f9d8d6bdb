/*
 * Lets the user choose a black or white background and a transparency level for one home-screen
 * widget, previewing the result over the current wallpaper. onCreate reads the widget id from the
 * launching intent and loads the layout. init then wires the views. The seek bar listener keeps
 * the field alpha current, and onClick keeps bg current. Saving stores both under a key built from
 * the widget id, pushes a layout to that widget, broadcasts an app action, returns an OK result
 * carrying the id, and closes.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.MyPreferencesSimple;

import im.ecloud.ecalendar.R;

public class ConfigureRrecordActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Id of the widget being configured; stays 0 when the launching intent has no extras, and
	 * forms part of the preference key on save.
	 */
	private int mAppWidgetId;
	private Context mContext;
	private ImageView img_bg, img_bg2x1, img_bg4x2, img_bg4x3, img_bg4x4,
			img_black, img_white;
	private TextView tv_num;
	private ImageButton ibt_quit, ibt_save;
	private LinearLayout ll_black, ll_white;
	private SeekBar seekBar;
	/**
	 * Opacity on the 0–255 scale taken by ImageView.setAlpha; replaced by the seek bar listener
	 * once init sets the starting progress.
	 */
	private int alpha = 255;
	/**
	 * 1 means the black background and 0 means white; it becomes the first character of the saved
	 * value.
	 */
	private int bg = 1;
	private MyPreferencesSimple preference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before setContentView, since Android refuses window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		if (b != null) {
			mAppWidgetId = b
					.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
		}
		preference = MyPreferencesSimple.getInstance(mContext);
		setContentView(R.layout.configure_activity2);
		init();
	}

	/**
	 * Shows only the img_bg preview frame and hides the other sizes, starts with black selected,
	 * attaches listeners, and places the wallpaper behind the preview.
	 */
	private void init() {
		img_bg = (ImageView) findViewById(R.id.img_bg);
		img_bg.setVisibility(View.VISIBLE);
		img_bg.setImageResource(R.drawable.widget_b_10);
		ImageView img_bg_preview = (ImageView) findViewById(R.id.img_bg_preview);
		img_bg_preview.setImageResource(R.drawable.widget_preview_note_4_1);
		
		img_bg2x1 = (ImageView) findViewById(R.id.img_bg2x1);
		img_bg2x1.setVisibility(View.GONE);
		img_bg4x2 = (ImageView) findViewById(R.id.img_bg4x2);
		img_bg4x2.setVisibility(View.GONE);
		img_bg4x3 = (ImageView) findViewById(R.id.img_bg4x3);
		img_bg4x3.setVisibility(View.GONE);
		img_bg4x4 = (ImageView) findViewById(R.id.img_bg4x4);
		img_bg4x4.setVisibility(View.GONE);

		img_black = (ImageView) findViewById(R.id.img_widgetset_black);
		img_white = (ImageView) findViewById(R.id.img_widgetset_white);
		img_white.setVisibility(View.GONE);
		ibt_quit = (ImageButton) findViewById(R.id.btn_widgetset_back);
		ibt_save = (ImageButton) findViewById(R.id.btn_widgetset_save);
		ibt_save.setOnClickListener(this);
		ibt_quit.setOnClickListener(this);
		ll_black = (LinearLayout) findViewById(R.id.ll_widgetset_black);
		ll_black.setOnClickListener(this);
		ll_white = (LinearLayout) findViewById(R.id.ll_widgetset_white);
		ll_white.setOnClickListener(this);
		tv_num = (TextView) findViewById(R.id.tv_widgetset_num);
		seekBar = (SeekBar) findViewById(R.id.sb_widgetset_seekBar);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				tv_num.setText(progress + "%");
				// The bar reads as percent transparency, so it is inverted into opacity with
				// integer division: 70 gives 255*30/100 = 76, 0 gives 255 and 100 gives 0.
				alpha = 255 * (100 - progress) / 100;
				img_bg.setAlpha(alpha);
			}
		});

		ImageView img_widgetset_bg=(ImageView)findViewById(R.id.img_widgetset_bg);
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
		// The wallpaper sits behind the preview so the chosen transparency is judged against the
		// real home screen.
		Drawable drawable=wallpaperManager.getDrawable();
		img_widgetset_bg.setImageDrawable(drawable);
		// Called after the listener is attached, so the listener derives the starting label and
		// alpha (76) from this value.
		seekBar.setProgress(70);
	}

	@Override
	public void onClick(View v) {
		if (v == ll_black) {
			img_black.setVisibility(View.VISIBLE);
			img_white.setVisibility(View.GONE);
			img_bg.setImageResource(R.drawable.widget_b_10);
			// The current alpha is applied again to the newly set image so the preview keeps the
			// chosen transparency.
			img_bg.setAlpha(alpha);
			bg = 1;
		} else if (v == ll_white) {
			img_black.setVisibility(View.GONE);
			img_white.setVisibility(View.VISIBLE);
			img_bg.setImageResource(R.drawable.widget_w_10);
			img_bg.setAlpha(alpha);
			bg = 0;
		} else if (v == ibt_save) {
			// bg and alpha are joined as text with no separator. For example, black at 70% gives
			// "1" + "76" = "176", and white at 0% gives "0255".
			preference.setWidgetIdAndBg("widget" + mAppWidgetId, ""
					+ bg + alpha);
			showWidget();
			// finish runs only after showWidget, so the OK result is already set when the activity
			// closes.
			finish();
		} else if (v == ibt_quit) {
			// No result is set on this path, so the caller receives the activity's default
			// canceled result.
			finish();
		}
	}

	/**
	 * Pushes an unmodified RemoteViews of the note widget layout to this widget id, broadcasts an
	 * app action, and sets an OK result holding the id, which tells the host the configuration
	 * succeeded.
	 */
	public void showWidget() {

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
		RemoteViews updateViews = new RemoteViews(mContext.getPackageName(),
				R.layout.widget_note_4x1);

		appWidgetManager.updateAppWidget(mAppWidgetId, updateViews);

		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);

		sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_ETOUCH_WIDGETNOTE4X1_STARTDIALOG"));
		setResult(RESULT_OK, resultValue);

	}
}
