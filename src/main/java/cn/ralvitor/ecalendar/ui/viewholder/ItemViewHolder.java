package cn.ralvitor.ecalendar.ui.viewholder;

/**
 * A list row holder that binds its own data.
 */
public interface ItemViewHolder {
    /** Shows data, the item at position of the adapter's list. */
    void bind(int position, Object data);
}
