package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;

// Keeps the overlay visible but not clickable while the animation runs, hides it when it ends.
final class VisibilityToggleListener implements com.b.a.b_2 {
    final ContactDetailsEditPage owner;

    VisibilityToggleListener(ContactDetailsEditPage page) {
        this.owner = page;
        return;
    }

    @Override
    public final void a() {
        return;
    }

    @Override
    public final void a(com.b.a.a_2 animator) {
        this.owner.overlayView.setVisibility(View.VISIBLE);
        this.owner.overlayView.setClickable(false);
        return;
    }

    @Override
    public final void b(com.b.a.a_2 animator) {
        this.owner.overlayView.setVisibility(View.GONE);
        this.owner.overlayView.setClickable(true);
        return;
    }
}
