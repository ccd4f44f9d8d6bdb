/*
 * Keeps the send button, clear button and remaining-character counter of the input screen in step
 * with the text after each edit. Send is enabled by setting the activity as its click listener and
 * disabled by clearing it, each time with a drawable swap.
 */
package cn.ralvitor.ecalendar;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import im.ecloud.ecalendar.R;

final class InputTextWatcher
  implements TextWatcher
{
  final InputContentActivity activity;
  
  InputTextWatcher(InputContentActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}
  
  @Override
  public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {}
  
  @Override
  public final void afterTextChanged(Editable editable)
  {
    // Whitespace-only text counts as empty unless allowEmpty is set. Then send is disabled by a
    // drawable swap and a null listener, and the clear button is hidden.
    if ((TextUtils.isEmpty(this.activity.contentEdit.getText().toString().trim())) && (!this.activity.allowEmpty))
    {
      this.activity.sendButton.setImageResource(R.drawable.input_send_disabled);
      this.activity.sendButton.setOnClickListener(null);
      // The counter is reset to the full maxLength only if it is shown.
      if (this.activity.countText.getVisibility() == View.VISIBLE) {
        this.activity.countText.setText(String.valueOf(this.activity.maxLength));
      }
      this.activity.clearButton.setVisibility(View.GONE);
    }
    else
    {
      if (this.activity.clearEnabled) {
        this.activity.clearButton.setVisibility(View.VISIBLE);
      }
      // With no visible counter and no clear button, any non-blank text enables send without a
      // length check.
      if ((this.activity.countText.getVisibility() != View.VISIBLE) && (!this.activity.clearEnabled))
      {
        this.activity.sendButton.setImageResource(R.drawable.input_send_enabled);
        this.activity.sendButton.setOnClickListener(this.activity);
      }
      else
      {
        // The length is of the raw text, spaces included, unlike the trimmed check above; it can
        // be 0 here only when allowEmpty is set.
        int i = editable.toString().length();
        if ((i > this.activity.maxLength) || (i <= 0))
        {
          this.activity.countText.setTextColor(this.activity.context.getResources().getColor(R.color.red_light));
          this.activity.sendButton.setImageResource(R.drawable.input_send_disabled);
          this.activity.sendButton.setOnClickListener(null);
        }
        else
        {
          this.activity.countText.setTextColor(this.activity.context.getResources().getColor(R.color.date_picker_text_normal));
          this.activity.sendButton.setImageResource(R.drawable.input_send_enabled);
          this.activity.sendButton.setOnClickListener(this.activity);
        }
        // The remaining count can go negative: maxLength 140 with 150 characters shows -10, in
        // red, with send disabled.
        this.activity.countText.setText(String.valueOf(this.activity.maxLength - i));
      }
    }
  }
}
