package cn.ralvitor.ecalendar.ui.base;

/**
 * A view of a presenter (the weather pages).
 */
public interface BaseView {

    /** Starts the presenter: loads what the screen shows first. */
    void start2();
}
