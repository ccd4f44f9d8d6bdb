/*
 * Handles a tap on one option of a RemindBeforeDialog, then has the owner repaint its icons.
 */
package cn.ralvitor.ecalendar.ui.picker;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ItemToggleListener implements View.OnClickListener
{
  final RemindBeforeDialog owner;
  final int position;

  ItemToggleListener(RemindBeforeDialog owner, int position)
  {
    this.owner = owner;
    this.position = position;
  }

  @Override
  @Instrumented
  public final void onClick(View view)
  {
    VdsAgent.onClick(this, view);
    // Position 0 can only be switched on here, so a tap on it while checked changes nothing. Other
    // positions toggle, and switching one on calls clearChecked first.
    if (this.position == 0)
    {
      if (!this.owner.items.get(0).checked)
      {
        this.owner.clearChecked();
        this.owner.items.get(0).checked = true;
      }
    }
    else if (this.owner.items.get(this.position).checked)
      this.owner.items.get(this.position).checked = false;
    else
    {
      this.owner.clearChecked();
      this.owner.items.get(this.position).checked = true;
    }
    this.owner.updateIcons();
  }
}
