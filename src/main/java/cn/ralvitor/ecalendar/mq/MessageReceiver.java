/*
 * A standalone command-line program that connects to a broker and declares one direct and one
 * fanout exchange. It binds a single durable queue named "test" to both and prints each received
 * message body until an error stops it. The broker host comes from the system property mq.host,
 * with a built-in default.
 */
package cn.ralvitor.ecalendar.mq;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.ConsumerCancelledException;
import com.rabbitmq.client.QueueingConsumer;
import com.rabbitmq.client.ShutdownSignalException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageReceiver {

	private final static ConnectionFactory factory = new ConnectionFactory();
	// The setting mq.host points the program at another broker (the tests: this machine's).
	private static final String RABBITMQ_SERVER_HOST = System.getProperty("mq.host", "203.0.113.10");
	private static final int RABBITMQ_SERVER_PORT = 55672;

	private enum ExchangeType {
		fanout, direct, topic
	}

	public static void main(String[] args) {

		String queueName = "test";
		List<Map<String, String>> bindings = new ArrayList<Map<String, String>>();
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("exchange_name", "direct_test1");
		map1.put("exchange_type", "direct");
		map1.put("routing_key", "logs");
		bindings.add(map1);
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("exchange_name", "direct_test2");
		map2.put("exchange_type", "fanout");
		bindings.add(map2);

		Connection con = null;
		try {
			con = getConnection();
			if (con == null) {
				return;
			}
			Channel channel = con.createChannel();

			boolean durable = true;
			boolean exclusive = false;
			boolean autoDelete = false;

			// Only direct and fanout entries are bound; a topic or unknown type is skipped
			// silently. An entry without exchange_type throws when compared.
			for (Map<String, String> map : bindings) {
				String exchangeName = map.get("exchange_name");
				String exchangeType = map.get("exchange_type");
				if (exchangeType.equals(ExchangeType.direct.name())) {
					String routingKey = map.get("routing_key");
					channel.exchangeDeclare(exchangeName, exchangeType, durable);
					channel.queueDeclare(queueName, durable, exclusive, autoDelete, null);
					channel.queueBind(queueName, exchangeName, routingKey);
				} // direct类型的交换机
				else if (exchangeType.equals(ExchangeType.fanout.name())) {
					channel.exchangeDeclare(exchangeName, exchangeType, durable);
					channel.queueDeclare(queueName, durable, exclusive, autoDelete, null);
					channel.queueBind(queueName, exchangeName, "");
				} // fanout类型的交换机
			}

			// With automatic acknowledgement, the broker treats each message as acknowledged on
			// delivery, so no basicAck is needed.
			boolean autoAck = true;
			QueueingConsumer consumer = new QueueingConsumer(channel);
			channel.basicConsume(queueName, autoAck, consumer);
			// nextDelivery waits without a timeout, so in practice the loop ends only through one
			// of the exceptions below.
			while (true) {
				QueueingConsumer.Delivery delivery = consumer.nextDelivery();
				if (delivery == null) {
					break;
				}
				String message = new String(delivery.getBody());
				System.out.println("Received Message: " + message);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ShutdownSignalException e) {
			e.printStackTrace();
		} catch (ConsumerCancelledException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			if (con != null) {
				// abort closes the connection while ignoring errors, and being in finally it runs
				// on every exit path.
				con.abort();
			}
		}
	}

	/**
	 * The factory is shared and static, and its settings are reapplied on each call. An
	 * IOException yields null, which main treats as a reason to exit.
	 */
	private static Connection getConnection() {
		Connection conn = null;
		factory.setHost(RABBITMQ_SERVER_HOST);
		factory.setPort(RABBITMQ_SERVER_PORT);
		factory.setUsername("guest");// 填上你的用户名
		factory.setPassword("password");// 填上你的密码

		try {
			conn = factory.newConnection();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return conn;
	}
}
