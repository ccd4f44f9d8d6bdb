package cn.ralvitor.ecalendar.settings;

import android.widget.SeekBar;

/**
 * The transparency slider of ConfigureWeatherActivity4x1: shows the percent and gives the preview the matching alpha
 * (0% gives 255, 70% gives 76, 100% gives 0), which confirm saves.
 */
final class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final ConfigureWeatherActivity4x1 owner;

	AlphaSeekBarListener(ConfigureWeatherActivity4x1 owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		owner.alphaText.setText(progress + "%");
		owner.alpha = 255 * (100 - progress) / 100;
		owner.previewImage.setAlpha(owner.alpha);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
