package cn.ralvitor.ecalendar.settings.skin;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.R;

/**
 * A tapped skin of SDCardSkinActivity is ticked or unticked (the list keeps the ticks); the
 * confirm button shows whether any is ticked.
 */
final class SkinItemClickListener implements AdapterView.OnItemClickListener {
    final SDCardSkinActivity owner;

    SkinItemClickListener(SDCardSkinActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.findViewById(R.id.head_btn_right).setEnabled(owner.skinListView.getCheckedItemCount() > 0);
    }
}
