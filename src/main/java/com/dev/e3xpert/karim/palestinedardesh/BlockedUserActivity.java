/*
 * Lets the user add names as child keys under the database's user node and lists the current keys
 * live. onCreate wires the views, reads the saved name and image id from the NAME preferences,
 * installs the add-button handler and attaches a value listener to root. Every snapshot rebuilds
 * usersList, which the ArrayAdapter shows. The button handler only writes, so a new name appears
 * in the list only after the database reports the change back through the listener. onDestroy
 * detaches that listener, so it must stay paired with the registration in onCreate.
 */
package com.dev.e3xpert.karim.palestinedardesh;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.firebase.client.Firebase;
import com.firebase.client.ValueEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BlockedUserActivity extends AppCompatActivity {

    private String URL;
    private Firebase mFirebaseRef;
    private Button addUser;
    private EditText userName;
    private ListView userListView;
    private int mImgId;
    private String mUsername,name;
    private ValueEventListener mConnectedListener;
    /**
     * Backing list shared with arrayAdapter; it is changed in place and never replaced, so the
     * adapter keeps showing it.
     */
    private ArrayList<String> usersList = new ArrayList<String>();
    private ArrayAdapter<String> arrayAdapter;
    private com.google.firebase.database.ValueEventListener mUsersListener;

    /**
     * The user node that the add handler writes to and mUsersListener watches; it is built with
     * the instance, before onCreate runs.
     */
    private DatabaseReference root = FirebaseDatabase.getInstance().getReference().child("user");

    ArrayList<Object> roomNames = new ArrayList<>();
    Toolbar mToolbar;
    SharedPreferences settings = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_user);

        mToolbar = (Toolbar) findViewById(R.id.nav_action);
        setSupportActionBar(mToolbar);
        setTitle("إدارة المستخدمون");

        URL = getString(R.string.firebase_url);
        Firebase.setAndroidContext(this);
        mFirebaseRef = new Firebase(URL).child("user");

        addUser = (Button) findViewById(R.id.add_user_button);
        userName = (EditText) findViewById(R.id.user_input);
        userListView = (ListView) findViewById(R.id.list_user);

        arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, usersList);
        userListView.setAdapter(arrayAdapter);

        settings = getSharedPreferences("NAME", MODE_PRIVATE);
        mUsername = settings.getString("name", "");
        mImgId = settings.getInt("imgId", 0);

        // Shows the stored name and image id, or the getString and getInt defaults when nothing
        // was saved.
        Toast.makeText(this, mUsername+" "+mImgId, Toast.LENGTH_LONG).show();

        addUser.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // a name that is empty or holds . # $ [ ] or / can't be a key under /user
                name = userName.getText().toString();
                if (name.isEmpty() || name.matches(".*[.#$\\[\\]/].*")) {
                    Toast.makeText(BlockedUserActivity.this, "اسم غير صالح", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Writes the name as one key through updateChildren, which leaves sibling keys
                // alone; the list is refreshed by mUsersListener, not here.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(name, "");
                root.updateChildren(map);
                userName.setText("");

            }
        });

        mUsersListener = root.addValueEventListener(new com.google.firebase.database.ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Keys pass through a HashSet, so the list follows the set's iteration order,
                    // not the database's key order.
                    Set<String> set = new HashSet<String>();
                    Iterator i = dataSnapshot.getChildren().iterator();


                    set.clear();
                    while (i.hasNext()) {
                        set.add(((DataSnapshot) i.next()).getKey());
                    }
                    // Clearing and refilling the same list object, then notifying, is what
                    // refreshes the adapter; assigning a new list would detach it from the
                    // adapter.
                    usersList.clear();
                    usersList.addAll(set);
                    arrayAdapter.notifyDataSetChanged();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener added in onCreate; without this, snapshots would keep changing
        // usersList after the activity is gone.
        root.removeEventListener(mUsersListener);
    }
}
