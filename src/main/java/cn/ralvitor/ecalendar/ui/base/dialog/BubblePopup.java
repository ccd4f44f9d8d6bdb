/*
 * Shows a short text bubble in a PopupWindow beside an anchor view, with an arrow aimed at the
 * anchor's center. The constructor inflates and measures the bubble once and sizes the window from
 * that measurement. showAt computes a horizontal offset kept inside the visible frame, picks the
 * top or bottom arrow by whether the bubble fits below the anchor, and shows the window as a
 * drop-down. A click listener set before showAt adds a transparent, anchor-sized tap area to the
 * bubble.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import im.ecloud.ecalendar.R;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;

public final class BubblePopup
{
  /**
   * Arrow made visible by the last showAt; the next call hides it first so only one arrow shows.
   */
  private ImageView arrowView;
  private ImageView bottomArrow;
  private View.OnClickListener clickListener;
  private LinearLayout contentView;
  private int contentHeight;
  private int contentWidth;
  private Context context;
  private int edgeMargin;
  private PopupWindow popupWindow;
  private TextView textView;
  private View anchorView;
  private ImageView topArrow;
  private int verticalOffset = 0;
  private View addedClickArea;
  
  private BubblePopup(Context context, String text, byte unused)
  {
    this.context = context.getApplicationContext();
    this.contentView = ((LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.view_hint, null));
    this.textView = ((TextView)this.contentView.findViewById(R.id.bubble_text));
    this.textView.setText(text);
    this.topArrow = ((ImageView)this.contentView.findViewById(R.id.bubble_top_arrow));
    this.bottomArrow = ((ImageView)this.contentView.findViewById(R.id.bubble_bottom_arrow));
    this.contentView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    // Zero specs measure without constraints, giving the natural wrap-content size; that size
    // fixes contentWidth, contentHeight and the window size for the life of this object.
    this.contentView.measure(0, 0);
    this.contentView.setOnClickListener(new PopupClickListener(this));
    this.contentWidth = this.contentView.getMeasuredWidth();
    this.contentHeight = this.contentView.getMeasuredHeight();
    this.popupWindow = new PopupWindow(this.contentView, this.contentWidth, this.contentHeight + CalendarUtils.dipToPx(this.context, 12.0F));
    this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    this.popupWindow.setFocusable(true);
    this.popupWindow.setOutsideTouchable(true);
    this.edgeMargin = CalendarUtils.dipToPx(this.context, 10.0F);
  }
  
  public BubblePopup(Context context, String text)
  {
    this(context, text, (byte)0);
  }
  
  public final void dismiss()
  {
    this.popupWindow.dismiss();
  }
  
  public final void setClickListener(View.OnClickListener listener)
  {
    this.clickListener = listener;
  }
  
  public final void setOnDismissListener(PopupWindow.OnDismissListener listener)
  {
    this.popupWindow.setOnDismissListener(listener);
  }
  
  public final void showAt(View anchor)
  {
    int[] location = new int[2];
    this.anchorView = anchor;
    anchor.getLocationOnScreen(location);
    Rect frame = new Rect();
    anchor.getWindowVisibleDisplayFrame(frame);
    int frameWidth = frame.right - frame.left;
    // centerRatio is the share of the frame width between the anchor's left edge and the frame
    // center, and it shifts the bubble right for anchors left of center. Example: frame 0..1080,
    // anchor at x=40 and 100 wide, popup 400 wide: ratio 500/1080≈0.463, centerOffset
    // (100-400)/2=-150, xOffset=(int)(92.6-150)=-57, popupLeft=-17.
    float centerRatio = (float)(frame.centerX() - location[0]) / frameWidth;
    float centerOffset = (anchor.getWidth() - this.popupWindow.getWidth()) / 2;
    int xOffset = (int)(centerRatio * this.popupWindow.getWidth() / 2.0F + centerOffset);
    int popupLeft = location[0] + xOffset;
    // keep the bubble inside the visible frame
    if (this.popupWindow.getWidth() + popupLeft > frameWidth - this.edgeMargin) {
      xOffset = frameWidth - this.edgeMargin - this.popupWindow.getWidth() - location[0];
    }
    // Both clamps test the unclamped popupLeft, and this left clamp runs last, so it wins when
    // both fire. In the example with a 30px margin, -17 < 30 gives xOffset = 30-40 = -10.
    if (popupLeft < frame.left + this.edgeMargin) {
      xOffset = frame.left + this.edgeMargin - location[0];
    }
    int anchorBottom = location[1] + anchor.getHeight();
    int spacing = CalendarUtils.dipToPx(this.context, 8.0F);
    boolean clickable = this.clickListener != null;
    boolean nearBottom;
    if (clickable)
    {
      int height = anchor.getHeight();
      // The bubble counts as near the bottom when, placed under the anchor with the 8dp spacing,
      // it would reach the screen height; the bottom arrow is then used.
      nearBottom = anchorBottom + this.contentHeight + this.verticalOffset + spacing >= this.context.getResources().getDisplayMetrics().heightPixels;
      // make room for a transparent click area over the anchor
      this.popupWindow.setHeight(this.contentHeight + height + this.verticalOffset + spacing);
    }
    else
    {
      nearBottom = anchorBottom + this.contentHeight + this.verticalOffset + spacing >= this.context.getResources().getDisplayMetrics().heightPixels;
    }
    int anchorHeight = anchor.getHeight();
    if (this.arrowView != null) {
      this.arrowView.setVisibility(View.GONE);
    }
    if (this.addedClickArea != null) {
      this.contentView.removeView(this.addedClickArea);
    }
    View clickArea = new View(this.context);
    clickArea.setBackgroundColor(Color.TRANSPARENT);
    if (clickable) {
      clickArea.setOnClickListener(this.clickListener);
      this.addedClickArea = clickArea;
    }
    if (clickable)
    {
      // The click area matches the anchor's size, and its left margin of -xOffset cancels the
      // popup's shift so it lines up with the anchor. It goes after the content with the bottom
      // arrow and before it with the top arrow, which puts it on the anchor's side.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(anchor.getWidth(), anchor.getHeight());
      if (nearBottom)
      {
        this.arrowView = this.bottomArrow;
        this.contentView.addView(clickArea, this.contentView.getChildCount(), params);
        params.setMargins(-xOffset, this.verticalOffset, 0, 0);
      }
      else
      {
        this.arrowView = this.topArrow;
        this.contentView.addView(clickArea, 0, params);
        params.setMargins(-xOffset, 0, 0, this.verticalOffset);
      }
      this.arrowView.setVisibility(View.VISIBLE);
      clickArea.requestLayout();
    }
    else
    {
      if (nearBottom) {
        this.arrowView = this.bottomArrow;
      } else {
        this.arrowView = this.topArrow;
      }
      this.arrowView.setVisibility(View.VISIBLE);
    }
    int anchorWidth = anchor.getWidth();
    int arrowWidth = CalendarUtils.dipToPx(this.context, 16.0F);
    ((LinearLayout.LayoutParams)this.arrowView.getLayoutParams()).setMargins((anchorWidth - arrowWidth) / 2 - xOffset, 0, 0, 0);
    this.arrowView.requestLayout();
    if (clickable)
    {
      PopupWindow popup = this.popupWindow;
      // Shifting up by the anchor height puts the popup top at the anchor top, so the enlarged
      // window with its click area overlays the anchor.
      int yOffset = -anchorHeight;
      if (!(popup instanceof PopupWindow)) {
        popup.showAsDropDown(anchor, xOffset, yOffset);
      } else {
        VdsAgent.showAsDropDown(popup, anchor, xOffset, yOffset);
      }
    }
    else
    {
      PopupWindow popup = this.popupWindow;
      int yOffset = this.verticalOffset;
      if (!(popup instanceof PopupWindow)) {
        popup.showAsDropDown(anchor, xOffset, yOffset);
      } else {
        VdsAgent.showAsDropDown(popup, anchor, xOffset, yOffset);
      }
    }
  }
}
