package cn.ralvitor.ecalendar.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.model.CheckItem;

/**
 * A note's check list shows as ☐/☑ lines and is saved back as the same &lt;inputs&gt; markup.
 */
@RunWith(RobolectricTestRunner.class)
public class MyRichEditTextTest {

    @Test
    public void checkListRoundTrips() {
        MyRichEditText edit = new MyRichEditText(RuntimeEnvironment.getApplication());
        String html = "Shopping<br><inputs><input type=\"checkbox\" checked=\"checked\" value=\"milk\"/>"
                + "<input type=\"checkbox\" value=\"eggs\"/></inputs>";
        edit.setTextHTML(RuntimeEnvironment.getApplication(), html, null);
        String text = edit.getText().toString();
        assertTrue(text.contains("☑ milk"));
        assertTrue(text.contains("☐ eggs"));
        String saved = edit.getHtml().toString();
        assertTrue(saved, saved.contains("<inputs><input type=\"checkbox\" checked=\"checked\" value=\"milk\"/>"
                + "<input type=\"checkbox\" value=\"eggs\"/></inputs>"));
        assertTrue(saved.startsWith("Shopping"));
    }

    @Test
    public void insertedItemsBecomeLines() {
        MyRichEditText edit = new MyRichEditText(RuntimeEnvironment.getApplication());
        ArrayList items = new ArrayList();
        CheckItem a = new CheckItem();
        a.checked = "checked";
        a.text = "tea";
        items.add(a);
        edit.insertTodoList(items);
        assertEquals("☑ tea\n", edit.getText().toString());
    }
}
