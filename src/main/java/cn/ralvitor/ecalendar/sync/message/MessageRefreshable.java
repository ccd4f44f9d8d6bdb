package cn.ralvitor.ecalendar.sync.message;

/**
 * A view of the message centre that reloads when a message it opened changed something.
 */
interface MessageRefreshable {

	void refresh();
}
