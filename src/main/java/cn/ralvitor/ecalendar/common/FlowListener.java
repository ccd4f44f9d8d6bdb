package cn.ralvitor.ecalendar.common;

/**
 * Told after a {@link MyFlowView} flipped: willShowNext is true when the next page became current.
 */
public interface FlowListener {
    void OnSelectChanged(boolean willShowNext);
}
