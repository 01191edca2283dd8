// Support for running the app under Robolectric with the stand-ins of this folder: where the
// sample data lies, waiting for the app's background tasks, reading list rows as they are bound,
// and saving a picture of the screen.
package co.evlazo.views.profile.whatsapp.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.evlazo.views.profile.whatsapp.R;
import co.evlazo.views.profile.whatsapp.TabHomeActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

public class AppRun {

    public static File stubs() {
        return new File(System.getProperty("stubs.dir", "stubs"));
    }

    public static File data() {
        return new File(stubs(), "data");
    }

    /**
     * Registers the contacts stand-in holding the sample contacts.
     */
    public static ContactsStandIn sampleContacts() throws IOException {
        return ContactsStandIn.register().load(new File(data(), "contacts.csv"));
    }

    /**
     * Launches the app's start as Android would, with the launcher's intent.
     */
    public static TabHomeActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(TabHomeActivity.class, launch).setup().get();
    }

    /**
     * The list with that id once its tab has loaded it.
     */
    public static RecyclerView loadedList(Activity activity, int id) {
        idleUntil(() -> activity.findViewById(id) != null && ((RecyclerView) activity.findViewById(id)).getAdapter() != null);
        return (RecyclerView) activity.findViewById(id);
    }

    /**
     * Runs the main looper, its clock moving on too, until done holds; AsyncTasks work on real
     * threads and post their results there. Fails after ten seconds.
     */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Row i of a contact list as the adapter binds it: the name, and the time when it shows.
     */
    public static String row(RecyclerView list, int i) {
        View row = rowView(list, i);
        String name = ((TextView) row.findViewById(R.id.row_txtname)).getText().toString();
        String time = ((TextView) row.findViewById(R.id.row_txttime)).getText().toString();
        return time.isEmpty() ? name : name + " (" + time + ")";
    }

    /**
     * A fresh row view that the list's adapter has bound to row i, click listener included.
     */
    public static View rowView(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    public static void snapshot(Activity activity, String name) throws IOException {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File dir = new File(stubs().getAbsoluteFile().getParentFile(), "target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
