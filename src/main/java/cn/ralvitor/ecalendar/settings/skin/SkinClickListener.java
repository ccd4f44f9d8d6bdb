package cn.ralvitor.ecalendar.settings.skin;

import android.app.ProgressDialog;
import android.util.SparseBooleanArray;
import android.view.View;

import cn.ralvitor.ecalendar.R;

import java.io.File;

/**
 * SDCardSkinActivity's confirm: every ticked skin is converted into the app's skin folder.
 */
final class SkinClickListener implements View.OnClickListener {
    final SDCardSkinActivity owner;

    SkinClickListener(SDCardSkinActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        SparseBooleanArray checked = owner.skinListView.getCheckedItemPositions();
        if (checked == null) {
            return;
        }
        boolean any = false;
        for (int i = 0; i < owner.skinList.size(); i++) {
            if (checked.get(i)) {
                if (!any) {
                    owner.progressDialog = ProgressDialog.show(owner, null, owner.getString(R.string.loading));
                    any = true;
                }
                owner.downloadSkin(owner.getApplicationContext(), ((File) owner.skinList.get(i)).getAbsolutePath(), owner.skinDirectory);
            }
        }
    }
}
