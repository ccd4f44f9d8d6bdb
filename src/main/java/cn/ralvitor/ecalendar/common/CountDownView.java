/*
 * Draws one centred line of countdown text: a label, then at most two time units, each a number
 * followed by its unit word. setRemainingMillis splits a duration into day, hour, minute and
 * second strings and requests a redraw. onDraw works out which units to show from which strings
 * are empty, clears the ones it hides, picks singular or plural unit words and lays everything out
 * left to right. Colours, text sizes and spacing come from the CountDownView styleable attributes.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import im.ecloud.ecalendar.R;

public class CountDownView extends View {

  private final int defaultNumberSize;
  private final int defaultLabelSize;
  private Context context;
  private Paint numberPaint;
  private Paint labelPaint;
  private String dayText;
  private String hourText;
  private String minuteText;
  private String secondText;
  private int visibleUnitMode;
  private int unitSpacing;
  private String labelPrimary;
  private String labelSecondary;
  /**
   * Selects the leading label: true shows the tv_time_coming string, false the tv_time_deadline
   * string.
   */
  private boolean useAltLabels;

  public CountDownView(Context context) {
    this(context, null);
  }

  public CountDownView(Context context, AttributeSet attrs) {
    super(context, attrs);
    dayText = "";
    hourText = "";
    minuteText = "";
    secondText = "";
    defaultNumberSize = 22;
    defaultLabelSize = 16;
    unitSpacing = 25;
    useAltLabels = true;

    this.context = context;
    // Attribute indexes: 0 number colour, 1 label colour, 2 number size, 3 label size, 4 unit
    // spacing. The spacing default of 25 is used as raw pixels, while the text size defaults are
    // converted from dp.
    TypedArray typedAttrs = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
    numberPaint = new Paint();
    labelPaint = new Paint();
    numberPaint.setColor(typedAttrs.getColor(0, getResources().getColor(R.color.color_474d51)));
    numberPaint.setTextSize(typedAttrs.getDimension(2, CalendarUtils.dipToPx(this.context, 22F)));
    numberPaint.setAntiAlias(true);
    numberPaint.setStyle(android.graphics.Paint.Style.FILL);

    labelPaint.setColor(typedAttrs.getColor(1, getResources().getColor(R.color.color_868686)));
    labelPaint.setTextSize(typedAttrs.getDimension(3, CalendarUtils.dipToPx(this.context, 16F)));
    labelPaint.setAntiAlias(true);
    labelPaint.setStyle(android.graphics.Paint.Style.FILL);

    unitSpacing = (int) typedAttrs.getDimension(4, 25F);
    labelPrimary = this.context.getString(R.string.tv_time_coming);
    labelSecondary = this.context.getString(R.string.tv_time_deadline);
    typedAttrs.recycle();
  }

  /**
   * Adds up the width of each character and truncates the total to an int. A null string measures
   * 0, and empty strings also add nothing to the layout.
   */
  private static int measureTextWidth(Paint p, String str) {
    int tmp_width = 0;
    if (str != null) {
      float width[] = new float[str.length()];
      p.getTextWidths(str, width);
      float widthSum = 0F;

      for (int i = 0; i < width.length; i++)
        widthSum += width[i];

      tmp_width = (int) widthSum;
    }
    return tmp_width;
  }

  /**
   * Negative values are ignored and the previous text stays. Example: 90061000 ms gives 1 day, 1
   * hour, 1 minute and 1 second, since 90061000 - 86400000 = 3661000, 3661000 - 3600000 = 61000
   * and 61000 - 60000 = 1000.
   */
  public final void setRemainingMillis(long millis) {
    if (millis >= 0L) {
      long days = millis / 86400000L;
      long hours = (millis - 86400000L * days) / 3600000L;
      long mins = (millis - 86400000L * days - 3600000L * hours) / 60000L;
      long secs = (millis - 86400000L * days - 3600000L * hours - 60000L * mins) / 1000L;
      // Leading zero units become empty strings, which onDraw uses to choose what to show. Seconds
      // always get text, so at least one unit appears.
      dayText = days == 0L ? "" : CalendarUtils.twoDigits((int) days);
      hourText = hours == 0L && days == 0L ? "" : CalendarUtils.twoDigits((int) hours);
      minuteText = mins == 0L && hours == 0L ? "" : CalendarUtils.twoDigits((int) mins);
      secondText = CalendarUtils.twoDigits((int) secs);
      postInvalidate();
    }
  }

  public final void setUseAltLabels(boolean useAltLabels) {
    this.useAltLabels = useAltLabels;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Mode 0 shows days and hours, mode 1 hours and minutes, mode 2 minutes and seconds, and mode
    // 3 seconds only. The hidden units are cleared here, so they stay empty until the next
    // setRemainingMillis call.
    if (TextUtils.isEmpty(dayText))
      if (TextUtils.isEmpty(hourText))
        if (TextUtils.isEmpty(minuteText))
          visibleUnitMode = 3;
        else
          visibleUnitMode = 2;
      else {
        visibleUnitMode = 1;
        secondText = "";
      }
    else {
      visibleUnitMode = 0;
      minuteText = "";
      secondText = "";
    }
    String dayUnit = "";
    if (visibleUnitMode == 0) {
      // Days use the singular word only for "01". Hours, minutes and seconds also use it for "00".
      if (dayText.equals("01"))
        dayUnit = context.getString(R.string.day);
      else
        dayUnit = context.getString(R.string.days);
    }
    String hourUnit = "";
    if (visibleUnitMode == 0 || visibleUnitMode == 1)
      if (hourText.equals("01") || hourText.equals("00"))
        hourUnit = context.getString(R.string.hour);
      else
        hourUnit = context.getString(R.string.houres);
    String minuteUnit = "";
    if (visibleUnitMode == 1 || visibleUnitMode == 2)
      if (minuteText.equals("01") || minuteText.equals("00"))
        minuteUnit = context.getString(R.string.minute);
      else
        minuteUnit = context.getString(R.string.minutes);
    String secondUnit = "";
    if (visibleUnitMode == 2 || visibleUnitMode == 3)
      if (secondText.equals("01") || secondText.equals("00"))
        secondUnit = context.getString(R.string.second);
      else
        secondUnit = context.getString(R.string.seconds);
    android.graphics.Paint.FontMetrics numberMetrics = numberPaint.getFontMetrics();
    android.graphics.Paint.FontMetrics labelMetrics = labelPaint.getFontMetrics();
    // Numbers are placed so that their ascent is centred vertically. Labels centre the whole span
    // from ascent to descent. Example: height 100, ascent -30 and descent 8 give a label baseline
    // of (100 - 38) / 2 + 30 = 61.
    float vCenterNumber = (getHeight() - Math.abs(numberMetrics.ascent)) / 2.0F
        + Math.abs(numberMetrics.ascent);
    float vCenterLabel = (getHeight() - (labelMetrics.descent - labelMetrics.ascent)) / 2.0F
        - labelMetrics.ascent;
    String labelStr = "";
    if (useAltLabels)
      labelStr = labelPrimary;
    else
      labelStr = labelSecondary;
    // The starting x is half of the width left after all the text and the gaps. Mode 3 uses two
    // gaps and every other mode four, matching the gaps added below. Example: width 600 with 360
    // px of text and spacing 25 gives (600 - 360 - 100) / 2 = 70.
    float hLeft = ((getWidth() - measureTextWidth(labelPaint, labelStr) - measureTextWidth(numberPaint, dayText)
        - measureTextWidth(labelPaint, dayUnit)
        - measureTextWidth(numberPaint, hourText)
        - measureTextWidth(labelPaint, hourUnit)
        - measureTextWidth(numberPaint, minuteText)
        - measureTextWidth(labelPaint, minuteUnit)
        - measureTextWidth(numberPaint, secondText)
        - measureTextWidth(labelPaint, secondUnit)) - (visibleUnitMode == 3 ? unitSpacing * 2
        : unitSpacing * 4)) / 2;
    // Each string is drawn even when it is empty, since an empty string takes no width. The
    // spacing steps below only add space around the units of the current mode.
    canvas.drawText(labelStr, hLeft, vCenterLabel, labelPaint);
    hLeft += measureTextWidth(labelPaint, labelStr);
    hLeft += visibleUnitMode == 0 ? unitSpacing : 0;
    canvas.drawText(dayText, hLeft, vCenterNumber, numberPaint);
    hLeft += measureTextWidth(numberPaint, dayText);
    hLeft += visibleUnitMode == 0 ? unitSpacing : 0;
    canvas.drawText(dayUnit, hLeft, vCenterLabel, labelPaint);
    hLeft += measureTextWidth(labelPaint, dayUnit);
    hLeft += visibleUnitMode == 0 || visibleUnitMode == 1 ? unitSpacing : 0;
    canvas.drawText(hourText, hLeft, vCenterNumber, numberPaint);
    hLeft += measureTextWidth(numberPaint, hourText);
    hLeft += visibleUnitMode == 0 || visibleUnitMode == 1 ? unitSpacing : 0;
    canvas.drawText(hourUnit, hLeft, vCenterLabel, labelPaint);
    hLeft += measureTextWidth(labelPaint, hourUnit);
    hLeft += visibleUnitMode == 1 || visibleUnitMode == 2 ? unitSpacing : 0;
    canvas.drawText(minuteText, hLeft, vCenterNumber, numberPaint);
    hLeft += measureTextWidth(numberPaint, minuteText);
    hLeft += visibleUnitMode == 1 || visibleUnitMode == 2 ? unitSpacing : 0;
    canvas.drawText(minuteUnit, hLeft, vCenterLabel, labelPaint);
    hLeft += measureTextWidth(labelPaint, minuteUnit);
    hLeft += visibleUnitMode == 2 || visibleUnitMode == 3 ? unitSpacing : 0;
    canvas.drawText(secondText, hLeft, vCenterNumber, numberPaint);
    hLeft += measureTextWidth(numberPaint, secondText);
    hLeft += visibleUnitMode == 2 || visibleUnitMode == 3 ? unitSpacing : 0;
    canvas.drawText(secondUnit, hLeft, vCenterLabel, labelPaint);
  }
}
