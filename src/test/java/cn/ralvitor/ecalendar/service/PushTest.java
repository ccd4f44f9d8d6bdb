package cn.ralvitor.ecalendar.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.aws.push.MsgDetailTmpActivity;
import cn.ralvitor.ecalendar.sync.message.MyMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A pushed payload {A title, B subtitle, C {a, b}} shows its notification; a tapped message one opens the list.
 * A tapped shared-item message: aws.push.PushedItemTest.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void webPagePushShowsANotificationThatOpensThePage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String payload = "{\"A\":\"Holiday news\",\"B\":\"Read more\",\"C\":{\"a\":1,\"b\":\"http://www.calendar.example/news\"}}";
		Intent push = new Intent("com.igexin.sdk.action.im.ecloud.ecalendar").putExtra("action", 10001)
				.putExtra("taskid", "t1").putExtra("messageid", "m1").putExtra("payload", payload.getBytes());
		new GeTuiPushReceiver().onReceive(app, push);

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Holiday news", shadowOf(n).getContentTitle().toString());
		assertEquals("Read more", shadowOf(n).getContentText().toString());
		// a tap is the click broadcast, which opens the page
		n.contentIntent.send();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("Holiday news", open.getStringExtra("webTitle"));
		assertEquals("http://www.calendar.example/news", open.getStringExtra("webUrl"));
	}

	@Test
	public void malformedPayloadShowsNothing() {
		Application app = RuntimeEnvironment.getApplication();
		new GeTuiPushReceiver().onReceive(app, new Intent().putExtra("action", 10001).putExtra("payload", "{not json".getBytes()));
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void tappedMessageNotificationOpensTheMessageList() {
		Application app = RuntimeEnvironment.getApplication();
		new MsgNotifycationReceiver().onReceive(app,
				new Intent("im.ecloud.ecalendar_ACTION_SUSENT_ECALENDAR_CLICK_NOTIFYCATIONBAR").putExtra("toMsgList", true));
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(MyMessageActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void sharedItemScreenClosesOnAMalformedKey() {
		Intent bad = new Intent().putExtra("msg_type", 22).putExtra("msg_key", "m7").putExtra("ref_key", "a_b_c")
				.putExtra("content_type", "event");
		MsgDetailTmpActivity screen = Robolectric.buildActivity(MsgDetailTmpActivity.class, bad).setup().get();
		org.junit.Assert.assertTrue(screen.isFinishing());
	}
}
