package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Onboarding: the introduction (IntroduceActivity) shows the image its "type" asks for and closes
 * on confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Test
    public void introductionShowsItsTypeAndClosesOnConfirm() {
        IntroduceActivity intro = Robolectric.buildActivity(IntroduceActivity.class, new Intent().putExtra("type", 1)).setup().get();
        assertEquals(View.VISIBLE, intro.findViewById(R.id.second_type_view).getVisibility());
        intro.findViewById(R.id.introduce_confirm).performClick();
        assertTrue(intro.isFinishing());
    }
}
