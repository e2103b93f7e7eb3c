/*
 * Test helpers that start the app from the launcher entry in the manifest, seed its stored
 * preferences and read the profile menu rows by position or title. menuRow scrolls and idles the
 * main looper so the row's holder exists before it is read, and await polls a condition while
 * letting posted main-thread work run.
 */
package app.ui.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xtream.player.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a device does, from the manifest's launcher, and reads its menu. */
final class Launcher {
    static Activity start() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app, so no other app's launcher entry can be
        // picked.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        // Making the intent explicit lets the built activity receive the same intent a launch
        // would give it.
        intent.setClassName(app, launcher.activityInfo.name);
        return Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
    }

    /** The stored data that the larger program writes: "session" or "settings". */
    static SharedPreferences.Editor edit(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0).edit();
    }

    static View menuRow(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Rows off screen have no holder; scrolling and then idling lays the row out, so
        // findViewHolderForAdapterPosition does not return null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static View menuRow(Activity activity, String title) {
        // indexOf gives -1 for an unknown title, which makes menuRow fail on a null holder.
        return menuRow(activity, menuTitles(activity).indexOf(title));
    }

    static List<String> menuTitles(Activity activity) {
        List<String> titles = new ArrayList<>();
        // Each title is read by laying out its row through menuRow, so rows far down the list are
        // reached too.
        for (int i = 0; i < ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount(); i++) {
            titles.add(((TextView) menuRow(activity, i).findViewById(R.id.tvTitle)).getText().toString());
        }
        return titles;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 400 polls 25 ms apart, about 10 seconds, each idling the main looper so callbacks
        // posted from background threads run.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition is still false after the last poll.
        assertTrue(done.getAsBoolean());
    }
}
