package cn.ralvitor.ecalendar.ui.base.dialog;

/**
 * Told which option (1-4) of a {@link MenuDialog} was chosen.
 */
public interface MenuActionListener {
    void onMenuAction(int option);
}
