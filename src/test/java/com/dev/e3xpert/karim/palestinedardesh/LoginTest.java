/*
 * Checks registration on the login screen and holds helpers that the other tests reuse. A user
 * counts as registered when the NAME preferences hold check set to true, with the name and avatar
 * id kept beside it. block writes the blocked-user list. assertRefused types each name and
 * compares the message shown in text1. clickButton finds the form's submit button by its position.
 */
package com.dev.e3xpert.karim.palestinedardesh;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * This is the message for a name outside the length limits.
     */
    static final String LENGTH = "من فضلك أدخل اسمك على أن لا يقل عن ثلاث أحرف ولا يزيد عن خمسة عشر حرف";
    /**
     * This is the message for a rude or blocked name.
     */
    static final String MANNERS = "الرجاء التحلي بالأخلاق اثناء اختيار الاسم";

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("NAME", Context.MODE_PRIVATE);
    }

    static void block(String... names) {
        Map<String, Object> users = new HashMap<>();
        for (String name : names) {
            // Only the keys matter; the values are empty strings.
            users.put(name, "");
        }
        // The whole blocked list is replaced, so only these names are blocked.
        Db.set(Db.blocked(), users);
    }

    /** Each refused name shows its message, and nothing is saved or opened. */
    static void assertRefused(Activity activity, String savedName, String... nameThenMessage) {
        for (int i = 0; i < nameThenMessage.length; i += 2) {
            ((EditText) activity.findViewById(R.id.user)).setText(nameThenMessage[i]);
            clickButton(activity);
            // The typed name serves as the failure message, so a failing case names itself.
            assertEquals(nameThenMessage[i], nameThenMessage[i + 1], ((TextView) activity.findViewById(R.id.text1)).getText().toString());
            // The saved name must not change: it is null before registration and the old name when
            // editing.
            assertEquals(savedName, prefs().getString("name", null));
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    /** The form's button, which has no id: the view before text1. */
    static void clickButton(Activity activity) {
        ViewGroup form = (ViewGroup) activity.findViewById(R.id.text1).getParent();
        // The lookup depends on the layout's order, with text1 last and the button just before it;
        // moving either breaks every test that clicks.
        form.getChildAt(form.getChildCount() - 2).performClick();
    }

    @Test
    public void launcherShowsTheAvatars() {
        login activity = Robolectric.setupActivity(login.class);
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner);
        // There are twenty avatars, with ids 0 to 19.
        assertEquals(20, spinner.getAdapter().getCount());
    }

    @Test
    public void registersAndOpensTheRoomList() {
        login activity = Robolectric.setupActivity(login.class);
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(4);
        // The spinner reports its selection through a posted callback, so imgId changes only after
        // the looper runs.
        Db.await(() -> activity.imgId == 4);
        ((EditText) activity.findViewById(R.id.user)).setText("Karim");
        clickButton(activity);
        assertTrue(prefs().getBoolean("check", false));
        assertEquals("Karim", prefs().getString("name", null));
        assertEquals(4, prefs().getInt("imgId", 0));
        // After registering, login opens the room list and finishes.
        assertEquals(RoomList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registeredUserGoesStraightToTheRoomList() {
        // Setting check to true is enough to mark the user as registered.
        prefs().edit().putBoolean("check", true).putString("name", "Karim").apply();
        login activity = Robolectric.setupActivity(login.class);
        assertEquals(RoomList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesShortLongRudeAndBlockedNames() {
        block("Ali", "Omar");
        login activity = Robolectric.setupActivity(login.class);
        // The blocked list is read from the database, so the test waits until both names are in.
        Db.await(() -> activity.blockedUser.size() == 2);
        // The length cases sit just outside the limits: two letters with a trailing space, and
        // sixteen letters. The blocked names are typed in a different letter case and are still
        // refused.
        assertRefused(activity, null, "", LENGTH, "ab ", LENGTH, "abcdefghijklmnop", LENGTH,
                "يا كسكس", MANNERS, "aLI", MANNERS, "omar", MANNERS);
        assertFalse(activity.isFinishing());
    }
}
