package cn.ralvitor.ecalendar.mq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import cn.ralvitor.ecalendar.tools.weather.WeatherTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's consumer registers with the server (mq_register gives broker, credentials, queue and
 * bindings), connects and hands each message to its handler. Needs this machine's broker (.ci/run starts it).
 * Runs against the stand-in server, localserver.LocalServer.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageConsumerTest {

	@Test
	public void receivesWhatIsPublishedToItsExchanges() throws Exception {
		Connection publisher = publisher();

		final String[] got = new String[1];
		MessageConsumer consumer = MessageConsumer.getInstance(RuntimeEnvironment.getApplication());
		consumer.setOnReceiveMessageHandler(message -> got[0] = new String(message));
		assertTrue(consumer.connectAndBind());
		assertTrue(MessageConsumer.isMqRunning);

		Channel ch = publisher.createChannel();
		ch.basicPublish("calendar_fanout", "", null, "sync please".getBytes());
		assertTrue("delivered", WeatherTestHelper.waitFor(() -> got[0] != null));
		assertEquals("sync please", got[0]);
		ch.close();
		publisher.close();
		consumer.Dispose();
	}

	@Test
	public void handsEachOfTwoMessagesOverOnce() throws Exception {
		Connection publisher = publisher();

		final java.util.List<String> got = new java.util.ArrayList<String>();
		MessageConsumer consumer = MessageConsumer.getInstance(RuntimeEnvironment.getApplication());
		consumer.setOnReceiveMessageHandler(message -> got.add(new String(message)));
		assertTrue(consumer.connectAndBind());

		Channel ch = publisher.createChannel();
		ch.basicPublish("calendar_fanout", "", null, "first".getBytes());
		ch.basicPublish("calendar_fanout", "", null, "second".getBytes());
		// both arrive before the main thread hands them over
		Thread.sleep(1000);
		assertTrue("delivered", WeatherTestHelper.waitFor(() -> got.size() >= 2));
		assertEquals(java.util.Arrays.asList("first", "second"), got);
		ch.close();
		publisher.close();
		consumer.Dispose();
	}

	/** A connection to this machine's broker for publishing, with the stand-in server running. */
	private static Connection publisher() throws Exception {
		ConnectionFactory f = new ConnectionFactory();
		f.setHost("127.0.0.1");
		f.setUsername("guest");
		f.setPassword("password");
		Connection publisher = f.newConnection();
		WeatherTestHelper.server();
		return publisher;
	}
}
