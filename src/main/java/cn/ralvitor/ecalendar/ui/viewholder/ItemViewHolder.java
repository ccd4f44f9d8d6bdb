package cn.ralvitor.ecalendar.ui.viewholder;

/**
 * A list row holder that binds its own data.
 */
public interface ItemViewHolder {
}
