/*
 * Checks the room list: the rooms read from the chat database, the presence of users online, the
 * menu with its admin items, and leaving. enter saves a registered user with avatar 3 in the
 * preferences and starts RoomList, which reads them. open and started follow a menu click into the
 * screen it starts, passing that screen the intent it was given. rooms reads each card's title
 * through the RecyclerView adapter. Most tests first write the root of the chat database through
 * Db, so the number of rooms is known.
 */
package com.dev.e3xpert.karim.palestinedardesh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoomListTest {
    static RoomList enter(String name) {
        // The chat intent is expected to carry imgId 3, and the update screen to preselect it.
        LoginTest.prefs().edit().putBoolean("check", true).putString("name", name).putInt("imgId", 3).apply();
        return Robolectric.setupActivity(RoomList.class);
    }

    /** Clicks an item of the activity's menu and starts the screen that it opens. */
    static <T extends Activity> T open(Activity activity, int item, Class<T> type) {
        shadowOf(activity).clickMenuItem(item);
        return started(activity, type);
    }

    /** Starts the screen that the activity asked for, which must be of the given type. */
    static <T extends Activity> T started(Activity activity, Class<T> type) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Building the screen from the recorded intent hands it the same extras.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The titles of the room cards, once the rooms have come. */
    static List<String> rooms(RoomList activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // The adapter is set only once the rooms have arrived.
        Db.await(() -> list.getAdapter() != null);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(card(list, i).getText().toString());
        }
        return titles;
    }

    static TextView card(RecyclerView list, int i) {
        // A fresh holder for each index binds a card without laying out the RecyclerView; the
        // FrameLayout only serves as the parent for inflation.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(new FrameLayout(list.getContext()), 0);
        list.getAdapter().bindViewHolder(holder, i);
        return (TextView) holder.itemView.findViewById(R.id.textView1);
    }

    static Map<String, Object> roomsAndPresence(int count) {
        Map<String, Object> root = new HashMap<>();
        for (int i = 1; i <= count; i++) {
            root.put("room" + i, "");
        }
        // A presence node sits beside the rooms, so the tests also show that it is not listed as a
        // room.
        root.put("presence", Collections.singletonMap("x", "Someone"));
        return root;
    }

    @Test
    public void showsTheRoomsAndOpensOne() {
        Db.set(Db.chat(), roomsAndPresence(1));
        RoomList activity = enter("Karim");
        List<String> rooms = rooms(activity);
        // One room in the database yields eight cards: after it come rooms that the app adds
        // itself, the last of which is checked below, and presence is not among them.
        assertEquals(8, rooms.size());
        assertEquals("room1", rooms.get(0));
        assertEquals("بيت لحم", rooms.get(7));
        card((RecyclerView) activity.findViewById(R.id.recycler_view), 0).performClick();
        // The card starts the chat, so the intent is read from the application's record of started
        // screens.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Dardesh.class.getName(), chat.getComponent().getClassName());
        assertEquals("room1", chat.getStringExtra("room_name"));
        assertEquals("Karim", chat.getStringExtra("user_name"));
        // The intent carries the saved user name and avatar id.
        assertEquals(3, chat.getIntExtra("img_id", 0));
    }

    @Test
    public void noDefaultRoomsPastEight() {
        Db.set(Db.chat(), roomsAndPresence(9));
        List<String> rooms = rooms(enter("Karim"));
        // Nine rooms already go past eight, so none are added and room9 stays last.
        assertEquals(9, rooms.size());
        assertEquals("room9", rooms.get(8));
    }

    @Test
    public void presenceGreetsAndDropsWhenTheConnectionCloses() {
        enter("Salma");
        List<String> online = new ArrayList<>();
        // a reader with a connection of its own, as another device has
        new Firebase(Db.chat().replace("localhost", "127.0.0.1") + "presence").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                online.clear();
                for (DataSnapshot user : snapshot.getChildren()) {
                    online.add(user.getValue(String.class));
                }
            }

            @Override
            public void onCancelled(FirebaseError error) {
            }
        });
        // The user's entry appearing shows that the room list registered the presence.
        Db.await(() -> online.contains("Salma"));
        // The greeting toast ends with the user's name.
        assertEquals("اهلا بك! Salma", ShadowToast.getTextOfLatestToast());
        // The test expects closing every connection to drop the entry; going online again lets the
        // reader see the change.
        Firebase.goOffline();
        Firebase.goOnline();
        Db.await(() -> !online.contains("Salma"));
    }

    @Test
    public void onlineUsersListsWhoEnteredUntilClosed() {
        // The online list is reached from menu item 1.
        OnlineUsers online = open(enter("Nour"), R.id.item_option1, OnlineUsers.class);
        ListView list = (ListView) online.findViewById(R.id.cUserListView);
        Db.await(() -> ((ArrayAdapter<String>) list.getAdapter()).getPosition("Nour") >= 0);
        // A second screen is created and destroyed at once, and it must stop listening.
        OnlineUsers closed = Robolectric.buildActivity(OnlineUsers.class).setup().destroy().get();
        Db.set(Db.chat() + "presence/later", "Later");
        Db.await(() -> ((ArrayAdapter<String>) list.getAdapter()).getPosition("Later") >= 0);
        // The destroyed screen's list does not get the later entry, while the live one does.
        assertFalse(closed.cUser.contains("Later"));
    }

    @Test
    public void turningTheScreenKeepsTheAppAndGreetsOnce() {
        Db.set(Db.chat(), roomsAndPresence(2));
        LoginTest.prefs().edit().putBoolean("check", true).putString("name", "Karim").apply();
        // A landscape copy of the current configuration turns the screen.
        Configuration turned = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        ActivityController<RoomList> screen = Robolectric.buildActivity(RoomList.class).setup();
        // Exactly one greeting follows the first start.
        Db.await(() -> ShadowToast.shownToastCount() == 1);
        screen.configurationChange(turned);
        // The configuration change must recreate the screen without killing the process.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals("room2", rooms(screen.get()).get(1));
        // a round trip to the database, by which a second greeting would have come
        Db.set(Db.chat() + "presence/x", "Someone");
        // There is no second toast, so recreating the screen did not greet again.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void adminMenuAsksThePasswords() {
        RoomList activity = enter("AdminUser");
        Menu menu = activity.mToolbar.getMenu();
        // The test waits for all five items before reading their visibility.
        Db.await(() -> menu.size() == 5);
        assertTrue(menu.findItem(R.id.item_option5).isVisible() && menu.findItem(R.id.item_option6).isVisible());
        open(activity, R.id.item_option5, password.class);
        open(activity, R.id.item_option6, KingPassword.class);
    }

    @Test
    public void adminItemsHiddenFromOthers() {
        Menu menu = enter("AdminUser2").mToolbar.getMenu();
        Db.await(() -> menu.size() == 5);
        // AdminUser2 sees neither item, so a name that only begins with AdminUser does not count.
        assertFalse(menu.findItem(R.id.item_option5).isVisible() || menu.findItem(R.id.item_option6).isVisible());
    }

    @Test
    public void leaveAsksThenCloses() {
        RoomList activity = enter("Karim");
        shadowOf(activity).clickMenuItem(R.id.item_option4);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog asks first, and the screen stays open until the positive button is clicked.
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The finish may come after a posted step, so it is awaited.
        Db.await(activity::isFinishing);
    }
}
