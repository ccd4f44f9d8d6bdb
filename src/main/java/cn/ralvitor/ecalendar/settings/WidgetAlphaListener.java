package cn.ralvitor.ecalendar.settings;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The transparency slider of the widget configure screens: shows the percent and gives the preview the matching alpha
 * (0% gives 255, 70% gives 76, 100% gives 0), which confirm saves.
 */
final class WidgetAlphaListener implements SeekBar.OnSeekBarChangeListener {
	final TextView percentText;
	final ImageView preview;
	/** Starts fully opaque (255); the screen saves the value it holds when confirm is pressed. */
	int alpha = 255;

	WidgetAlphaListener(TextView percentText, ImageView preview) {
		this.percentText = percentText;
		this.preview = preview;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		percentText.setText(progress + "%");
		alpha = 255 * (100 - progress) / 100;
		preview.setAlpha(alpha);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
