package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.common.MyPreferencesSimple;
import cn.ralvitor.ecalendar.settings.importcountry.ImportCountryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Onboarding: the first-start guide (GuideActivity) builds its pages and, skipped, stays away; the
 * introduction (IntroduceActivity) shows the image its "type" asks for and closes on confirm; the
 * holiday choice (SelectHolidaysActivity) opens the country import or skips it, closing either way.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Test
    public void guideBuildsFourPagesAndSkipEndsItForGood() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(4, guide.pagerAdapter.getCount());
        new GuidePageChangeListener(guide).onPageSelected(2);
        assertEquals(R.drawable.guide_dot_focus, shadowOf(guide.indicators[2].getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.guide_dot, shadowOf(guide.indicators[0].getDrawable()).getCreatedFromResId());
        guide.skipText.performClick();
        assertTrue(guide.isFinishing());
        assertFalse(MyPreferencesSimple.getInstance(guide).getIsFirstStart4GuideAct());
    }

    @Test
    public void introductionShowsItsTypeAndClosesOnConfirm() {
        IntroduceActivity intro = Robolectric.buildActivity(IntroduceActivity.class, new Intent().putExtra("type", 1)).setup().get();
        assertEquals(View.VISIBLE, intro.findViewById(R.id.second_type_view).getVisibility());
        intro.findViewById(R.id.introduce_confirm).performClick();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void holidayChoiceImportsOrSkips() {
        SelectHolidaysActivity choice = Robolectric.buildActivity(SelectHolidaysActivity.class).setup().get();
        choice.findViewById(R.id.btn_selectHolidays).performClick();
        assertEquals(ImportCountryActivity.class.getName(),
                shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
        assertTrue(choice.isFinishing());

        SelectHolidaysActivity skipped = Robolectric.buildActivity(SelectHolidaysActivity.class).setup().get();
        skipped.findViewById(R.id.btn_skip).performClick();
        assertTrue(skipped.isFinishing());
        assertEquals(null, shadowOf(skipped).getNextStartedActivity());
    }
}
