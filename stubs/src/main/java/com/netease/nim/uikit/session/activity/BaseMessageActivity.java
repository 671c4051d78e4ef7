// Stand-in for the NetEase IM SDK (NIM UIKit, chat screen base), not served: the UIKit was a source module, never an artifact; built in code: the subclass's layout on top, then the session's messages and a send box.
package com.netease.nim.uikit.session.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public abstract class BaseMessageActivity extends AppCompatActivity {

    /** The peer's account or the team id, from the extra "account". */
    protected String sessionId;

    private final SessionTypeEnum sessionType;

    private ArrayAdapter<String> messageAdapter;

    private EditText messageInput;

    protected BaseMessageActivity(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }

    protected abstract int getContentViewId();

    protected abstract void initToolBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = getIntent().getStringExtra("account");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(getLayoutInflater().inflate(getContentViewId(), root, false),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView messageList = new ListView(this);
        messageAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        messageList.setAdapter(messageAdapter);
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout sendBox = new LinearLayout(this);
        messageInput = new EditText(this);
        sendBox.addView(messageInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(this);
        sendButton.setText("Send");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        sendBox.addView(sendButton);
        root.addView(sendBox);

        setContentView(root);
        initToolBar();
        // The list is filled only here, once per opening, so messages that arrive later show up
        // only when the screen is opened again; the UIKit chat screen adds incoming messages as
        // they arrive.
        loadMessages();
    }

    private void loadMessages() {
        NIMClient.getService(MsgService.class).queryMessageList(sessionId, sessionType)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> messages) {
                        messageAdapter.clear();
                        for (IMMessage message : messages) {
                            showMessage(message);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        Toast.makeText(BaseMessageActivity.this, "load failed: " + code, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Toast.makeText(BaseMessageActivity.this, String.valueOf(exception), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void sendText() {
        String text = messageInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Only text can be sent from this box, whereas the UIKit's input panel also sends other
        // kinds of message.
        final IMMessage message = MessageBuilder.createTextMessage(sessionId, sessionType, text);
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                messageInput.setText("");
                // A sent message is listed only after the IM confirms it, whereas the UIKit screen
                // lists it at once with a sending state.
                showMessage(message);
            }

            @Override
            public void onFailed(int code) {
                Toast.makeText(BaseMessageActivity.this, "send failed: " + code, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(BaseMessageActivity.this, String.valueOf(exception), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showMessage(IMMessage message) {
        messageAdapter.add(message.getFromAccount() + ": " + message.getContent());
    }

    /** The up arrow the subclasses switch on goes back. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
