package cn.ralvitor.ecalendar.ui.base.dialog;

/**
 * The action of one row of an {@link OptionListDialog}.
 */
public interface OptionActionListener {
    void onOptionClick();
}
