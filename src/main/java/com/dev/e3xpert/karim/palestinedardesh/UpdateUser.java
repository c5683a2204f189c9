/*
 * Lets the user change the saved chat name and avatar. onCreate fills the form from the NAME
 * preferences, sizes the avatar spinner by screen density and starts listening to the database
 * user node, whose keys fill blockedUser. onClick checks the length, the word list and
 * blockedUser, and only when all pass writes check, name and imgId back to the same preferences
 * and opens RoomList. The listener keeps blockedUser current while the screen lives and is removed
 * in onDestroy, so getBlockedUsers must run in onCreate before any destroy.
 */
package com.dev.e3xpert.karim.palestinedardesh;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.Iterator;

public class UpdateUser extends AppCompatActivity {
    String mUsername;
    /**
     * mImgId is the index read from preferences; imgId follows the spinner's current position and
     * is the value that gets saved.
     */
    int mImgId,imgId,width,height;
    EditText uName;
    SharedPreferences settings;
    TextView text1;
    String Name,user;
    Spinner spinner;
    Toolbar mToolbar;
    /**
     * Lowercased keys of the user node; empty until the first data callback arrives, so a click
     * before then passes the blocked-name check.
     */
    ArrayList<String> blockedUser = new ArrayList<>();
    boolean res = false;
    Firebase blockedRef;
    ValueEventListener blockedListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        setContentView(R.layout.activity_update2);
        mToolbar = (Toolbar) findViewById(R.id.nav_action);
        setSupportActionBar(mToolbar);
        StartAppAd.showAd(this);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        this.setTitle("تعديل اسم المستخدم");
        settings =getSharedPreferences("NAME", MODE_PRIVATE);
        // With nothing saved yet, the defaults give a blank field and avatar index 0.
        mUsername = settings.getString("name","");
        mImgId =settings.getInt("imgId",0);
        uName = (EditText)findViewById(R.id.user);
        text1 =(TextView)findViewById(R.id.text1);
        spinner = (Spinner) findViewById(R.id.spinner);
        uName.setText(mUsername);
        // Puts the cursor after the prefilled text instead of at its start.
        uName.setSelection(uName.getText().length());
        Resources r = getResources();
        final float density = r.getDisplayMetrics().density;
        // Picks one square avatar size in pixels from the display density; e.g. density 2.625
        // fails the first two tests and lands in the >= 2.0 branch, giving 200x200, while 0.75
        // falls through to 75x75.
        if (density >= 4.0){
            width = 350;
            height = 350;
        }
        else if (density >= 3.0 && density < 4.0){
            width = 300;
            height = 300;
        }
        else if (density >= 2.0){
            width = 200;
            height = 200;
        }
        else if (density >= 1.5 && density < 2.0){
            width = 150;
            height = 150;
        }
        else if (density >= 1.0 && density <1.5 ){
            width = 100;
            height = 100;
        }
        else {
            width = 75;
            height = 75;
        }

        // The spinner position, not the drawable id, is what gets saved, so position 0 means
        // smily1; reordering this array changes the picture every stored imgId shows.
        SimpleImageArrayAdapter adapter = new SimpleImageArrayAdapter(getApplicationContext(), new Integer[]{R.drawable.smily1, R.drawable.smily2, R.drawable.smily3, R.drawable.smily4, R.drawable.smily5, R.drawable.smily6, R.drawable.smily7, R.drawable.smily8, R.drawable.smily9, R.drawable.smily10,
                R.drawable.smily11, R.drawable.smily12, R.drawable.smily13, R.drawable.smily14, R.drawable.smily15, R.drawable.smily16, R.drawable.smily17, R.drawable.smily18, R.drawable.smily19, R.drawable.smily20},width,height);
        spinner.setAdapter(adapter);
        // The Firebase context must be set before getBlockedUsers builds its reference.
        Firebase.setAndroidContext(this);
        getBlockedUsers();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                imgId = position;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Posted so it runs after the current setup; when it changes the selection, onItemSelected
        // sets imgId to the saved index, so saving without touching the spinner keeps the old
        // avatar.
        spinner.post(new Runnable() {

            @Override
            public void run() {
                spinner.setSelection(mImgId);
            }
        });
    }


    /**
     * Validates the name in order and persists only when every check passes; each failure just
     * shows a message in text1 and stays on this screen.
     */
    public void onClick(View v) {
        Name=uName.getText().toString();
        // Length is measured after trim, so "  ab  " counts as 2 and is rejected, but the
        // untrimmed text is what gets stored.
        if(Name.isEmpty() || Name.trim().length() <3 || Name.trim().length() > 15)
        {
            text1.setText("من فضلك أدخل اسمك على أن لا يقل عن ثلاث أحرف ولا يزيد عن خمسة عشر حرف");
        }
        // reject names containing offensive words
        else if(Name.toLowerCase().contains("شرموط".toLowerCase()) || Name.toLowerCase().contains("شراميط".toLowerCase()) ||Name.toLowerCase().contains("شرمط".toLowerCase())||
                Name.toLowerCase().contains("قحب".toLowerCase()) || Name.toLowerCase().contains("قحاب".toLowerCase()) ||Name.toLowerCase().contains("قحوب".toLowerCase())||
                Name.toLowerCase().contains("منيك".toLowerCase()) || Name.toLowerCase().contains("نيك".toLowerCase()) ||Name.toLowerCase().contains("منيوك".toLowerCase())||
                Name.toLowerCase().contains("منايك".toLowerCase())||Name.toLowerCase().contains("عاهر".toLowerCase()) || Name.toLowerCase().contains("دعارة".toLowerCase()) ||Name.toLowerCase().contains("سافل".toLowerCase())||
                Name.toLowerCase().contains("سفالة".toLowerCase())||Name.toLowerCase().contains("كس".toLowerCase()) || Name.toLowerCase().contains("كسكس".toLowerCase()) ||Name.toLowerCase().contains("زبر".toLowerCase())||
                Name.toLowerCase().contains("كساس".toLowerCase()) || blockedUser.contains(Name.toLowerCase()))
        {
            // Words match as substrings of the lowercased name, so any name containing one is
            // refused; blockedUser must equal the whole lowercased name.
            text1.setText("الرجاء التحلي بالأخلاق اثناء اختيار الاسم");
        }
        else
        {
            settings = getSharedPreferences("NAME", MODE_PRIVATE);
            SharedPreferences.Editor editor= settings.edit();
            // check=true is what makes login skip straight to RoomList on later launches.
            editor.putBoolean("check",true);
            editor.putString("name",Name);
            editor.putInt("imgId",imgId);
            editor.apply();
            Intent i =new Intent(this,RoomList.class);
            startActivity(i);
            // finish removes this form so going back from RoomList does not return to it.
            finish();
        }
    }

    /**
     * Registers a listener that replaces blockedUser with the current user keys on every change;
     * the returned list is that same field, so it is empty right after the call and filled later.
     */
    public ArrayList<String> getBlockedUsers ()
    {
        blockedUser.clear();
        blockedRef = new Firebase(getString(R.string.firebase_database_url) + "user/");
        blockedListener = blockedRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Iterator i = snapshot.getChildren().iterator();
                // Cleared on each change so removed keys disappear instead of piling up.
                blockedUser.clear();
                while (i.hasNext()) {
                    // Lowercased here so onClick can match them against the lowercased name.
                    blockedUser.add(((DataSnapshot)i.next()).getKey().toLowerCase());}
            }
            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
        return blockedUser;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener added in onCreate so it stops updating this finished activity.
        blockedRef.removeEventListener(blockedListener);
    }
}
