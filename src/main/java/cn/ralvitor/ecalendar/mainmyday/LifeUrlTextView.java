/*
 * TextView that handles its own touches on LifeUrlSpan links. A press on a link marks it pressed
 * and selects its text range, and releasing on it fires its onClick. Moving off the link or
 * cancelling releases it without a click. Whether the whole gesture is consumed is settled at the
 * press, by whether it landed on a link.
 */
package cn.ralvitor.ecalendar.mainmyday;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;

public class LifeUrlTextView extends TextView
{
  private LifeUrlSpan pressedSpan;
  private boolean handled = false;

  public LifeUrlTextView(Context context)
  {
    super(context);
  }

  public LifeUrlTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public LifeUrlTextView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  // Returns the span under the touch point, or null.
  private LifeUrlSpan findSpan(TextView textView, Spannable spannable, MotionEvent event)
  {
    int x = (int)event.getX();
    int y = (int)event.getY();
    // Converts view coordinates to layout coordinates by subtracting padding and adding scroll; x
    // 50 with left padding 10 and no scroll gives 40.
    int innerX = x - textView.getTotalPaddingLeft();
    int innerY = y - textView.getTotalPaddingTop();
    int scrolledX = innerX + textView.getScrollX();
    int scrolledY = innerY + textView.getScrollY();
    Layout layout = textView.getLayout();
    int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(scrolledY), scrolledX);
    LifeUrlSpan[] spans = spannable.getSpans(offset, offset, LifeUrlSpan.class);
    return spans.length > 0 ? spans[0] : null;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    CharSequence text = getText();
    // Text that is not already Spannable is copied into a new Spannable, so the selection changes
    // below then act on that copy.
    Spannable spannable = text instanceof Spannable ? (Spannable)text : Spannable.Factory.getInstance().newSpannable(text);
    int action = event.getAction();
    switch (action)
    {
    // 0, 1, 2 and 3 are MotionEvent's ACTION_DOWN, ACTION_UP, ACTION_MOVE and ACTION_CANCEL.
    case 0:
      this.pressedSpan = findSpan(this, spannable, event);
      if (this.pressedSpan != null)
      {
        this.pressedSpan.setPressed(true);
        Selection.setSelection(spannable, spannable.getSpanStart(this.pressedSpan), spannable.getSpanEnd(this.pressedSpan));
        this.handled = true;
      }
      else
      {
        this.handled = false;
      }
      break;
    case 1:
    case 3:
      if (this.pressedSpan != null)
      {
        this.pressedSpan.setPressed(false);
        if (action == 1)
          this.pressedSpan.onClick(this);
      }
      this.pressedSpan = null;
      Selection.removeSelection(spannable);
      break;
    case 2:
      LifeUrlSpan span = findSpan(this, spannable, event);
      if ((this.pressedSpan != null) && (span != this.pressedSpan))
      {
        this.pressedSpan.setPressed(false);
        this.pressedSpan = null;
        Selection.removeSelection(spannable);
      }
      break;
    default:
      break;
    }
    // handled changes only on a press, so every later event of the same gesture gets the same
    // answer; super.onTouchEvent is never called.
    return this.handled;
  }

  /**
   * Replaces the text with the list's items appended in order; each item must be a CharSequence,
   * and a null or empty list leaves the text empty.
   */
  public void setText(ArrayList list)
  {
    setText("");
    int count = list != null ? list.size() : 0;
    for (int i = 0; i < count; i++)
    {
      append((CharSequence)list.get(i));
    }
  }
}
