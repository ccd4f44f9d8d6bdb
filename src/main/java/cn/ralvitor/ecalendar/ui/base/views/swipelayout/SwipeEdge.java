package cn.ralvitor.ecalendar.ui.base.views.swipelayout;

/**
 * The side of a {@link SwipeLayout} a menu lies under.
 */
public enum SwipeEdge {
    Left, Right
}
