/*
 * Checks the chat screen against the chat database. enter starts Dardesh with a room name, a user
 * name and avatar id 4 in its intent, as the room list would. Each test first sets the room's node
 * through Db and waits for the list adapter to catch up. It then builds the row views straight
 * from the adapter and reads their text, colours and avatar.
 */
package com.dev.e3xpert.karim.palestinedardesh;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DardeshTest {
    static Dardesh enter(String room) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dardesh.class)
                .putExtra("room_name", room).putExtra("user_name", "Karim").putExtra("img_id", 4);
        return Robolectric.buildActivity(Dardesh.class, intent).setup().get();
    }

    static View row(Dardesh activity, int i) {
        ListView list = (ListView) activity.findViewById(R.id.list_chat);
        // Asking the adapter for the view, rather than the ListView for its children, needs no
        // layout pass.
        return list.getAdapter().getView(i, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void assertAvatar(View row, int drawable) {
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) row.findViewById(R.id.A_Image)).getDrawable();
        // The avatar is compared pixel by pixel, since the ImageView keeps no record of the
        // resource id it was given.
        assertTrue(shown.getBitmap().sameAs(BitmapFactory.decodeResource(row.getResources(), drawable)));
    }

    @Test
    public void sendsAndShowsMessages() {
        // The null write deletes the room, so earlier runs leave no messages behind.
        Db.set(Db.chat() + "room1", null);
        Dardesh activity = enter("room1");
        assertEquals("room1", activity.getTitle());
        EditText input = (EditText) activity.findViewById(R.id.message_input);
        // A click with the field empty must send nothing; the count of 1 awaited below proves it.
        activity.findViewById(R.id.send_button).performClick();
        input.setText("مرحبا");
        activity.findViewById(R.id.send_button).performClick();
        assertEquals("", input.getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.list_chat);
        Db.await(() -> list.getAdapter().getCount() == 1);
        View row = row(activity, 0);
        assertEquals("Karim", text(row, R.id.A_Mess));
        assertEquals("مرحبا", text(row, R.id.Mess));
        assertEquals(activity.getResources().getColor(R.color.colorPrimaryDark), ((TextView) row.findViewById(R.id.Mess)).getCurrentTextColor());
        // Avatar id 4 shows smily5: ids count from 0 and the drawables from 1.
        assertAvatar(row, R.drawable.smily5);
    }

    @Test
    public void authorColoursAndAvatars() {
        // The keys a, b and c fix the row order, since the children come ordered by key.
        Map<String, Object> chats = new HashMap<>();
        chats.put("a", new Chat("hi", "AdminUser1", 0));
        chats.put("b", new Chat("hi", "Abcde", 19));
        chats.put("c", new Chat("hi", "abcdefghijklmnop", 20));
        Db.set(Db.chat() + "room2", chats);
        Dardesh activity = enter("room2");
        Db.await(() -> ((ListView) activity.findViewById(R.id.list_chat)).getAdapter().getCount() == 3);

        TextView admin = (TextView) row(activity, 0).findViewById(R.id.A_Mess);
        // AdminUser1 is shown in red, bold italic, on a yellow background.
        assertEquals(Color.RED, admin.getCurrentTextColor());
        assertEquals(Typeface.BOLD_ITALIC, admin.getTypeface().getStyle());
        assertEquals(Color.YELLOW, ((ColorDrawable) admin.getBackground()).getColor());
        assertAvatar(row(activity, 0), R.drawable.smily1);

        View fiveLetters = row(activity, 1);
        // A five-letter name gets userColor3, and its message gets the date colour.
        assertEquals(activity.getResources().getColor(R.color.userColor3), ((TextView) fiveLetters.findViewById(R.id.A_Mess)).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.date), ((TextView) fiveLetters.findViewById(R.id.Mess)).getCurrentTextColor());
        // Id 19 shows smily20, the last of the twenty on the same count.
        assertAvatar(fiveLetters, R.drawable.smily20);

        View longName = row(activity, 2);
        // A sixteen-letter name gets blue, and id 20 shows asheq.
        assertEquals(Color.BLUE, ((TextView) longName.findViewById(R.id.A_Mess)).getCurrentTextColor());
        assertAvatar(longName, R.drawable.asheq);
    }
}
