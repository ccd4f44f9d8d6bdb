package cn.ralvitor.ecalendar.ui.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.gson.MessageCollectResponseBean;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The user's messages about shared events (remarks, mentions, chats), newest first and grouped by
 * day, loaded from the server when the screen opens. Opened from the discover page and from a
 * message push.
 */
public class NewMessageActivity extends EFragmentActivity {
    final ArrayList<MessageCollectResponseBean.MessageData> messages = new ArrayList<MessageCollectResponseBean.MessageData>();
    final SparseArray<Integer> headerPositions = new SparseArray<Integer>();
    SwipeMessageAdapter adapter;
    TextView emptyText;

    public static void start(Context context) {
        Intent intent = new Intent(context, NewMessageActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 1: a loaded list (obj); 2: loading failed. */
    final Handler handler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            if (msg.what == 1) {
                showMessages((ArrayList<MessageCollectResponseBean.MessageData>) msg.obj);
            } else if (msg.what == 2) {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.task_messages_failed);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyText = (TextView) findViewById(R.id.tv_empty);
        RecyclerView list = (RecyclerView) findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SwipeMessageAdapter(this, messages, headerPositions, null);
        list.setAdapter(adapter);
        emptyText.setText(R.string.task_messages_loading);
        new MessageLoadThread(this).start();
    }

    void showMessages(ArrayList<MessageCollectResponseBean.MessageData> loaded) {
        messages.clear();
        messages.addAll(sortNewestFirst(loaded));
        SwipeMessageAdapter.markHeaders(messages, headerPositions);
        adapter.notifyDataSetChanged();
        emptyText.setText(R.string.task_messages_empty);
        emptyText.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** A copy of the list, newest createTime first; null gives an empty list. */
    static ArrayList<MessageCollectResponseBean.MessageData> sortNewestFirst(ArrayList<MessageCollectResponseBean.MessageData> list) {
        ArrayList<MessageCollectResponseBean.MessageData> copy = new ArrayList<MessageCollectResponseBean.MessageData>();
        if (list != null) {
            for (MessageCollectResponseBean.MessageData m : list) {
                if (m != null) {
                    copy.add(m);
                }
            }
        }
        Collections.sort(copy, new Comparator<MessageCollectResponseBean.MessageData>() {
            @Override
            public int compare(MessageCollectResponseBean.MessageData a, MessageCollectResponseBean.MessageData b) {
                return a.createTime == b.createTime ? 0 : (a.createTime > b.createTime ? -1 : 1);
            }
        });
        return copy;
    }
}
