package cn.ralvitor.ecalendar.settings;

/**
 * The adapter type of NewMoreSoftActivity's app list. The app list comes from the ad SDK, which
 * here offers none, so no adapter is ever made and the list shows only its footer.
 */
final class SoftListAdapter {
}
