package cn.ralvitor.ecalendar.tools.locked;

/**
 * What a press of the footer button means.
 */
enum FooterAction {
	Continue, Confirm
}
