/*
 * Configuration screen for the 4x4 weather trend widget that stores a chosen style and opacity
 * under the widget id from the launching intent. onCreate reports a canceled result, hides icons
 * 01 to 04, shows icon05 on the yh_tendecy_5x3 preview over the wallpaper, and attaches a
 * WidgetAlphaListener to the seek bar. The option rows only change the preview and displayMode.
 * Confirm saves the pair, pushes area_weather_trend_layout to the widget, sends a fixed broadcast
 * action and returns RESULT_OK; cancel simply finishes.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 4x4天气趋势小部件的设置界面
 */
public class ConfigureWeatherTrendWidget4x4Activity extends EFragmentActivity implements OnClickListener {
	// 实例 微属性管理类
	private AppSettings prefs;
	// 透明度相关
	TextView opacityText;
	/** The slider's listener: its alpha starts fully opaque (255), and the value it holds when confirm is pressed is saved. */
	WidgetAlphaListener opacityListener;
	// 定义样式选择项
	private LinearLayout firstOptionLayout;
	private LinearLayout secondOptionLayout;
	// 定义显示图片相关
	private ImageView iconOne;
	private ImageView iconTwo;
	private ImageView iconThree;
	private ImageView iconFour;
	private ImageView firstCheck;
	private ImageView secondCheck;
	/**
	 * Preview icon that both the style rows and the slider listener act on, so the preview
	 * reflects both choices.
	 */
	ImageView selectedIcon;
	// 取消确定按钮
	private TextView confirmButton;
	private TextView cancelButton;
	// 显示方式
	private int displayMode = 1;
	// 对应的widget id
	private int appWidgetId;
	private SeekBar opacitySeekBar;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// With no extras, appWidgetId stays at its default of 0 and the saved key becomes
			// widget0.
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			// Canceled is the result until confirm replaces it, so back or cancel leaves the
			// widget unconfigured.
			setResult(RESULT_CANCELED);
		}
		prefs = AppSettings.getInstance(context);
		setContentView(R.layout.widget_set_layout);
		// 初始化信息
		iconOne = (ImageView) findViewById(R.id.icon01);
		iconOne.setVisibility(View.GONE);
		iconTwo = (ImageView) findViewById(R.id.icon02);
		iconTwo.setVisibility(View.GONE);
		iconThree = (ImageView) findViewById(R.id.icon03);
		iconThree.setVisibility(View.GONE);
		iconFour = (ImageView) findViewById(R.id.icon04);
		iconFour.setVisibility(View.GONE);
		selectedIcon = (ImageView) findViewById(R.id.icon05);
		selectedIcon.setVisibility(View.VISIBLE);
		// Light image first, matching displayMode 1 and the visible first check mark.
		selectedIcon.setImageResource(R.drawable.d09_light);
		ImageView iconFiveBG = (ImageView) findViewById(R.id.preview05);
		iconFiveBG.setImageResource(R.drawable.yh_tendecy_5x3);
		firstCheck = (ImageView) findViewById(R.id.firstcheck);
		secondCheck = (ImageView) findViewById(R.id.secondcheck);
		secondCheck.setVisibility(View.GONE);
		cancelButton = (TextView) findViewById(R.id.config_cancel);
		confirmButton = (TextView) findViewById(R.id.config_confirm);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		firstOptionLayout = (LinearLayout) findViewById(R.id.first_option);
		firstOptionLayout.setOnClickListener(this);
		secondOptionLayout = (LinearLayout) findViewById(R.id.second_option);
		secondOptionLayout.setOnClickListener(this);
		opacityText = (TextView) findViewById(R.id.config_opacity);
		opacitySeekBar = (SeekBar) findViewById(R.id.config_opacity_seekbar);
		// The listener is kept so onClick can read its alpha when the style changes or settings
		// are saved.
		opacitySeekBar.setOnSeekBarChangeListener(opacityListener = new WidgetAlphaListener(opacityText, selectedIcon));
		ImageView wallpaper = (ImageView) findViewById(R.id.config_bg);
		WallpaperManager manager = WallpaperManager.getInstance(this);
		Drawable wallpaperDrawable = manager.getDrawable();
		wallpaper.setImageDrawable(wallpaperDrawable);
		// Called once the listener is attached, so a move to the shared starting alpha reaches the
		// preview.
		opacitySeekBar.setProgress(ApplicationManager.widgetAlpha);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v == firstOptionLayout) {
			firstCheck.setVisibility(View.VISIBLE);
			secondCheck.setVisibility(View.GONE);
			selectedIcon.setImageResource(R.drawable.d09_light);
			// Reapplies the slider's alpha to the swapped image so the preview keeps its opacity.
			selectedIcon.setAlpha(opacityListener.alpha);
			displayMode = 1;
		} else if (v == secondOptionLayout) {
			firstCheck.setVisibility(View.GONE);
			secondCheck.setVisibility(View.VISIBLE);
			selectedIcon.setImageResource(R.drawable.d09_dark);
			selectedIcon.setAlpha(opacityListener.alpha);
			displayMode = 0;
		} else if (v == confirmButton) {
			// 保存该小部件的显示方式与透明度
			prefs.putString("widget" + appWidgetId, "" + displayMode + opacityListener.alpha);
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			// Sends a fresh trend layout to this widget id before the result goes back.
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.area_weather_trend_layout);
			appWidgetManager.updateAppWidget(appWidgetId, views);
			Intent result = new Intent();
			result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			// Broadcasts a fixed action string after the settings are saved.
			sendBroadcast(new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHERTRENDWIDGET4x4.UPDATE"));
			// Replaces the canceled result from onCreate with RESULT_OK carrying the widget id.
			setResult(RESULT_OK, result);
			finish();
			finish();
		} else if (v == cancelButton) {
			// The earlier canceled result stays, and nothing is saved.
			finish();
		}
	}

	/**
	 * 强制关闭右滑关闭功能
	 */
	@Override
	public final boolean isSwipeBackEnabled() {
		// Final, so subclasses cannot restore swipe-to-close.
		return false;
	}

	/**
	 * 强制关闭沉浸式状态栏
	 */
	@Override
	protected final boolean shouldApplyTranslucentStatus() {
		// Final, so subclasses keep the translucent status bar off.
		return false;
	}
}
