/*
 * Checks the admin's two password screens and the screens behind them, driving the app from the
 * room list's menu as a user would. enterPassword enters the room list under the name for which
 * the admin items show, opens a password screen and submits the typed text. add and refuse then
 * type into the screen that opens and judge the outcome by whether the field was cleared. Database
 * state is set and awaited through Db.
 */
package com.dev.e3xpert.karim.palestinedardesh;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dev.e3xpert.karim.palestinedardesh.LoginTest.clickButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdminTest {
    /** Types a password on the screen that the admin's menu item opens and sends it. */
    static Activity enterPassword(int item, Class<? extends Activity> screen, String password) {
        // The admin items show for AdminUser; RoomListTest checks that AdminUser2 does not see
        // them.
        Activity activity = RoomListTest.open(RoomListTest.enter("AdminUser"), item, screen);
        ((EditText) activity.findViewById(R.id.user)).setText(password);
        // The password form places its button as the login form does, so the same lookup by
        // position finds it.
        clickButton(activity);
        return activity;
    }

    /** Types into a field, clicks a button, and the field is empty again. */
    static void add(Activity activity, int field, int button, String text) {
        EditText input = (EditText) activity.findViewById(field);
        input.setText(text);
        activity.findViewById(button).performClick();
        // AddRoomActivity clears its field only after a name passes its check and the write is
        // issued, so an empty field means the name was accepted.
        assertEquals("", input.getText().toString());
    }

    /** Types a name that can't be a key and clicks: nothing is written and the name stays. */
    static void refuse(Activity activity, int field, int button, String text) {
        EditText input = (EditText) activity.findViewById(field);
        input.setText(text);
        activity.findViewById(button).performClick();
        assertEquals(text, input.getText().toString());
    }

    @Test
    public void wrongPasswordsAreRefused() {
        // The item5 screen is given, with a trailing space, the text it accepts in the next test,
        // so the test checks that the comparison does not trim.
        for (Activity activity : new Activity[]{enterPassword(R.id.item_option5, password.class, "YOUR_ADMIN_PASSWORD "),
                enterPassword(R.id.item_option6, KingPassword.class, "YOUR_ADMIN_PASSWORD")}) {
            assertEquals("كلمة مرور خاطئة", ((TextView) activity.findViewById(R.id.text1)).getText().toString());
            // A refused password starts no screen.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void blocksANameThatCanNoLongerRegister() {
        // One name is blocked beforehand, so adding one more must bring the list to two.
        LoginTest.block("Ali");
        BlockedUserActivity blocked = RoomListTest.started(enterPassword(R.id.item_option5, password.class, "YOUR_ADMIN_PASSWORD"), BlockedUserActivity.class);
        // Both an empty name and a name with a dot, which cannot be a database key, are refused.
        refuse(blocked, R.id.user_input, R.id.add_user_button, "");
        refuse(blocked, R.id.user_input, R.id.add_user_button, "a.b");
        add(blocked, R.id.user_input, R.id.add_user_button, "Spammer");
        ListView list = (ListView) blocked.findViewById(R.id.list_user);
        Db.await(() -> list.getAdapter().getCount() == 2);

        // Clearing the saved registration stops login from skipping straight to the room list.
        LoginTest.prefs().edit().clear().apply();
        login login = Robolectric.setupActivity(login.class);
        Db.await(() -> login.blockedUser.contains("Spammer"));
        // The blocked name typed in capitals is still refused with the manners message, and
        // nothing is saved.
        LoginTest.assertRefused(login, null, "SPAMMER", LoginTest.MANNERS);
    }

    @Test
    public void addsARoomThatTheRoomListShows() {
        // A null write deletes the whole root, so the added room is the only stored one and must
        // come first.
        Db.set(Db.chat(), null);
        AddRoomActivity addRoom = RoomListTest.started(enterPassword(R.id.item_option6, KingPassword.class, "ADMIN_PASSWORD_PLACEHOLDER"), AddRoomActivity.class);
        refuse(addRoom, R.id.room_input, R.id.add_room_button, "a.b");
        add(addRoom, R.id.room_input, R.id.add_room_button, "Haifa");
        assertEquals("Haifa", RoomListTest.rooms(RoomListTest.enter("Karim")).get(0));
    }
}
