/*
 * Queries the package manager for launcher activities and starts the one whose class name ends
 * with the screen property, through Robolectric's full setup. It then prints the screen's title
 * and a depth-first dump of every text view under the content view.
 */
package com.elnotor.gaaytracker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: {@code mvn -q test -Dtest=Launch -Dscreen=RegisterActivity} opens that
 * launcher entry of the manifest under Robolectric and prints the screen's views.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0)) {
            // Matching "." plus the name avoids suffix clashes. With the property unset this
            // compares against ".null", so nothing starts and the run still passes.
            if (info.activityInfo.name.endsWith("." + System.getProperty("screen"))) {
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
                System.out.println(activity.getTitle());
                print(activity.findViewById(android.R.id.content));
            }
        }
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Empty views print their hint instead; a text view without an id makes
            // getResourceEntryName throw.
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + " \"" + (textView.length() > 0 ? textView.getText() : textView.getHint()) + "\"");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
