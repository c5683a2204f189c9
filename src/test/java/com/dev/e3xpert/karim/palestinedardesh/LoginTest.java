package com.dev.e3xpert.karim.palestinedardesh;

import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void launcherShowsTheAvatars() {
        login activity = Robolectric.setupActivity(login.class);
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner);
        assertEquals(20, spinner.getAdapter().getCount());
    }
}
