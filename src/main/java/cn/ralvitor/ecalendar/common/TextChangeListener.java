package cn.ralvitor.ecalendar.common;

/**
 * Told when the user changed the text of a rich note editor ({@link MyRichEditText}).
 */
public interface TextChangeListener {
	void onTextChanged();
}
