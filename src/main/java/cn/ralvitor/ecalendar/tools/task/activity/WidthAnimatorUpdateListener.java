package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.view.ViewGroup;

import com.b.a.am;
import com.b.a.at;

final class WidthAnimatorUpdateListener implements at {
    final ViewGroup.LayoutParams params;
    final View view;
    private final InviteMembersActivity activity;

    WidthAnimatorUpdateListener(final InviteMembersActivity activity, final ViewGroup.LayoutParams params, final View view) {
        this.activity = activity;
        this.params = params;
        this.view = view;
    }

    @Override
    public final void a(final am animation) {
        // The value from h() must be an Integer, since it is cast and unboxed into the pixel
        // width. The params are set again so the view is laid out anew.
        params.width = (Integer) animation.h();
        view.setLayoutParams(params);
    }
}
