package cn.ralvitor.ecalendar.settings;

import android.widget.SeekBar;

/**
 * The transparency slider of ConfigureWeatherActivity: shows the percent and gives the preview the matching alpha
 * (0% gives 255, 70% gives 76, 100% gives 0), which confirm saves.
 */
final class WeatherOpacityListener implements SeekBar.OnSeekBarChangeListener {
	final ConfigureWeatherActivity owner;

	WeatherOpacityListener(ConfigureWeatherActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		owner.opacityText.setText(progress + "%");
		owner.opacity = 255 * (100 - progress) / 100;
		owner.selectedIcon.setAlpha(owner.opacity);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
