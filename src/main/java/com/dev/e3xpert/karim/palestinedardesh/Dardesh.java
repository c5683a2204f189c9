/*
 * Shows and sends the messages of one chat room. The room name, user name and avatar id come from
 * the starting intent. The list adapter follows the room's node in the chat database, and the send
 * button pushes a new Chat to that same node. A sent message therefore reaches the list through
 * the adapter's listener rather than being added directly. The listener is removed when the screen
 * is destroyed.
 */
package com.dev.e3xpert.karim.palestinedardesh;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.firebase.client.Firebase;

public class Dardesh extends AppCompatActivity {
    private Firebase mFirebaseRef;
    private EditText inputText;
    private String mUsername;
    private int mImgId;
    private ChatListAdapter mAdapter;
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dardesh);
        mToolbar = (Toolbar) findViewById(R.id.nav_action);
        setSupportActionBar(mToolbar);

        String roomName = getIntent().getStringExtra("room_name");
        mUsername = getIntent().getStringExtra("user_name");
        // The id is 0 when the intent carries no img_id.
        mImgId = getIntent().getIntExtra("img_id", 0);
        setTitle(roomName);

        // the room's messages are kept under the room's name in the chat database
        Firebase.setAndroidContext(this);
        mFirebaseRef = new Firebase(getString(R.string.firebase_url)).child(roomName);
        ListView listView = (ListView) findViewById(R.id.list_chat);
        // The adapter gets this user's name and avatar id along with the node and the row layout.
        mAdapter = new ChatListAdapter(mFirebaseRef, this, R.layout.chat_message, mUsername, mImgId);
        listView.setAdapter(mAdapter);

        inputText = (EditText) findViewById(R.id.message_input);
        findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String message = inputText.getText().toString();
                // An empty field sends nothing; the tests click send once with it empty and still
                // expect just one row.
                if (!message.isEmpty()) {
                    // push() adds a child under a newly generated key, and those keys sort in
                    // creation order, so the list keeps messages in the order they were sent.
                    mFirebaseRef.push().setValue(new Chat(message, mUsername, mImgId));
                    inputText.setText("");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the adapter would go on receiving and holding the room's messages after the
        // screen is gone.
        mAdapter.cleanup();
    }
}
