/*
 * Records the date picked in the month view on the activity. It redraws the month fragment only
 * when the year or month changed, and picking the already-selected date does nothing.
 */
package cn.ralvitor.ecalendar;

final class DatePickedListener
  implements MonthClickListener
{
  final TimeMasterActivity timeMaster;
  
  DatePickedListener(TimeMasterActivity timeMaster)
  {
    this.timeMaster = timeMaster;
  }
  
  @Override
  public final void onDateSelected(int year, int month, int date)
  {
    if ((this.timeMaster.selectedMonth != month) || (this.timeMaster.selectedYear != year) || (this.timeMaster.selectedDate != date))
    {
      boolean monthChanged = false;
      // Moving from the 3rd to the 9th of the same month updates selectedDate without redrawing
      // the month.
      if ((this.timeMaster.selectedMonth != month) || (this.timeMaster.selectedYear != year)) {
        monthChanged = true;
      }
      this.timeMaster.selectedYear = year;
      this.timeMaster.selectedMonth = month;
      this.timeMaster.selectedDate = date;
      if (monthChanged) {
        this.timeMaster.monthFragment.showMonth(year, month);
      }
    }
  }
}
