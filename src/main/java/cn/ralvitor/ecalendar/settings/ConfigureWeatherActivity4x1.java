/*
 * Configures a 4x1 weather widget as it is placed. The user picks a sunny or cloudy style and a
 * transparency, shown on a preview drawn over the current wallpaper. onCreate reads the widget id
 * from the launching intent before initViews; confirming stores the choice in SettingsManager3
 * under a key built from that id. updateWidget then pushes an initial layout, broadcasts
 * myWidget_weather4x2.dialogAction and returns RESULT_OK with the id. Cancel finishes without a
 * result, so the host sees RESULT_CANCELED.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.SettingsManager3;
import cn.ralvitor.ecalendar.widget.myWidget_weather4x2;
import im.ecloud.ecalendar.R;

public class ConfigureWeatherActivity4x1 extends Activity implements
		View.OnClickListener {

	private ImageView iconSunny;
	private ImageView iconCloudy;
	private ImageButton confirmButton;
	private ImageButton cancelButton;
	private int widgetId;
	private Context context;
	private LinearLayout sunnyLayout;
	private LinearLayout cloudyLayout;
	private SettingsManager3 settingsManager;
	/**
	 * 1 means sunny and 0 means cloudy, as onClick sets them. It starts at 1 to match the sunny
	 * preview that initViews shows first.
	 */
	private int style = 1;
	private SeekBar alphaSeekBar;
	TextView alphaText;
	private ImageView iconTop;
	private ImageView iconFirst;
	private ImageView iconSecond;
	private ImageView iconThird;
	ImageView previewImage;
	/**
	 * Opacity for ImageView.setAlpha(int), from 0 to 255. It is reapplied whenever a style is
	 * picked, so switching style keeps the chosen transparency on the preview.
	 */
	int alpha = 255;

	private void initViews() {
		previewImage = (ImageView) findViewById(2131165820);
		previewImage.setVisibility(View.VISIBLE);
		previewImage.setImageResource(R.drawable.weather4x1_preview_sunny);
		
		ImageView previewBg = (ImageView) findViewById(2131165821);
		previewBg.setImageResource(R.drawable.weather4x1_preview_bg);
		
		iconTop = (ImageView) findViewById(2131165822);
		// The four indicator icons are hidden at the start.
		iconTop.setVisibility(View.GONE);
		iconFirst = (ImageView) findViewById(2131165824);
		iconFirst.setVisibility(View.GONE);
		iconSecond = (ImageView) findViewById(2131165826);
		iconSecond.setVisibility(View.GONE);
		iconThird = (ImageView) findViewById(2131165828);
		iconThird.setVisibility(View.GONE);

		iconSunny = (ImageView) findViewById(2131165833);
		iconCloudy = (ImageView) findViewById(2131165835);
		iconCloudy.setVisibility(View.GONE);

		iconSunny = (ImageView) findViewById(2131165833);
		iconCloudy = (ImageView) findViewById(2131165835);
		iconCloudy.setVisibility(View.GONE);

		cancelButton = (ImageButton) findViewById(2131165839);
		confirmButton = (ImageButton) findViewById(2131165842);

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		sunnyLayout = (LinearLayout) findViewById(2131165832);
		sunnyLayout.setOnClickListener(this);

		cloudyLayout = (LinearLayout) findViewById(2131165834);
		cloudyLayout.setOnClickListener(this);

		alphaText = (TextView) findViewById(2131165838);
		alphaSeekBar = (SeekBar) findViewById(2131165837);
		// The seek-bar listener is bound to this activity, so it can reach alpha, alphaText and
		// previewImage.
		alphaSeekBar.setOnSeekBarChangeListener(new AlphaSeekBarListener(this));
		
		ImageView imageViewWall = (ImageView) findViewById(2131165819);
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
		imageViewWall.setImageDrawable(wallpaperManager.getDrawable());
		
		// The listener is attached first, so moving the bar from its default 0 to 70 fires the
		// change callback for this starting value too.
		alphaSeekBar.setProgress(70);
	}

	/**
	 * Relies on context, which onCreate sets. The host keeps a new widget only if it gets
	 * RESULT_OK with the appWidgetId extra; the result reaches it once finish() runs afterwards in
	 * onClick.
	 */
	public void updateWidget() {
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		RemoteViews myRemoteViews = new RemoteViews(context.getPackageName(),
				R.layout.weather4x1_widget_initial);
		appWidgetManager.updateAppWidget(widgetId, myRemoteViews);
		Intent resultValue = new Intent();
		resultValue.putExtra("appWidgetId", widgetId);
		// A plain broadcast with no extras; the widget id does not travel with it.
		context.sendBroadcast(new Intent(myWidget_weather4x2.dialogAction));
		setResult(RESULT_OK, resultValue);
	}

	@Override
	public void onClick(View v) {
		if (v == sunnyLayout) {
			iconSunny.setVisibility(View.VISIBLE);
			iconCloudy.setVisibility(View.GONE);
			previewImage
					.setImageResource(R.drawable.weather4x1_preview_sunny);
			previewImage.setAlpha( alpha );
			style = 1;
		} else if (v == cloudyLayout) {
			iconSunny.setVisibility(View.GONE);
			iconCloudy.setVisibility(View.VISIBLE);
			previewImage
					.setImageResource(R.drawable.weather4x1_preview_cloudy);
			previewImage.setAlpha( alpha );
			style = 0;
		} else if (v == confirmButton) {
			// Stored as the style digit followed by the alpha value
			settingsManager.putString("widget" + widgetId, style + "" + alpha );
			// The value is written before the widget is updated. With style 1 and alpha 180 the
			// stored string is "1180"; the style is a single digit, so everything after it is the
			// alpha.
			updateWidget();
			finish();
		} else if (v == cancelButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		Bundle extras = getIntent().getExtras();
		// Without extras, widgetId keeps its field default of 0, not INVALID_APPWIDGET_ID.
		if (extras != null) {
			widgetId = extras.getInt("appWidgetId",
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		settingsManager = SettingsManager3.getInstance(context);
		setContentView(R.layout.add_weather_city_activity);
		initViews();
	}

}
