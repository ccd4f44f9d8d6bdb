/*
 * Mutable holder for one RemindBeforeDialog option: its label, seconds value and checked flag.
 */
package cn.ralvitor.ecalendar.ui.picker;

public final class ReminderItem
{
  public boolean checked;
  public long seconds;
  final RemindBeforeDialog owner;
  public String label = "";

  public ReminderItem(RemindBeforeDialog owner)
  {
    this.owner = owner;
  }
}
