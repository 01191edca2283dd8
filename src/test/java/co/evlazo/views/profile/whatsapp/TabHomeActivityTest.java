/*
 * Launches TabHomeActivity through AppRun on the sample contacts and checks it end to end: the
 * pager titles, paging each tab with its load-more button, which button is visible on each tab,
 * rows kept when the pager rebuilds far tabs, and the tips flow from list to detail and back.
 * Loading and fragment commits finish on later passes of the main thread, so the tests wait on
 * conditions with AppRun.idleUntil.
 */
package co.evlazo.views.profile.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.evlazo.views.profile.whatsapp.apputils.MaterialConstants;
import co.evlazo.views.profile.whatsapp.standin.AppRun;
import co.evlazo.views.profile.whatsapp.standin.TipsServerStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabHomeActivityTest {

    @Before
    public void sampleContacts() throws Exception {
        AppRun.sampleContacts();
        // isLoadTips is static and outlives a single test, so it is reset here and the tips list
        // fetches when opened.
        MaterialConstants.isLoadTips = false;
    }

    @Test
    public void startShowsTheThreeTabsAndEachLoadMorePagesItsList() {
        TabHomeActivity activity = AppRun.launch();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tab_home_pager);
        assertEquals("Visited", pager.getAdapter().getPageTitle(0));
        assertEquals("Admirers", pager.getAdapter().getPageTitle(2));

        RecyclerView visited = AppRun.loadedList(activity, R.id.dummyfrag_scrollableview);
        RecyclerView visitors = AppRun.loadedList(activity, R.id.profilevisitor_list_scrollableview);
        // The first page holds ten rows.
        assertEquals(10, visited.getAdapter().getItemCount());
        // Rows read as "name (time)"; the regex strips the time so only the name is compared, and
        // the first row holds the contact whose name sorts first.
        assertEquals("Aisha Khan", AppRun.row(visited, 0).replaceAll(" \\(.*", ""));
        // Only the current tab's button shows; the visitors button stays gone while the visited
        // tab is current.
        assertEquals(View.VISIBLE, activity.mButtonLoadMoreVisited.getVisibility());
        assertEquals(View.GONE, activity.mButtonLoadMoreVisitor.getVisibility());
        RecyclerView.Adapter firstVisited = visited.getAdapter();
        activity.mButtonLoadMoreVisited.performClick();
        // LoadMore grows the shown list in the background; its onPostExecute sets a new adapter.
        AppRun.idleUntil(() -> visited.getAdapter() != firstVisited);
        // One click adds one page: 10 + 10 = 20.
        assertEquals(20, visited.getAdapter().getItemCount());
        // The next page is built aside: the list that the first adapter showed is left as it was.
        assertEquals(10, firstVisited.getItemCount());

        pager.setCurrentItem(1, false);
        // Switching to the visitors tab is what brings its button up once the switch settles.
        AppRun.idleUntil(() -> activity.mButtonLoadMoreVisitor.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.mButtonLoadMoreVisited.getVisibility());
        RecyclerView.Adapter firstVisitors = visitors.getAdapter();
        activity.mButtonLoadMoreVisitor.performClick();
        AppRun.idleUntil(() -> visitors.getAdapter() != firstVisitors);
        // The sample data holds 11 visitors: 10 shown plus 1 more, and with nothing left the
        // button hides.
        assertEquals(11, visitors.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.mButtonLoadMoreVisitor.getVisibility());

        pager.setCurrentItem(2, false);
        RecyclerView admirers = AppRun.loadedList(activity, R.id.profile_admire_scrollableview);
        // Four admirers are fewer than one page, so their button never shows.
        assertEquals(4, admirers.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.mButtonLoadMoreAdmire.getVisibility());

        // The pager makes the far tabs' views again; each shows the rows that it already held.
        pager.setCurrentItem(0, false);
        RecyclerView visitedAgain = AppRun.loadedList(activity, R.id.dummyfrag_scrollableview);
        assertEquals(20, visitedAgain.getAdapter().getItemCount());
        assertTrue(visitedAgain.isShown());
        pager.setCurrentItem(2, false);
        assertEquals(4, AppRun.loadedList(activity, R.id.profile_admire_scrollableview).getAdapter().getItemCount());
    }

    @Test
    public void tipsOpenTheListThenATipAndBackReturnsToTheTabs() throws Exception {
        TipsServerStandIn server = new TipsServerStandIn(AppRun.data()).pointAppHere();
        try {
            TabHomeActivity activity = AppRun.launch();
            activity.findViewById(R.id.tab_home_btn_tips).performClick();
            RecyclerView tips = (RecyclerView) activity.findViewById(R.id.tips_activity_list);
            // The sample server offers three tips.
            AppRun.idleUntil(() -> tips.getChildCount() == 3);
            assertEquals(View.GONE, activity.findViewById(R.id.tab_home_tabs).getVisibility());

            // A click on the second card opens that tip's detail.
            tips.getChildAt(1).findViewById(R.id.tip_question_cardlist).performClick();
            View detail = activity.findViewById(R.id.tips_detail_layout_show);
            AppRun.idleUntil(() -> detail.getVisibility() == View.VISIBLE);
            // The title becomes the opened tip's title.
            assertEquals("Why are some rows locked?", activity.getTitle().toString());
            TextView text = (TextView) activity.findViewById(R.id.tips_detail_text_tipsdetail);
            assertTrue(text.getText().toString().startsWith("The first five rows"));

            // The first back press returns to the list, the second to the tabs.
            activity.onBackPressed();
            AppRun.idleUntil(() -> !activity.mTipChildFragment.isVisible());
            assertEquals(View.VISIBLE, tips.getVisibility());
            activity.onBackPressed();
            AppRun.idleUntil(() -> true);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_home_tabs).getVisibility());
        } finally {
            server.stop();
        }
    }
}
