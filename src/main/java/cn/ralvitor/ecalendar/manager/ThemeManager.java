package cn.ralvitor.ecalendar.manager;

/**
 * The theme colours of the screens.
 */
public class ThemeManager {
    public int themeColor = cn.ralvitor.ecalendar.common.AppConstants.themeColor;
}
