package cn.ralvitor.ecalendar.ui.contact;

/**
 * Told the position of the contact row that was tapped.
 */
public interface ContactItemClickListener {
    void onItemClick(int position);
}
