package cn.ralvitor.ecalendar.tools.fragment;

/**
 * Told the repeat interval (every n units) picked in a RepeatCountFragment.
 */
public interface RepeatCountListener {
	void onRepeatCountChanged(int count);
}
