/*
 * Configures the My Day 4x4 home-screen widget on the same configure layout the month widget uses.
 * When launched with extras, it presets RESULT_CANCELED for that widget id. The user picks a black
 * or white background for a preview drawn over the wallpaper and sets its transparency with a
 * slider. The slider's WidgetAlphaListener holds the current alpha that the style handlers reapply
 * and the confirm step saves. Confirming stores style and alpha under "widget" plus the widget id,
 * pushes the My Day layout, broadcasts the provider's dialog action and returns RESULT_OK.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.widget.MyDay4x4Provider;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ConfigureMyDayActivity extends EFragmentActivity implements View.OnClickListener{
	private Context context;

	private AppSettings appSettings;
	/**
	 * Taken from the launch extras; it keeps its default of 0 when no extras arrive and is
	 * INVALID_APPWIDGET_ID when the extras lack the id.
	 */
	private int widgetId;

	private ImageView imageOne,imageTwo,imageThree,imageFour, styleOneCheck, styleTwoCheck;
	// 取消、确定按钮
	private TextView cancelText, okText;
	ImageView selectedImage;
	private LinearLayout styleOneLayout, styleTwoLayout;
	// 调节透明度
	private SeekBar alphaSeekBar;
	TextView alphaText;
	/** The slider's listener: its alpha starts fully opaque (255), and the value it holds when confirm is pressed is saved. */
	WidgetAlphaListener alphaListener;
	private int style = 1;// 1 黑色风格 0 白色风格

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        context=this;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);
			Intent result = new Intent();
			result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			// The canceled result stays in place unless the confirm branch runs, so backing out or
			// pressing cancel tells the host the setup was not completed.
			setResult(RESULT_CANCELED, result);
		}

		appSettings = AppSettings.getInstance(context);

		// The month widget's configure layout is reused, so this screen depends on that layout
		// keeping every view id looked up below.
		setContentView(R.layout.widget_month_4x4_configure);
		imageOne = (ImageView) findViewById(R.id.iv_bg_store_one);
		imageOne.setVisibility(View.GONE);
		imageTwo = (ImageView) findViewById(R.id.iv_bg_store_two);
		imageTwo.setVisibility(View.GONE);
		imageThree = (ImageView) findViewById(R.id.iv_bg_store_three);
		imageThree.setVisibility(View.GONE);
		imageFour = (ImageView) findViewById(R.id.iv_bg_store_four);
		// Only the selected preview and the fifth image stay visible; the other four thumbnails
		// are hidden.
		imageFour.setVisibility(View.GONE);

		selectedImage = (ImageView) findViewById(R.id.iv_bg_selected_store);
		selectedImage.setVisibility(View.VISIBLE);
		selectedImage.setImageResource(R.drawable.widget_store_bg_black);

		ImageView imageFive = (ImageView) findViewById(R.id.iv_bg_store_five);
		// The fifth image shows the My Day black background.
		imageFive.setImageResource(R.drawable.widget_main_bg_black);

		styleOneCheck = (ImageView) findViewById(R.id.iv_style_one_check);
		styleTwoCheck = (ImageView) findViewById(R.id.iv_style_two_check);
		styleTwoCheck.setVisibility(View.GONE);

		cancelText = (TextView) findViewById(R.id.tv_cancel);
		okText = (TextView) findViewById(R.id.tv_ok);
		okText.setOnClickListener(this);
		cancelText.setOnClickListener(this);

		styleOneLayout = (LinearLayout) findViewById(R.id.ll_style_one);
		styleOneLayout.setOnClickListener(this);
		styleTwoLayout = (LinearLayout) findViewById(R.id.ll_style_two);
		styleTwoLayout.setOnClickListener(this);

		alphaText = (TextView) findViewById(R.id.seekbar_textview);
		alphaSeekBar = (SeekBar) findViewById(R.id.alpha_seekbar);
		// The listener is stored so onClick can read its alpha later; it receives the slider label
		// and the preview image to update.
		alphaSeekBar
				.setOnSeekBarChangeListener(alphaListener = new WidgetAlphaListener(alphaText, selectedImage));

		ImageView backgroundImageView = (ImageView) findViewById(R.id.iv_background);
		WallpaperManager wm = WallpaperManager
				.getInstance(ConfigureMyDayActivity.this);
		backgroundImageView.setImageDrawable(wm.getDrawable());
		// Set after the listener is registered, so moving the bar to the saved value passes that
		// value through the listener to the preview.
		alphaSeekBar.setProgress(ApplicationManager.widgetAlpha);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v == styleOneLayout) {
			styleOneCheck.setVisibility(View.VISIBLE);
			styleTwoCheck.setVisibility(View.GONE);
			selectedImage.setImageResource(R.drawable.widget_store_bg_black);
			// After the drawable changes, the current slider alpha is set on the preview again.
			selectedImage.setAlpha(alphaListener.alpha);
			style = 1;
		} else if (v == styleTwoLayout) {
			styleOneCheck.setVisibility(View.GONE);
			styleTwoCheck.setVisibility(View.VISIBLE);
			selectedImage.setImageResource(R.drawable.widget_store_bg_white);
			selectedImage.setAlpha(alphaListener.alpha);
			style = 0;
		} else if (v == okText) {
			// Style digit and alpha are concatenated without a separator: style 0 with alpha 255
			// gives "0255", style 1 with alpha 80 gives "180".
			appSettings.putString("widget" + widgetId, "" + style
					+ alphaListener.alpha);
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			RemoteViews remoteViews = new RemoteViews(
					context.getPackageName(),
					R.layout.widget_myday_4x4_layout);
			// The host gets a new copy of the My Day layout before the dialog action broadcast,
			// which carries no widget id extra.
			appWidgetManager.updateAppWidget(widgetId, remoteViews);
			Intent result = new Intent();
			result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			sendBroadcast(new Intent(MyDay4x4Provider.actionDialog));
			setResult(RESULT_OK, result);
			finish();
		} else if (v == cancelText) {
			finish();
		}
	}

	/**
	 * Returns false to switch off the base activity's translucent status bar here.
	 */
	@Override
	protected final boolean shouldApplyTranslucentStatus() {
		return false;
	}

	/**
	 * Returns false to disable swipe-back on this screen.
	 */
	@Override
	public final boolean isSwipeBackEnabled() {
		return false;
	}
}
