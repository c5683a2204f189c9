/*
 * Checks the screen for changing the saved name and avatar, reached from the room list's menu
 * after enter has saved a user with avatar 3. It reuses the login tests' helpers, since this
 * screen shares the login form's views and messages.
 */
package com.dev.e3xpert.karim.palestinedardesh;

import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dev.e3xpert.karim.palestinedardesh.LoginTest.LENGTH;
import static com.dev.e3xpert.karim.palestinedardesh.LoginTest.MANNERS;
import static com.dev.e3xpert.karim.palestinedardesh.LoginTest.assertRefused;
import static com.dev.e3xpert.karim.palestinedardesh.LoginTest.clickButton;
import static com.dev.e3xpert.karim.palestinedardesh.LoginTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateUserTest {
    /** Opened as the app opens it: from the room list's menu. */
    static UpdateUser open() {
        return RoomListTest.open(RoomListTest.enter("Karim"), R.id.item_option3, UpdateUser.class);
    }

    @Test
    public void changesNameAndAvatar() {
        UpdateUser activity = open();
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner);
        EditText name = (EditText) activity.findViewById(R.id.user);
        // The form starts with the saved name.
        assertEquals("Karim", name.getText().toString());
        // The spinner starts at the saved avatar once its selection callback has run.
        Db.await(() -> spinner.getSelectedItemPosition() == 3);
        spinner.setSelection(6);
        Db.await(() -> activity.imgId == 6);
        name.setText("Salma");
        clickButton(activity);
        assertEquals("Salma", prefs().getString("name", null));
        assertEquals(6, prefs().getInt("imgId", 0));
        // Saving returns to the room list.
        assertEquals(RoomList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesShortLongRudeAndBlockedNames() {
        LoginTest.block("Ali", "Omar");
        UpdateUser activity = open();
        Db.await(() -> activity.blockedUser.size() == 2);
        // After each refusal the saved name must still be the original; here the short name has no
        // trailing space.
        assertRefused(activity, "Karim", "ab", LENGTH, "abcdefghijklmnop", LENGTH, "زبرجد", MANNERS, "aLI", MANNERS);
    }
}
