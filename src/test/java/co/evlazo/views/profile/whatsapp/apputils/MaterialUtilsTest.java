/*
 * Checks three helpers of MaterialUtils against contacts registered through ContactsStandIn:
 * getNumber builds the shared contact list, getContactName looks up a number, and getFixedRecords
 * pages one list into another.
 */
package co.evlazo.views.profile.whatsapp.apputils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import co.evlazo.views.profile.whatsapp.standin.ContactsStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaterialUtilsTest {

    @Test
    public void getNumberGivesEachWhatsAppContactOnceSortedByNameAndNumbered() {
        ContactsStandIn contacts = ContactsStandIn.register();
        contacts.add("carol", "+300", "com.whatsapp", null);
        contacts.add("Bob", "+200", "com.whatsapp", "file:///sdcard/bob.png");
        contacts.add("Zed", "+900", "com.google", null);
        contacts.add("alice", "+100", "com.whatsapp", null);
        contacts.add("Bob", "+200", "com.whatsapp", "file:///sdcard/bob.png");

        MaterialUtils.getNumber(Robolectric.buildActivity(Activity.class).get());

        List<User> users = MaterialConstants.mArrayListWhatsAppContact;
        // Of five added rows, Zed is under another account type and Bob appears twice, which
        // leaves 3.
        assertEquals(3, users.size());
        String[] names = {"alice", "Bob", "carol"};
        for (int i = 0; i < 3; i++) {
            // Sorting ignores case: plain compareTo would put "Bob" before "alice" because
            // capitals sort first, yet here alice comes first; index is the position after
            // sorting.
            assertEquals(names[i], users.get(i).getName());
            assertEquals(i, users.get(i).getIndex());
        }
        assertEquals("+200", users.get(1).getNumber());
        assertEquals("file:///sdcard/bob.png", users.get(1).getProfile());
        // A contact without a picture keeps a null profile.
        assertNull(users.get(0).getProfile());
    }

    @Test
    public void getContactNameLooksUpTheNumberAndGivesNullForAStranger() {
        ContactsStandIn contacts = ContactsStandIn.register();
        contacts.add("Bob", "+200", "com.whatsapp", null);
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        assertEquals("Bob", MaterialUtils.getContactName(activity, "+200"));
        // An unknown number gives null, not the number itself.
        assertNull(MaterialUtils.getContactName(activity, "+999"));
    }

    @Test
    public void getFixedRecordsPagesByTenCappedAtTheListAndCopiesTheUsers() {
        ArrayList<User> all = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            all.add(new User("u" + i, "+" + i, null, "1 day ago"));
        }
        ArrayList<User> page = new ArrayList<>();

        // Sizes go 10, 20, then 25: each call appends up to ten more and stops at the 25 users in
        // all.
        MaterialUtils.getFixedRecords(all, page, "test", MaterialConstants.LOADRECORDS_COUNT);
        assertEquals(10, page.size());
        MaterialUtils.getFixedRecords(all, page, "test", 0);
        assertEquals(20, page.size());
        MaterialUtils.getFixedRecords(all, page, "test", 0);
        assertEquals(25, page.size());
        assertEquals("u24", page.get(24).getName());
        // The page holds copies: different objects that are still equal because their numbers
        // match.
        assertNotSame(all.get(0), page.get(0));
        assertEquals(all.get(0), page.get(0));
    }
}
