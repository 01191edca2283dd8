/*
 * Binds 60 generated users straight to ProfileVisitorAdapter and ProfileAdmiresAdapter on a bare
 * RecyclerView and checks which rows show the locked text before and after a purchase. A purchase
 * made in one list does not unlock rows in the other, because each list reads its own flags on the
 * activity.
 */
package co.evlazo.views.profile.whatsapp.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import co.evlazo.views.profile.whatsapp.TabHomeActivity;
import co.evlazo.views.profile.whatsapp.apputils.User;
import co.evlazo.views.profile.whatsapp.standin.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PackUnlockTest {

    static final String LOCKED = "Buy to watch";

    @Test
    public void aBoughtPackUnlocksItsRowsAndTheRowsBelowInTheVisitorsAndAdmirersLists() throws Exception {
        AppRun.sampleContacts();
        TabHomeActivity activity = AppRun.launch();
        ArrayList<User> users = new ArrayList<>();
        // Unique numbers keep the users distinct under User.equals; row r, counted from 1, shows
        // "User r".
        for (int i = 0; i < 60; i++) {
            users.add(new User("User " + (i + 1), "+" + i, null, "1 day ago"));
        }
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));

        list.setAdapter(new ProfileVisitorAdapter(activity, users));
        // Rows are counted from 1, so the position is row - 1.
        for (int row : new int[]{8, 11, 26, 51}) {
            assertEquals(LOCKED, AppRun.row(list, row - 1));
        }
        activity.mHelper.succeedNextPurchase();
        // Buying from row 8 unlocks rows 8 to 10 only, and row 11 stays locked.
        AppRun.rowView(list, 7).performClick();
        for (int row = 8; row <= 10; row++) {
            assertEquals("User " + row + " (1 day ago)", AppRun.row(list, row - 1));
        }
        assertEquals(LOCKED, AppRun.row(list, 10));

        list.setAdapter(new ProfileAdmiresAdapter(activity, users));
        // The visitors purchase does not reach this list.
        assertEquals(LOCKED, AppRun.row(list, 7));
        activity.mHelper.succeedNextPurchase();
        // Buying from row 51 unlocks every checked row from 8 through 60.
        AppRun.rowView(list, 50).performClick();
        for (int row : new int[]{8, 10, 11, 25, 26, 50, 51, 60}) {
            assertEquals("User " + row + " (1 day ago)", AppRun.row(list, row - 1));
        }
    }
}
