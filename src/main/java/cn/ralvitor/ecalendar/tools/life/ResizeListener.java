package cn.ralvitor.ecalendar.tools.life;

/**
 * Told when LifePublishRelativeLayout changes size (the keyboard came or went).
 */
public interface ResizeListener {
	void onSizeChanged(int w, int h, int oldw, int oldh);
}
