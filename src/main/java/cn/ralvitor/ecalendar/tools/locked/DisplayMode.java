package cn.ralvitor.ecalendar.tools.locked;

/**
 * How LockPatternView shows the pattern on it: as drawn, replayed, or marked wrong.
 */
public enum DisplayMode {
	Correct, Animate, Wrong
}
