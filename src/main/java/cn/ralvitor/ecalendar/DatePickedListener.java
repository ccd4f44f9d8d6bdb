package cn.ralvitor.ecalendar;

final class DatePickedListener
  implements MonthClickListener
{
  final TimeMasterActivity timeMaster;
  
  DatePickedListener(TimeMasterActivity paramTimeMasterActivity)
  {
    this.timeMaster = paramTimeMasterActivity;
  }
  
  @Override
  public final void onDateSelected(int paramInt1, int paramInt2, int paramInt3)
  {
    // Re-selecting the same date does nothing. The month view is redrawn only when the year or
    // month changes, not for a new day in the same month.
    if ((this.timeMaster.selectedMonth != paramInt2) || (this.timeMaster.selectedYear != paramInt1) || (this.timeMaster.selectedDate != paramInt3))
    {
      boolean bool = false;
      if ((this.timeMaster.selectedMonth != paramInt2) || (this.timeMaster.selectedYear != paramInt1)) {
        bool = true;
      }
      this.timeMaster.selectedYear = paramInt1;
      this.timeMaster.selectedMonth = paramInt2;
      this.timeMaster.selectedDate = paramInt3;
      if (bool) {
        this.timeMaster.monthFragment.showMonth(paramInt1, paramInt2);
      }
    }
  }
}
