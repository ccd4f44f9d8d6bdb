package cn.ralvitor.ecalendar.mq;

import static org.junit.Assert.assertTrue;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The console program receives what is published to its exchanges. Needs this machine's broker as
 * stubs/localserver/rabbitmq.conf sets it up (.ci/run starts it with stubs/localserver/start-broker.sh);
 * the setting mq.host (surefire's argLine) points the program at it.
 */
public class MessageQueueTest {

	@Test
	public void consoleProgramReceivesPublishedMessages() throws Exception {
		ConnectionFactory f = new ConnectionFactory();
		f.setHost("127.0.0.1");
		f.setUsername("guest");
		f.setPassword("password");
		Connection c = f.newConnection();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			Thread program = new Thread(() -> MessageReceiver.main(new String[0]));
			program.setDaemon(true);
			program.start();
			Thread.sleep(2000);
			Channel ch = c.createChannel();
			ch.basicPublish("direct_test1", "logs", null, "hello direct".getBytes());
			ch.basicPublish("direct_test2", "", null, "hello fanout".getBytes());
			long end = System.currentTimeMillis() + 10000;
			while (System.currentTimeMillis() < end && !out.toString().contains("hello fanout")) {
				Thread.sleep(50);
			}
			ch.close();
		} finally {
			System.setOut(old);
			c.close();
		}
		assertTrue(out.toString(), out.toString().contains("Received Message: hello direct"));
		assertTrue(out.toString(), out.toString().contains("Received Message: hello fanout"));
	}
}
