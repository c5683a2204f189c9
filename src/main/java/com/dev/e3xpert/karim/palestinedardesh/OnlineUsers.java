/*
 * Lists the users under the presence node after starting the StartApp SDK and showing an ad.
 * getOnlineUsers attaches a value listener and returns the shared cUser list right away, before
 * any data has arrived. The adapter shows that same list, and each snapshot refills it in place.
 * onDestroy removes the listener, so getOnlineUsers must have set presenceRef and presenceListener
 * before the activity is destroyed.
 */
package com.dev.e3xpert.karim.palestinedardesh;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

public class OnlineUsers extends AppCompatActivity {
    ListView cUserListView;
    ArrayAdapter<String> adapter;
    ArrayList<String> cUser = new ArrayList<String>();
    Context context;
    Toolbar mToolbar;
    Firebase presenceRef;
    ValueEventListener presenceListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);

        setContentView(R.layout.activity_online_users);
        mToolbar = (Toolbar) findViewById(R.id.nav_action);
        setSupportActionBar(mToolbar);

        // Forces a left-to-right layout for this window whatever the device locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        StartAppAd.showAd(this);

        Firebase.setAndroidContext(this);
        cUserListView = (ListView) findViewById(R.id.cUserListView);
        // getOnlineUsers runs before adapter is assigned, which is why the listener's callback
        // checks for a null adapter.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getOnlineUsers());
        cUserListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        Handler handler = new Handler();
        // Refreshes the list once more three seconds after creation, whether or not a snapshot has
        // arrived.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        }, 3000);

    }

    public ArrayList<String> getOnlineUsers(){
        cUser.clear();
        presenceRef = new Firebase(getString(R.string.firebase_url) + "presence/");
        presenceListener = presenceRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // each snapshot holds the full presence list
                cUser.clear();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    // Each presence child's value is read as a String, so the list shows values,
                    // not keys.
                    String user = postSnapshot.getValue(String.class);
                    cUser.add(user);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
        // Returns the list that the listener fills later; callers must keep this same instance and
        // not a copy.
        return cUser;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenceRef.removeEventListener(presenceListener);
    }
}
