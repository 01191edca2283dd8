/*
 * Drives the visited tab of a launched activity and checks its special rows and the contact
 * dialog. Each test starts from the loaded first page of ten rows. name reads the shared contact
 * list, whose order the tab follows, so row text can be matched against it. Counting positions
 * from 0, position 5 is a rate row, 6 a share row, and 7 to 9 a pack to buy.
 */
package co.evlazo.views.profile.whatsapp.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.evlazo.views.profile.whatsapp.R;
import co.evlazo.views.profile.whatsapp.TabHomeActivity;
import co.evlazo.views.profile.whatsapp.apputils.MaterialConstants;
import co.evlazo.views.profile.whatsapp.standin.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimpleRecyclerAdapterTest {

    TabHomeActivity activity;
    RecyclerView visited;

    @Before
    public void startOnTheVisitedTab() throws Exception {
        AppRun.sampleContacts();
        activity = AppRun.launch();
        visited = AppRun.loadedList(activity, R.id.dummyfrag_scrollableview);
    }

    String name(int position) {
        return MaterialConstants.mArrayListWhatsAppContact.get(position).getName();
    }

    @Test
    public void aBuyRowStaysLockedUnpaidAndAPurchaseUnlocksItsRows() {
        // Without a prepared success, the click sets no flag and the row keeps its locked text.
        AppRun.rowView(visited, 7).performClick();
        assertFalse(activity.iapVisited10);
        assertEquals("Buy to watch", AppRun.row(visited, 7));

        activity.mHelper.succeedNextPurchase();
        AppRun.rowView(visited, 7).performClick();
        // Only the visited flag for this pack turns on; the visitors flag of the same size stays
        // false.
        assertTrue(activity.iapVisited10);
        assertFalse(activity.iapVisitor10);
        // Positions 7 to 9 now show "name (time)".
        for (int position = 7; position < 10; position++) {
            assertTrue(AppRun.row(visited, position).startsWith(name(position) + " ("));
        }
    }

    @Test
    public void theRateRowOpensTheStoreAndThenShowsItsContact() {
        AppRun.rowView(visited, 5).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The rate row opens the store page for the app's own package and unlocks at once.
        assertEquals("market://details?id=co.evlazo.views.profile.whatsapp", store.getDataString());
        assertTrue(AppRun.row(visited, 5).startsWith(name(5) + " ("));
        // The share row next to it stays locked.
        assertEquals("Share on Facebook to watch", AppRun.row(visited, 6));
    }

    @Test
    public void theContactDialogDownloadsThePictureAndClosesWithoutOne() {
        AppRun.rowView(visited, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(name(0), ((TextView) dialog.findViewById(R.id.material_dialog_txtdname)).getText().toString());
        // A contact with a picture gets the rate button, and both chat and download are enabled.
        assertTrue(dialog.findViewById(R.id.material_dialog_auto_fab_rate_us).isShown());
        assertTrue(dialog.findViewById(R.id.material_dialog_btnChat).isEnabled());
        View download = dialog.findViewById(R.id.material_dialog_btnDownload);
        assertTrue(download.isEnabled());
        String number = MaterialConstants.mArrayListWhatsAppContact.get(0).getNumber();
        File saved = new File(Environment.getExternalStorageDirectory(), "Who Visited My Profile/" + number + ".jpg");
        // A folder where the picture goes makes the write fail, and nothing says that it was saved.
        assertTrue(saved.mkdirs());
        download.performClick();
        // The dialog closes after download even when the write failed.
        assertFalse(dialog.isShowing());
        assertEquals(0, ShadowToast.shownToastCount());
        // Removing the folder lets the second try write the file.
        assertTrue(saved.delete());
        AppRun.rowView(visited, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.material_dialog_btnDownload).performClick();
        assertEquals("Image Successfully Downloaded.....", ShadowToast.getTextOfLatestToast());
        // A non-empty file shows that bytes were written.
        assertTrue(saved.length() > 0);

        AppRun.rowView(visited, 1).performClick();
        Dialog noPicture = ShadowDialog.getLatestDialog();
        // Contact 1 has no picture, so download is disabled.
        assertFalse(noPicture.findViewById(R.id.material_dialog_btnDownload).isEnabled());
        // The close button dismisses the dialog.
        noPicture.findViewById(R.id.material_dialog_btnclose).performClick();
        assertFalse(noPicture.isShowing());
    }
}
