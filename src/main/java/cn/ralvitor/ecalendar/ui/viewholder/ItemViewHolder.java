package cn.ralvitor.ecalendar.ui.viewholder;

/**
 * A list row holder that binds its own data.
 */
public interface ItemViewHolder<T> {
    /** Shows data, the item at position of the adapter's list. */
    void bind(int position, T data);
}
