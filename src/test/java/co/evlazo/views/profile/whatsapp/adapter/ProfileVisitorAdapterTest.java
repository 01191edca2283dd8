/*
 * Opens a visitor row's dialog under three conditions: a picture that cannot be opened, a save
 * that cannot be written, and a chat with nothing installed to handle it. After each row click the
 * dialog is found through ShadowDialog, and the test ends by checking which address startActivity
 * received.
 */
package co.evlazo.views.profile.whatsapp.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import co.evlazo.views.profile.whatsapp.R;
import co.evlazo.views.profile.whatsapp.TabHomeActivity;
import co.evlazo.views.profile.whatsapp.apputils.User;
import co.evlazo.views.profile.whatsapp.standin.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ProfileVisitorAdapterTest {

    @Test
    public void theVisitorDialogSavesOnlyAPictureThatItWritesAndChatWithoutWhatsAppOpensTheWebStore() throws Exception {
        AppRun.sampleContacts();
        TabHomeActivity activity = AppRun.launch();
        ArrayList<User> users = new ArrayList<>();
        // Row 0's picture opens; row 1's does not, and that is what disables its download button.
        users.add(new User("Aisha Khan", "+1", Uri.fromFile(new File(AppRun.data(), "photos/aisha.png")).toString(), "1 day ago"));
        users.add(new User("Gone", "+2", Uri.fromFile(new File(AppRun.data(), "photos/gone.png")).toString(), "1 day ago"));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new ProfileVisitorAdapter(activity, users));

        // A picture that doesn't open leaves nothing to save.
        AppRun.rowView(list, 1).performClick();
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.material_dialog_btnDownload).isEnabled());

        // A folder where the picture goes makes the write fail, and nothing says that it was saved.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Who Visited My Profile/+1.jpg").mkdirs());
        AppRun.rowView(list, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.material_dialog_btnDownload).performClick();
        // No toast means no success message was shown for the failed write.
        assertEquals(0, ShadowToast.shownToastCount());

        // With neither WhatsApp nor a store app, the chat button opens WhatsApp's page on the web.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.whatsapp"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web intent is registered, so it is the single one that resolves.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        AppRun.rowView(list, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.material_dialog_btnChat).performClick();
        AppRun.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Data strings are compared because the started intent is a different object.
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
