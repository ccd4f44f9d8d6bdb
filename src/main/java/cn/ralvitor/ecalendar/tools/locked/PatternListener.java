package cn.ralvitor.ecalendar.tools.locked;

import java.util.List;

/**
 * Told by LockPatternView as the user draws a pattern.
 */
public interface PatternListener {
	void onPatternStart();

	void onPatternCleared();

	void onPatternCellAdded(List pattern);

	void onPatternDetected(List pattern);
}
