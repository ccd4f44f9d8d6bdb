package cn.ralvitor.ecalendar.bean;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A todo keeps its done state, mark, priority and sub-items in its data column; what is written
 * reads back the same.
 */
@RunWith(RobolectricTestRunner.class)
public class TodoDataTest {

    @Test
    public void todoDataReadsBackTheSame() throws Exception {
        TodoItem item = new TodoItem();
        item.isDone = 1;
        item.isMarked = 1;
        item.priority = 2;
        EventTag tag = new EventTag();
        tag.text = "milk";
        tag.isDone = 1;
        item.tags.add(tag);
        String data = item.buildData();

        TodoItem back = new TodoItem();
        back.parseData(data);
        assertEquals(1, back.isDone);
        assertEquals(1, back.isMarked);
        assertEquals(2, back.priority);
        assertEquals("milk", back.tags.get(0).text);
        assertEquals(1, back.subItems.get(0).done);

        // the widget toggles the done state and keeps the rest
        EventDetail detail = new EventDetail();
        detail.parseData(data);
        detail.isDone = 0;
        JSONObject toggled = new JSONObject(detail.buildData());
        assertEquals(0, toggled.getInt("isDone"));
        assertEquals("milk", toggled.getJSONArray("list").getJSONObject(0).getString("text"));
    }
}
