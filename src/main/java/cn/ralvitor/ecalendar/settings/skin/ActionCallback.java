package cn.ralvitor.ecalendar.settings.skin;

/**
 * Told that the action it stands for (a link or button) was chosen.
 */
public interface ActionCallback {
	void onAction();
}
