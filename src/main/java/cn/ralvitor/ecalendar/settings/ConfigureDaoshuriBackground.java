/*
 * Lets the user choose a black or white background and its transparency for one countdown widget,
 * previewed as a 2x1 widget over the current wallpaper. The widget id arrives in the
 * "mAppWidgetId" extra. The colour buttons and the seek bar update the shared bg and alpha fields
 * and the preview. Save writes both to preferences and returns RESULT_OK, while back finishes with
 * no result set.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.MyPreferencesSimple;

import im.ecloud.ecalendar.R;

//倒数日widget背景配置页
public class ConfigureDaoshuriBackground extends Activity implements View.OnClickListener{
	private Context c;
    private MyPreferencesSimple preference;
    private LinearLayout ll_black;
    private LinearLayout ll_white;
    private ImageView img_bg, img_bg2x1, img_bg4x2, img_bg4x3, img_bg4x4, img_black, img_white;
    private SeekBar seekBar;
    private TextView tv_num;
    /**
     * Preview and saved opacity from 0 to 255, derived from the seek bar's percent.
     */
    private int alpha = 0xff;
    private ImageButton ibt_quit;
    private ImageButton ibt_save;
    private int mAppWidgetId;
    /**
     * 1 for black, 0 for white; written at the front of the saved value.
     */
    private int bg = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        c = this;
        preference = MyPreferencesSimple.getInstance(c);
        // Falls back to -1 when the extra is missing, which makes the preference key "widget-1".
        mAppWidgetId = getIntent().getIntExtra("mAppWidgetId", -1);
        setContentView(R.layout.configure_activity2);
        init();
 
    }
    
    private void init(){
			img_bg = (ImageView) findViewById(R.id.img_bg);
			// Only the 2x1 preview is shown; the other size previews stay hidden.
			img_bg.setVisibility(View.GONE);
			img_bg2x1 = (ImageView) findViewById(R.id.img_bg2x1);
			img_bg2x1.setVisibility(View.VISIBLE);
			img_bg2x1.setImageResource(R.drawable.widget_b_10);
			ImageView img_bg2x1_preview = (ImageView) findViewById(R.id.img_bg2x1_preview);
			img_bg2x1_preview.setImageResource(R.drawable.widget_preview_countdown_2_1);
			img_bg4x2 = (ImageView) findViewById(R.id.img_bg4x2);
			img_bg4x2.setVisibility(View.GONE);
			img_bg4x3 = (ImageView) findViewById(R.id.img_bg4x3);
			img_bg4x3.setVisibility(View.GONE);
			img_bg4x4 = (ImageView) findViewById(R.id.img_bg4x4);
			img_bg4x4.setVisibility(View.GONE);
			
		img_black = (ImageView) findViewById(R.id.img_widgetset_black);
		img_white = (ImageView) findViewById(R.id.img_widgetset_white);
		// Black starts selected, matching bg = 1 and the black preview image.
		img_white.setVisibility(View.GONE);
			ll_black = (LinearLayout) findViewById(R.id.ll_widgetset_black);
			ll_black.setOnClickListener(this);
			ll_white = (LinearLayout) findViewById(R.id.ll_widgetset_white);
			ll_white.setOnClickListener(this);
			ibt_save = (ImageButton)findViewById(R.id.btn_widgetset_save);
			ibt_save.setOnClickListener(this);
			ibt_quit = (ImageButton)findViewById(R.id.btn_widgetset_back);
			ibt_quit.setOnClickListener(this);
			tv_num = (TextView) findViewById(R.id.tv_widgetset_num);
			seekBar = (SeekBar) findViewById(R.id.sb_widgetset_seekBar);
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					tv_num.setText(progress + "%");
					// Progress is percent transparency, so alpha runs from 255 at 0% to 0 at 100%;
					// e.g. 70 gives 30*255/100 = 76 with integer division.
					alpha = (100 - progress) * 0xff / 100;
					img_bg2x1.setAlpha(alpha);
				}
			});

			// 以当前壁纸作为预览背景
			ImageView img_widgetset_bg = (ImageView) findViewById(R.id.img_widgetset_bg);
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
			Drawable wallpaperDrawable = wallpaperManager.getDrawable();
			img_widgetset_bg.setImageDrawable(wallpaperDrawable);
			
			// When this changes the bar's value it runs onProgressChanged, so the label reads 70%
			// and the preview starts at alpha 76.
			seekBar.setProgress(70);
    }
    
    @Override
	public void onClick(View v) {
		if (v == ll_black) {
			img_black.setVisibility(View.VISIBLE);
			img_white.setVisibility(View.GONE);
			
			img_bg2x1.setImageResource(R.drawable.widget_b_10);
			img_bg2x1.setAlpha(alpha);
			bg = 1;
		} else if (v == ll_white) {
			img_black.setVisibility(View.GONE);
			img_white.setVisibility(View.VISIBLE);
			
			img_bg2x1.setImageResource(R.drawable.widget_w_10);
			img_bg2x1.setAlpha(alpha);
			bg = 0;
		} else if (v == ibt_save) {
			// Stores bg and alpha joined as text under "widget" plus the id; e.g. black at alpha
			// 76 gives "176", white at 255 gives "0255".
			preference.setWidgetIdAndBg("widget" + mAppWidgetId, "" + bg + alpha);
			setResult(RESULT_OK);
			finish();
		}else if(v == ibt_quit){
			// With no setResult the caller gets RESULT_CANCELED and leaves the widget unchanged.
			finish();
		}
	}
    
   
}
