package cn.ralvitor.ecalendar.tools.find;

/**
 * The object GreatAppsActivity's web view offers its pages as "myjs"; the pages call none of its
 * methods here.
 */
final class JsBridge {
    final GreatAppsActivity activity;

    JsBridge(GreatAppsActivity activity) {
        this.activity = activity;
    }
}
