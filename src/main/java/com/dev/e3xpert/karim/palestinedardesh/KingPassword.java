/*
 * Guards the room-administration screen with a typed password: onCreate binds the input and a
 * message label, and onClick compares the input with a fixed string, showing an error text on a
 * mismatch and opening AddRoomActivity on a match.
 */
package com.dev.e3xpert.karim.palestinedardesh;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class KingPassword extends AppCompatActivity {
    TextView text1;
    EditText uName;
    String user;
    String name;
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_king_password);

        mToolbar = (Toolbar) findViewById(R.id.nav_action);
        setSupportActionBar(mToolbar);

        uName = (EditText) findViewById(R.id.user);


        text1 = (TextView) findViewById(R.id.text1);



    }

    /**
     * Public and taking a View, the signature Android needs for a handler named in a layout's
     * onClick attribute; nothing in this class registers it.
     */
    public void onClick(View view)

    {
        name = uName.getText().toString();
        if (name.isEmpty() || !name.equals("ADMIN_PASSWORD_PLACEHOLDER")) {



            text1.setText("كلمة مرور خاطئة");
        }else {
            Intent intent = new Intent(KingPassword.this, AddRoomActivity.class);
            startActivity(intent);
            // finish removes this screen, so going back from AddRoomActivity skips the password
            // prompt.
            finish();
        }

    }
}
