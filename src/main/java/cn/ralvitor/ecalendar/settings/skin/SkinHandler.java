package cn.ralvitor.ecalendar.settings.skin;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * SDCardSkinActivity's messages: the skins found are listed to tick; once the last ticked skin
 * is converted the screen closes with RESULT_OK.
 */
final class SkinHandler extends Handler {
    static final int SCANNED = 1;
    static final int CONVERTED = 2;
    final SDCardSkinActivity owner;

    SkinHandler(SDCardSkinActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == SCANNED) {
            ArrayList<String> names = new ArrayList<String>();
            for (Object skin : owner.skinList) {
                names.add(((File) skin).getName());
            }
            owner.skinListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            owner.skinListView.setAdapter(new ArrayAdapter<String>(owner, android.R.layout.simple_list_item_multiple_choice, names));
            owner.loadingLayout.setVisibility(View.GONE);
            owner.skinListView.setVisibility(View.VISIBLE);
        } else if (msg.what == CONVERTED && msg.arg1 == 0) {
            if (owner.progressDialog != null) {
                owner.progressDialog.dismiss();
            }
            owner.setResult(Activity.RESULT_OK);
            owner.finish();
        }
    }
}
