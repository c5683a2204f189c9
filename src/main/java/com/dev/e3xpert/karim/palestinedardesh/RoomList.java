/*
 * Shows the chat room list. The activity listens to the whole database root and turns every child
 * key except presence into a room name, padding the list with fixed default names up to eight. It
 * hands these names, with the saved username and image id, to MyRecyclerAdapter. While the
 * activity is started it also watches the client's connection state. Once per session, as gated by
 * the shared check flag, it writes the username under a pushed key in presence, which the server
 * removes on disconnect. Lifecycle and back-key handlers clear check so that write and the welcome
 * toast don't repeat, the flag survives configuration changes through the retained
 * non-configuration instance, and leaving for good otherwise ends the app process.
 */
package com.dev.e3xpert.karim.palestinedardesh;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.Iterator;

public class RoomList extends AppCompatActivity {
    //SharedPreferences variable
    SharedPreferences settings = null;
    /**
     * Read from the NAME preferences in onCreate, defaulting to the empty string; passed to the
     * adapter, written to presence and compared with AdminUser for the admin menu items.
     */
    private String mUsername;
    /**
     * Saved image id from the same preferences, default 0, only forwarded to the adapter here.
     */
    int mImgId;
    /**
     * Used only to reach the root and its .info/connected child in onStart and onStop.
     */
    private Firebase mFirebaseRef;
    /**
     * Kept so onStop can detach the exact listener onStart attached; each onStart replaces it with
     * a new one.
     */
    private ValueEventListener mConnectedListener;
    /**
     * Root listener registered in onCreate and detached in onDestroy.
     */
    private ValueEventListener mRoomsListener;
    private String URL;
    /**
     * True until the presence entry and welcome toast have been done once; also cleared by the
     * intent extra, retained state, pause, restart, stop and back, and handed to a recreated
     * instance.
     */
    boolean check = true;
    Toolbar mToolbar;
    RecyclerView recycle_view;
    /**
     * Reference to the database root, whose child keys other than presence are listed as rooms.
     */
    private Firebase root;
    /**
     * Room keys, cleared and refilled on every root change, so it mirrors only the latest
     * snapshot.
     */
    ArrayList<Object> roomName = new ArrayList<>();

    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference myRef = database.getReference("palestinedardesh");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StartAppSDK.init(RoomList.this, "YOUR_STARTAPP_APP_ID", true);



        setContentView(R.layout.activity_room_list);
        mToolbar = (Toolbar) findViewById(R.id.nav_action);
        setSupportActionBar(mToolbar);
        // Keeps the layout left-to-right regardless of the device language.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        //to show the ad


        StartAppAd.showAd(RoomList.this);


        //retrieve the login condition
        Bundle bun = getIntent().getExtras();
        // This local String shadows the boolean field, hence this.check below; it stays empty
        // without extras and is null when the extra is absent.
        String check = "";
        if (bun != null) {
            check = bun.getString("check");
        }
        // a room list recreated for a new configuration keeps the last one's condition
        if ("false".equals(check) || Boolean.FALSE.equals(getLastCustomNonConfigurationInstance())) {
            // Only the exact text false or a retained Boolean.FALSE clears the flag; anything
            // else, including a missing extra, leaves it true.
            this.check = false;
        }


        //retrieve the username and image id
        settings = getSharedPreferences("NAME", MODE_PRIVATE);
        // On first run both defaults apply: an empty name and image id 0.
        mUsername = settings.getString("name", "");
        mImgId = settings.getInt("imgId", 0);


        // the recycler view to show the rooms
        recycle_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycle_view.setLayoutManager(new LinearLayoutManager(this));

        //firebase connection
        Firebase.setAndroidContext(this);
        URL = getString(R.string.firebase_url);
        // Child of the configured URL; only its root is used later, for the connection-state path.
        mFirebaseRef = new Firebase(URL).child("palestinedardesh");
        root = new Firebase(URL);

        // Fires with the current data and again on every change anywhere under the root, each time
        // rebuilding the whole room list and a new adapter.
        mRoomsListener = root.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Iterator i = dataSnapshot.getChildren().iterator();

                // Clearing first stops keys from earlier snapshots from piling up.
                roomName.clear();

                while (i.hasNext()) {
                    roomName.add(((DataSnapshot) i.next()).getKey());
                }


                //to remove the presence from the list
                roomName.remove("presence");

                //declaring strings
                String roomString[] = new String[8];
                // Eight slots: once presence is removed, n keys below eight fill slots 0 to n-1
                // and defaults fill the rest in fixed order, e.g. root keys presence, A, B, C give
                // A, B, C and then the five defaults from slot 3 on.
                int roomImg[] = new int[8];


                //to add the name of the rooms to the list and fill the rest with default rooms
                if (roomName.size() == 0) {
                    // No rooms in the database yet, so all eight slots show default names.
                    roomString[0] = "فلسطين حرة عربية";
                    roomImg[0] = R.drawable.nophoto;
                    roomString[1] = "القدس لنا";
                    roomImg[1] = R.drawable.nophoto;
                    roomString[2] = "غزة العزة والكرامة";
                    roomImg[2] = R.drawable.nophoto;
                    roomString[3] = "عكا وحيفا ويافا";
                    roomImg[3] = R.drawable.nophoto;
                    roomString[4] = "يا طير الطاير";
                    roomImg[4] = R.drawable.nophoto;
                    roomString[5] = "نابلس جبل النار";
                    roomImg[5] = R.drawable.nophoto;
                    roomString[6] = "لا تحزني يا جنين";
                    roomImg[6] = R.drawable.nophoto;
                    roomString[7] = "بيت لحم";
                    roomImg[7] = R.drawable.nophoto;
                } else if (roomName.size() == 1) {
                    // A single database room takes slot 0 in place of the first default.
                    roomString[0] = roomName.get(0).toString();
                    roomImg[0] = R.drawable.nophoto;
                    roomString[1] = "القدس لنا";
                    roomImg[1] = R.drawable.nophoto;
                    roomString[2] = "غزة العزة والكرامة";
                    roomImg[2] = R.drawable.nophoto;
                    roomString[3] = " عكا وحيفا ويافا";
                    roomImg[3] = R.drawable.nophoto;
                    roomString[4] = "يا طير الطاير";
                    roomImg[4] = R.drawable.nophoto;
                    roomString[5] = "نابلس جبل النار";
                    roomImg[5] = R.drawable.nophoto;
                    roomString[6] = "لا تحزني يا جنين";
                    roomImg[6] = R.drawable.nophoto;
                    roomString[7] = "بيت لحم";
                    roomImg[7] = R.drawable.nophoto;
                } else if (roomName.size() == 2) {
                    // The loop fills slots 0 to n-1 and the fixed assignments after it start
                    // exactly at n, so no database room is overwritten; the later branches follow
                    // the same pattern.
                    for (int k = 0; k < roomName.size(); k++) {
                        roomString[k] = roomName.get(k).toString();
                        roomImg[k] = R.drawable.nophoto;
                    }
                    roomString[2] = "غزة العزة والكرامة";
                    roomImg[2] = R.drawable.nophoto;
                    roomString[3] = " عكا وحيفا ويافا";
                    roomImg[3] = R.drawable.nophoto;
                    roomString[4] = "يا طير الطاير";
                    roomImg[4] = R.drawable.nophoto;
                    roomString[5] = "نابلس جبل النار";
                    roomImg[5] = R.drawable.nophoto;
                    roomString[6] = "لا تحزني يا جنين";
                    roomImg[6] = R.drawable.nophoto;
                    roomString[7] = "بيت لحم";
                    roomImg[7] = R.drawable.nophoto;
                } else if (roomName.size() == 3) {
                    for (int k = 0; k < roomName.size(); k++) {
                        roomString[k] = roomName.get(k).toString();
                        roomImg[k] = R.drawable.nophoto;
                    }
                    roomString[3] = " عكا وحيفا ويافا";
                    roomImg[3] = R.drawable.nophoto;
                    roomString[4] = "يا طير الطاير";
                    roomImg[4] = R.drawable.nophoto;
                    roomString[5] = "نابلس جبل النار";
                    roomImg[5] = R.drawable.nophoto;
                    roomString[6] = "لا تحزني يا جنين";
                    roomImg[6] = R.drawable.nophoto;
                    roomString[7] = "بيت لحم";
                    roomImg[7] = R.drawable.nophoto;
                } else if (roomName.size() == 4) {
                    for (int k = 0; k < roomName.size(); k++) {
                        roomString[k] = roomName.get(k).toString();
                        roomImg[k] = R.drawable.nophoto;
                    }
                    roomString[4] = "يا طير الطاير";
                    roomImg[4] = R.drawable.nophoto;
                    roomString[5] = "نابلس جبل النار";
                    roomImg[5] = R.drawable.nophoto;
                    roomString[6] = "لا تحزني يا جنين";
                    roomImg[6] = R.drawable.nophoto;
                    roomString[7] = "بيت لحم";
                    roomImg[7] = R.drawable.nophoto;
                } else if (roomName.size() == 5) {
                    for (int k = 0; k < roomName.size(); k++) {
                        roomString[k] = roomName.get(k).toString();
                        roomImg[k] = R.drawable.nophoto;
                    }
                    roomString[5] = "نابلس جبل النار";
                    roomImg[5] = R.drawable.nophoto;
                    roomString[6] = "لا تحزني يا جنين";
                    roomImg[6] = R.drawable.nophoto;
                    roomString[7] = "بيت لحم";
                    roomImg[7] = R.drawable.nophoto;
                } else if (roomName.size() == 6) {
                    for (int k = 0; k < roomName.size(); k++) {
                        roomString[k] = roomName.get(k).toString();
                        roomImg[k] = R.drawable.nophoto;
                    }
                    roomString[6] = "لا تحزني يا جنين";
                    roomImg[6] = R.drawable.nophoto;
                    roomString[7] = "بيت لحم";
                    roomImg[7] = R.drawable.nophoto;
                } else if (roomName.size() == 7) {
                    for (int k = 0; k < roomName.size(); k++) {
                        roomString[k] = roomName.get(k).toString();
                        roomImg[k] = R.drawable.nophoto;
                    }
                    roomString[7] = "بيت لحم";
                    roomImg[7] = R.drawable.nophoto;
                } else {
                    // Eight or more rooms: the arrays are sized to the count and no defaults are
                    // added, so ten keys give ten rows.
                    roomString = new String[roomName.size()];
                    roomImg = new int[roomName.size()];
                    //to make all default img for all rooms
                    for (int k = 0; k < roomName.size(); k++) {
                        roomString[k] = roomName.get(k).toString();
                        // Every row uses the same nophoto image, whatever the room.
                        roomImg[k] = R.drawable.nophoto;
                    }
                }

                // to show the name of the rooms and the image in the recyclerview
                MyRecyclerAdapter adapter = new MyRecyclerAdapter(getApplicationContext(), roomString, roomImg, mUsername, mImgId);
                // Replacing the adapter on each change redraws the list from scratch.
                recycle_view.setAdapter(adapter);

            }

            // Cancellation leaves the last built list on screen.
            @Override
            public void onCancelled(FirebaseError error) {

            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // presence of this user in the online list
        final Firebase connectedRef = mFirebaseRef.getRoot().child(".info/connected");
        mConnectedListener = connectedRef.addValueEventListener(new ValueEventListener() {
            // listRef and userRef are created with each new listener, so every onStart works with
            // a fresh push key under presence.
            Firebase listRef = new Firebase(URL + "presence/");

            final Firebase userRef = listRef.push();

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Unboxing assumes the connection-state value is a Boolean.
                boolean connected = (Boolean) snapshot.getValue();

                // Re-registered on every state report so the server deletes this entry when the
                // connection drops, whether or not it was written.
                userRef.onDisconnect().removeValue();
                // add this device to the connections list
                if (connected && check) {

                    // Written only while check is true; check then flips to false, so reconnects
                    // and later starts neither write again nor repeat the toast.
                    userRef.setValue(mUsername);

                    check = false;
                    Toast.makeText(RoomList.this, "اهلا بك! " + mUsername, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                // On cancellation only the disconnect cleanup is registered; nothing is written.
                userRef.onDisconnect().removeValue();
            }
        });
    }


    // to make bool check equal false
    @Override
    protected void onPause() {
        super.onPause();
        check = false;
    }

    // to make bool check equal false
    @Override
    protected void onRestart() {
        super.onRestart();
        check = false;
    }

    // to make bool check equal false
    @Override
    protected void onStop() {
        super.onStop();
        check = false;
        // Pairs with the listener added in onStart; without it every restart would stack another
        // connection listener.
        mFirebaseRef.getRoot().child(".info/connected").removeEventListener(mConnectedListener);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Handed to the next instance after a configuration change, where onCreate treats
        // Boolean.FALSE as keeping the flag off.
        return check;
    }

    //destroy the App, unless the room list is only recreated for a new configuration
    @Override
    protected void onDestroy() {
        // Detaches the room listener before deciding whether to end the process.
        root.removeEventListener(mRoomsListener);
        // On a configuration change the new instance takes over, so the process is ended only when
        // the activity really goes away, for instance after finishAffinity in exitChat.
        if (!isChangingConfigurations()) {
            int pid = android.os.Process.myPid();
            android.os.Process.killProcess(pid);
        }

        super.onDestroy();
        check = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sends the task to the background after the default back handling has run.
        moveTaskToBack(true);
        check = false;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here keeps the superclass onKeyDown from handling it; the task is
        // moved to the back instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            check = false;
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
     /*to put menu to the app */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // item_option5 and item_option6 are shown only when the saved username is exactly
        // AdminUser.
        MenuItem item = menu.findItem(R.id.item_option5);
        MenuItem kingItem = menu.findItem(R.id.item_option6);

        //to show these options only to the admin user
        if (mUsername.equals("AdminUser")) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }

        if (mUsername.equals("AdminUser")) {
            kingItem.setVisible(true);
        } else {
            kingItem.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.item_option3:
                Intent i = new Intent(this, UpdateUser.class);
                startActivity(i);
                break;
            case R.id.item_option6:
                // The admin check is repeated here, so selecting the item does nothing for any
                // other user.
                if (mUsername.equals("AdminUser")) {
                    i = new Intent(this, KingPassword.class);
                    startActivity(i);
                }
                break;
            case R.id.item_option5:
                if (mUsername.equals("AdminUser")) {
                    Intent j = new Intent(this, password.class);
                    startActivity(j);
                }
                break;
            case R.id.item_option4:
                exitChat();
                break;
            case R.id.item_option1:
                Intent h = new Intent(this, OnlineUsers.class);
                startActivity(h);
                break;
            default:
                break;
        }

        // Every branch still falls through to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation before closing; choosing no only dismisses the dialog.
     */
    public void exitChat() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("إغلاق التطبيق");
        alertDialogBuilder.setMessage("هل انت متأكد من الخروج من تطبيق دردشة فلسطين\n");
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity, which leads onDestroy to end the process.
        alertDialogBuilder.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //destroy the activities that open before
                finishAffinity();
            }
        });
        alertDialogBuilder.setNegativeButton("لا", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialogBuilder.show();
    }
}
