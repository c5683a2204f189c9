/*
 * Adds a chat room from a one-field form. On a click the typed name is checked first. A name that
 * can be a database key is written under the root of the chat database with an empty-string value,
 * and then the field is cleared. A refused name shows a toast and stays in the field.
 */
package com.dev.e3xpert.karim.palestinedardesh;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.firebase.client.Firebase;

import java.util.HashMap;
import java.util.Map;

public class AddRoomActivity extends AppCompatActivity {
    private Firebase root;
    private EditText roomName;
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_room);

        mToolbar = (Toolbar) findViewById(R.id.nav_action);
        setSupportActionBar(mToolbar);
        setTitle("إضافة غرفة");

        // the rooms are the keys at the root of the chat database
        Firebase.setAndroidContext(this);
        // Firebase.setAndroidContext, just above, has to run before this first reference is made;
        // the reference points at the root, so each room is one of its direct children.
        root = new Firebase(getString(R.string.firebase_url));
        roomName = (EditText) findViewById(R.id.room_input);

        findViewById(R.id.add_room_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // a name that is empty or holds . # $ [ ] or / can't be a key at the root
                String name = roomName.getText().toString();
                // matches() must cover the whole string, hence the .* on each side; "a.b" matches
                // through its dot and is refused, while "Haifa" does not match.
                if (name.isEmpty() || name.matches(".*[.#$\\[\\]/].*")) {
                    Toast.makeText(AddRoomActivity.this, "اسم غير صالح", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(name, "");
                // updateChildren writes only the keys in the map, so the other children of the
                // root stay as they are.
                root.updateChildren(map);
                // The tests take an emptied field as the sign that the name was accepted.
                roomName.setText("");
            }
        });
    }
}
