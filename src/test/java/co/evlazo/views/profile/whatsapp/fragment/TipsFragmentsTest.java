/*
 * Drives the tips screens of a launched TabHomeActivity against the tips server that
 * TipsServerStandIn starts on AppRun.data() before launch and stops after each test. The tests
 * cover a tip without a picture, an unknown tip, a failed list fetch followed by a retry, a second
 * activity fetching again, and the no-network dialog. Failures surface as toasts, so tests wait
 * for either a toast or the view they expect. MaterialConstants fields are static, so isLoadTips
 * is reset before each test and a changed address is put back inside the test.
 */
package co.evlazo.views.profile.whatsapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import co.evlazo.views.profile.whatsapp.R;
import co.evlazo.views.profile.whatsapp.TabHomeActivity;
import co.evlazo.views.profile.whatsapp.adapter.AnswerPagerImageAdapter;
import co.evlazo.views.profile.whatsapp.apputils.MaterialConstants;
import co.evlazo.views.profile.whatsapp.standin.AppRun;
import co.evlazo.views.profile.whatsapp.standin.TipsServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TipsFragmentsTest {

    TipsServerStandIn server;
    TabHomeActivity activity;

    @Before
    public void start() throws Exception {
        AppRun.sampleContacts();
        MaterialConstants.isLoadTips = false;
        server = new TipsServerStandIn(AppRun.data()).pointAppHere();
        activity = AppRun.launch();
    }

    @After
    public void stop() {
        server.stop();
    }

    void openTip(String id) {
        activity.displayView(1);
        activity.mTipChildFragment.tipid = id;
        // Waits for whichever comes first, an error toast or the detail layout, so both known and
        // unknown ids return.
        AppRun.idleUntil(() -> ShadowToast.shownToastCount() > 0
                || activity.findViewById(R.id.tips_detail_layout_show).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aTipWithoutAPictureHidesThePicturePager() {
        openTip("3");
        TextView text = (TextView) activity.findViewById(R.id.tips_detail_text_tipsdetail);
        // Compares the first 35 characters, which is exactly the sentence "Each list shows ten
        // rows at a time."
        assertEquals("Each list shows ten rows at a time.", text.getText().toString().substring(0, 35));
        // Tip 3 has no picture, so the picture pager is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.pager).getVisibility());

        // A pager adapter without an image address builds its page with no picture.
        FrameLayout page = new FrameLayout(activity);
        new AnswerPagerImageAdapter(activity).instantiateItem(page, 0);
        assertNull(((ImageView) page.findViewById(R.id.pager_item_image)).getDrawable());
    }

    @Test
    public void anUnknownTipKeepsThePlaceholderAndSaysSo() {
        // No tip has id 99, so loading it fails.
        openTip("99");
        assertEquals("Tip Detail can not be loaded, please check your internet connection.",
                ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.tips_detail_layout_show).getVisibility());
        // The placeholder layout stays where the detail would be.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tips_activity_hidelayout).getVisibility());
    }

    @Test
    public void aRefusedTipsListLetsTheNextOpeningFetchAgain() {
        String tipsTitle = MaterialConstants.TIPS_TITLE;
        // The list address now names a path that yields no tips, so the fetch fails.
        MaterialConstants.TIPS_TITLE = MaterialConstants.URL + "get_nothing";
        activity.displayView(0);
        AppRun.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Tips can not be loaded, please check your internet connection.", ShadowToast.getTextOfLatestToast());
        // isLoadTips stays false after the failure, which is what lets a later opening try again.
        assertFalse(MaterialConstants.isLoadTips);

        // The address is restored before the retry; it is static and would otherwise carry into
        // later tests.
        MaterialConstants.TIPS_TITLE = tipsTitle;
        // Back hides the list, so the next displayView(0) shows it again.
        activity.onBackPressed();
        activity.displayView(0);
        RecyclerView tips = (RecyclerView) activity.findViewById(R.id.tips_activity_list);
        AppRun.idleUntil(() -> tips.getAdapter() != null && tips.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, tips.getVisibility());
    }

    @Test
    public void theTipsScreenOfAStartAfterAnEarlierOneFetchesTheTipsAgain() {
        activity.displayView(0);
        RecyclerView tips = (RecyclerView) activity.findViewById(R.id.tips_activity_list);
        AppRun.idleUntil(() -> tips.getAdapter() != null);
        // A second activity with its own tips fragments must still fill its list, even though the
        // first activity already fetched.
        TabHomeActivity again = AppRun.launch();
        again.displayView(0);
        RecyclerView tipsAgain = (RecyclerView) again.findViewById(R.id.tips_activity_list);
        AppRun.idleUntil(() -> tipsAgain.getAdapter() != null && tipsAgain.getAdapter().getItemCount() == 3);
    }

    @Test
    public void withoutANetworkTheTipsOfferTheSettingsInsteadOfFetching() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both connection types report disconnected, so no network is seen.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        activity.displayView(0);
        // A dialog appears instead of a fetch.
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_confirm_text_gotosetting).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Opening the settings leaves the dialog open; only cancel closes it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.material_dialog_btnCancel).performClick();
        assertFalse(dialog.isShowing());
        // Nothing was loaded, so isLoadTips stays false.
        assertFalse(MaterialConstants.isLoadTips);
    }
}
