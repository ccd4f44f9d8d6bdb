/*
 * Keeps one shared RabbitMQ connection that receives messages pushed to the app. connectAndBind
 * gets the broker settings, either saved in preferences or requested through MqRegisterParser, and
 * opens a connection and channel. It then declares each exchange and the single queue, binds them,
 * starts consuming and posts a runnable that launches a background thread. That thread blocks for
 * each delivery, acknowledges it and posts the body to the registered handler through a Handler
 * created with this object. isMqRunning is the shared flag: set by connecting, and cleared by
 * Dispose, by the shutdown listener and by any error in the receive loop, which ends the thread.
 */
package cn.ralvitor.ecalendar.mq;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.MqBindingBean;
import cn.ralvitor.ecalendar.bean.MqRegisterInfoBean;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.xmlParser.MqRegisterParser;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.QueueingConsumer;
import com.rabbitmq.client.ShutdownListener;
import com.rabbitmq.client.ShutdownSignalException;

import java.io.IOException;

import org.json.JSONException;

public class MessageConsumer {
    /* 本类的单例对象 */
    private static MessageConsumer messageConsumer;
    /* RabbitMQ是否已经启动 */
    public static boolean isMqRunning = false;
    /* 上下文 */
    public Context ctx;
    /* SharedPreference */
    private MyPreferences myPreferences;
    /* 注册绑定时获取到的信息 */
    private MqRegisterInfoBean bean;
    /* 注册绑定返回的信息 */
    private String registerReturnInfo = "";
    // MessageQueue 用：
    /* RabbitMQ连接 */
    protected Connection mConnection;
    /* RabbitMQ通道 */
    protected Channel mChannel = null;
    /* 消费者 */
    private QueueingConsumer consumer;
    /* 消息处理接口 */
    private OnReceiveMessageHandler mOnReceiveMessageHandler;
    /* 消息处理Handler */
    private Handler mMessageHandler = new Handler();
    /* 启动消费的Handler */
    private Handler mConsumeHandler = new Handler();
    /* 最后收到的消息 */
    private byte[] mLastMessage;

    private MessageConsumer(Context ctx) {
        this.ctx = ctx;
        this.myPreferences = MyPreferences.getInstance(ctx);
    }

    /**
     * The context is used only on the first call; later calls return the existing object
     * unchanged.
     */
    public static MessageConsumer getInstance(Context ctx) {
        if (messageConsumer == null) {
            messageConsumer = new MessageConsumer(ctx);
        }
        return messageConsumer;
    }

    /**
     * The flag is cleared first so the receive loop stops after its current wait ends. The channel
     * is closed before the connection. A close that throws leaves its field set.
     */
    public void Dispose() {
        isMqRunning = false;
        try {
            if (mChannel != null && mChannel.isOpen()) {
                mChannel.close();
                mChannel = null;
            }
            if (mConnection != null && mConnection.isOpen()) {
                mConnection.close();
                mConnection = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置接受消息事件
     *
     * @param handler 接受消息处理事件
     */
    public void setOnReceiveMessageHandler(OnReceiveMessageHandler handler) {
        this.mOnReceiveMessageHandler = handler;
    }

    /**
     * 向服务器请求MQ的注册，绑定信息
     *
     * @return 接口返回信息
     */
    public MqRegisterInfoBean requestMQRegesterInfo() {
        // Returns null when the parsed status is anything other than "1000" or when parsing
        // throws, and callers treat null as failure.
        MqRegisterInfoBean bean_temp = null;

        try {
            bean_temp = new MqRegisterParser(ctx).Parser();
            if (!"1000".equals(bean_temp.status)) {
                bean_temp = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            bean_temp = null;
        }
        return bean_temp;
    }

    /**
     * 连接RabbitMQ
     */
    private boolean connectToRabbitMQ() {
        //获取sp中存储的服务器返回信息
        registerReturnInfo = myPreferences.getMqRegisterReturnInfo();

        boolean connected = false;
        // Saved settings take priority; the network is asked only when the preferences hold
        // nothing.
        if (TextUtils.isEmpty(registerReturnInfo)) {//如果sp中没有就请求网络
            UtilsManager.printlog("e", "ace", "registerReturnInfo为空");
            bean = requestMQRegesterInfo();
            if (bean == null) {
                UtilsManager.printlog("e", "ace", "注册绑定又失败了");
                return connected;
            }
        } else {//如果sp中有，就解析sp中的信息
            try {
                bean = new MqRegisterParser(ctx).parseStr2MqRegisterInfoBean(registerReturnInfo, false);
            } catch (JSONException e) {
                e.printStackTrace();
                return connected;
            }
        }
        //如果已经连接了
        if (mChannel != null && mChannel.isOpen()) {
            UtilsManager.printlog("e", "ace", "已经绑定了！");
            connected = true;
            return connected;
        }

        try {
            ConnectionFactory connectionFactory = new ConnectionFactory();

            connectionFactory.setHost(bean.host);
            // The port is stored as a string. A non-numeric value throws here and is caught below,
            // so the method returns false. The timeout is in milliseconds and the heartbeat in
            // seconds.
            connectionFactory.setPort(Integer.valueOf(bean.port));
            connectionFactory.setUsername(bean.auth_key);
            connectionFactory.setPassword(bean.auth_value);
            connectionFactory.setConnectionTimeout(20000);
            connectionFactory.setRequestedHeartbeat(540);

            mConnection = connectionFactory.newConnection();
            // Listeners on both the connection and the channel clear isMqRunning when either one
            // closes.
            mConnection.addShutdownListener(shutdownListener);
            mChannel = mConnection.createChannel();
            mChannel.addShutdownListener(shutdownListener);
            connected = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return connected;
    }

    /**
     * 连接到RabbitMQ服务器
     */
    public boolean connectAndBind() {
        boolean connected;
        isMqRunning = connectToRabbitMQ();
        if (isMqRunning) {
            UtilsManager.printlog4Ace("e", "长连接开启success");

            // The queue is durable, shared and kept when unused. Acknowledgement is manual, so
            // Consume acks each message itself.
            boolean durable = true;
            boolean exclusive = false;
            boolean autoDelete = false;
            boolean autoAck = false;

            try {

                //循环绑定消息队列
                for (MqBindingBean bindingBean : bean.bindingBeansList) {
                    // Fanout exchanges ignore routing keys, so they get one binding with an empty
                    // key; other types get one binding per routing key. The queue is declared
                    // again for each exchange, which RabbitMQ accepts when the arguments are the
                    // same.
                    if ("fanout".equals(bindingBean.exchange_type)) {
                        mChannel.exchangeDeclare(bindingBean.exchange_name, bindingBean.exchange_type, durable);
                        mChannel.queueDeclare(bean.queue_name, durable, exclusive, autoDelete, null);

                        AddBinding(bean.queue_name, bindingBean.exchange_name, "");
                    } else {
                        mChannel.exchangeDeclare(bindingBean.exchange_name, bindingBean.exchange_type, durable);
                        mChannel.queueDeclare(bean.queue_name, durable, exclusive, autoDelete, null);
                        for (int i = 0; i < bindingBean.routing_keys.size(); i++) {
                            AddBinding(bean.queue_name, bindingBean.exchange_name, bindingBean.routing_keys.get(i));
                        }
                    }
                }
                consumer = new QueueingConsumer(mChannel);
                mChannel.basicConsume(bean.queue_name, autoAck, consumer);
                connected = true;
                isMqRunning = true;
                // The runnable runs Consume on the Handler's thread, which only starts a separate
                // thread for the blocking reads.
                mConsumeHandler.post(mConsumeRunner);
            } catch (Exception e) {
                connected = false;
                isMqRunning = false;
                e.printStackTrace();
            }
        } else {
            connected = false;
        }
        return connected;
    }

    /**
     * IOExceptions are printed and swallowed, so one failed binding does not stop the remaining
     * ones in connectAndBind.
     */
    public void AddBinding(String mQueueName, String mExchange, String routingKey) {
        try {
            mChannel.queueBind(mQueueName, mExchange, routingKey);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void RemoveBinding(String mQueueName, String mExchange, String routingKey) {
        try {
            mChannel.queueUnbind(mQueueName, mExchange, routingKey);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动消费信息事件
     */
    private void Consume() {
        // nextDelivery blocks until a message arrives. The ack is sent before the body is
        // dispatched, so a message counts as handled even if the handler later fails. The handler
        // must be set before messages arrive. Any exception clears the flag and ends the thread,
        // and no reconnect is attempted here.
        Thread consumeReceiver = new Thread() {
            public void run() {
                while (isMqRunning) {
                    try {
                        QueueingConsumer.Delivery delivery = consumer.nextDelivery();
                        final byte[] body = delivery.getBody();
                        mLastMessage = body;
                        mChannel.basicAck(delivery.getEnvelope().getDeliveryTag(), false);
                        mMessageHandler.post(new Runnable() {
                            public void run() {
                                mOnReceiveMessageHandler.onReceiveMessage(body);
                            }
                        });
                    } catch (Exception ex) {
                        isMqRunning = false;
                        UtilsManager.println(ex.toString());
                        ex.printStackTrace();
                    }
                }
            }
        };
        consumeReceiver.start();
    }

    /**
     * Delivers the most recently received body again; it is null until the first message arrives.
     */
    final Runnable mReturnMessage = new Runnable() {
        public void run() {
            mOnReceiveMessageHandler.onReceiveMessage(mLastMessage);
        }
    };

    final Runnable mConsumeRunner = new Runnable() {
        public void run() {
            Consume();
        }
    };

    /* 关闭消息的异常处理 */
    private ShutdownListener shutdownListener = new ShutdownListener() {
        public void shutdownCompleted(ShutdownSignalException cause) {
            isMqRunning = false;
        }
    };

    public interface OnReceiveMessageHandler {
        void onReceiveMessage(byte[] message);
    }
}
