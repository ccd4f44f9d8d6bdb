package cn.ralvitor.ecalendar.settings;

import android.widget.SeekBar;

/**
 * The transparency slider of ConfigureTodo4x3Activity: shows the percent and gives the preview the matching alpha
 * (0% gives 255, 70% gives 76, 100% gives 0), which confirm saves.
 */
final class TodoOpacityListener implements SeekBar.OnSeekBarChangeListener {
	final ConfigureTodo4x3Activity owner;

	TodoOpacityListener(ConfigureTodo4x3Activity owner) {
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
