package cn.ralvitor.ecalendar.ui.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.eloader.image.ImageDisplayOptions;

/**
 * The avatar of a group: up to four member avatars side by side.
 */
public class GroupAvatarView extends LinearLayout {

    public GroupAvatarView(Context context) {
        this(context, null);
    }

    public GroupAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Shows the avatars of these addresses, at most four. */
    public void setAvatars(ArrayList<String> urls) {
        removeAllViews();
        int n = Math.min(4, urls == null ? 0 : urls.size());
        for (int i = 0; i < n; i++) {
            ETNetworkImageView image = new ETNetworkImageView(getContext());
            image.setDisplayMode(ImageDisplayOptions.CIRCLE);
            image.loadImage(urls.get(i), 0);
            addView(image, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
