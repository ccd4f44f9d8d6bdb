package cn.ralvitor.ecalendar.mainmyday;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.settings.importcountry.ImportCountryActivity;

/**
 * The first row picks the festival countries (result 111); in edit mode a group row switches the
 * group between shown and hidden.
 */
final class LifeItemClickListener implements AdapterView.OnItemClickListener {
    final LifeManageActivity activity;

    LifeItemClickListener(LifeManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            activity.startActivityForResult(new Intent(activity, ImportCountryActivity.class), 111);
            return;
        }
        if (!activity.editing) {
            return;
        }
        int index = position - 1;
        EcalendarNoteBookGroupBean group = (EcalendarNoteBookGroupBean) activity.items.get(index);
        activity.startSync(String.valueOf(index), group.is_show == 0 ? 1 : 0);
    }
}
