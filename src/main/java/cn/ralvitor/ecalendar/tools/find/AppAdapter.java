package cn.ralvitor.ecalendar.tools.find;

/**
 * The adapter type of GreatAppsActivity's list. The ad SDK here offers no apps, so no adapter is
 * ever made.
 */
final class AppAdapter {
}
