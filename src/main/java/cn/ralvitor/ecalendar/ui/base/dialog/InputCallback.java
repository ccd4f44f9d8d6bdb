package cn.ralvitor.ecalendar.ui.base.dialog;

/**
 * Receives the confirmed text of an {@link InputDialog}.
 */
public interface InputCallback {
    void onInput(String text);
}
