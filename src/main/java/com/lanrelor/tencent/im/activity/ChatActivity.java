package com.lanrelor.tencent.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrelor.tencent.im.R;
import com.lanrelor.tencent.im.event.MessageEvent;
import com.lanrelor.tencent.im.model.patientHistoryModel;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 群聊界面：标题、病史、群消息，发送文字
 */
public class ChatActivity extends Activity implements Observer {

    private static final int MESSAGE_COUNT = 50;

    private String identify;
    private TIMConversation conversation;
    private ArrayAdapter<String> adapter;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Intent intent = getIntent();
        identify = intent.getStringExtra("identify");
        ((TextView) findViewById(R.id.chat_title)).setText(intent.getStringExtra("otherName"));

        StringBuilder text = new StringBuilder();
        List<patientHistoryModel> histories = (List<patientHistoryModel>) intent.getSerializableExtra("patientHistory");
        if (histories != null) {
            for (patientHistoryModel history : histories) {
                text.append(history.title).append("：").append(history.content).append('\n');
            }
        }
        TextView historyView = (TextView) findViewById(R.id.chat_history);
        historyView.setText(text.toString().trim());
        historyView.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.chat_messages)).setAdapter(adapter);
        input = (EditText) findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });

        conversation = TIMManager.getInstance().getConversation((TIMConversationType) intent.getSerializableExtra("type"), identify);
        MessageEvent.getInstance().addObserver(this);
        conversation.getMessage(MESSAGE_COUNT, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                Toast.makeText(ChatActivity.this, desc, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(List<TIMMessage> list) {
                showMessages(list);
            }
        });
    }

    private void send() {
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) return;
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Toast.makeText(ChatActivity.this, desc, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(TIMMessage message) {
                input.setText("");
                showMessages(Collections.singletonList(message));
            }
        });
    }

    // 新消息，只显示本群的
    @Override
    public void update(Observable observable, Object data) {
        for (TIMMessage message : (List<TIMMessage>) data) {
            if (message.getConversation() != null && identify.equals(message.getConversation().getPeer())) {
                showMessages(Collections.singletonList(message));
            }
        }
    }

    private void showMessages(List<TIMMessage> list) {
        for (TIMMessage message : list) {
            String name = message.getSenderProfile().getNickName();
            for (int i = 0; i < message.getElementCount(); i++) {
                if (message.getElement(i).getType() == TIMElemType.Text) {
                    adapter.add((TextUtils.isEmpty(name) ? message.getSender() : name) + "：" + ((TIMTextElem) message.getElement(i)).getText());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        MessageEvent.getInstance().deleteObserver(this);
        super.onDestroy();
    }
}
