/*
 * Launches the app through a launcher intent for login and prints the title and the whole view
 * tree. Each view gets one line, indented two spaces per level. The test asserts nothing and fails
 * only if starting the screen throws.
 */
package com.dev.e3xpert.karim.palestinedardesh;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as Android does (its launcher activity) and prints what its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launcher() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), login.class);
        login screen = Robolectric.buildActivity(login.class, launch).setup().get();
        System.out.println("== " + screen.getTitle());
        print(screen.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        // Buttons and edit fields are TextViews too, so their text is printed.
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof AdapterView) {
            // Lists and spinners show their item count, not their rows.
            line += " (" + ((AdapterView<?>) view).getCount() + " items)";
        }
        System.out.println(line);
        // The walk recurses into each child group, depth first.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
