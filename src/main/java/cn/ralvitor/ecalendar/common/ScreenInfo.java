package cn.ralvitor.ecalendar.common;

/** The screen's width in pixels, set by the screens that lay out by it. */
public class ScreenInfo {
    public static int screenWidth;
}
