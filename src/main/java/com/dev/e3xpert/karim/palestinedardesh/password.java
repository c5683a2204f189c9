/*
 * Gate for the blocked-users screen: onClick compares the typed text with one fixed string and
 * opens BlockedUserActivity only on an exact match, otherwise showing an error in text1.
 */
package com.dev.e3xpert.karim.palestinedardesh;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class password extends AppCompatActivity {
    String user;
    EditText uName;
    TextView text1;
    String Name;
    Toolbar mToolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_king_password);
        mToolbar = (Toolbar) findViewById(R.id.nav_action);
        setSupportActionBar(mToolbar);
        uName = (EditText)findViewById(R.id.user);
        text1 =(TextView)findViewById(R.id.text1);
    }

    public void onClick(View v) {
        Name = uName.getText().toString();
        // The comparison is exact and case-sensitive with no trim, so a trailing space fails.
        if (Name.isEmpty() || !Name.equals("YOUR_ADMIN_PASSWORD")) {
            text1.setText("كلمة مرور خاطئة");
        }
        else
        {
            Intent i = new Intent(this,BlockedUserActivity.class);
            startActivity(i);
            // finish keeps this screen out of the back stack, so going back from
            // BlockedUserActivity does not return to it.
            finish();
        }
    }
}
