package cn.ralvitor.ecalendar.tools.fragment;

/**
 * Told the "remind before" item picked in an AlarmAdvanceFragment (0 no reminder, then on time,
 * 5, 10, 30 minutes, 1 hour, 1 day, 3 days before).
 */
public interface AdvanceChangeListener extends AlarmAdvanceFragment.AlarmAdvanceFragmentClickListener {
}
