package cn.ralvitor.ecalendar.settings;

/**
 * The scene label that GeneralSettingsActivity shows: the "catName" of the stored scene.
 */
final class SceneLabelInfo {
	String name;
}
