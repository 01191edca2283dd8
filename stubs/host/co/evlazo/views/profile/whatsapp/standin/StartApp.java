// The start run: under Robolectric (the app's host here), with the contacts stand-in holding the
// sample contacts and the tips stand-in serving the sample tips, it launches TabHomeActivity as
// Android would and prints what each screen shows, saving a picture of each under target/screens.
// Run it with: mvn -q test -Dtest=StartApp
package co.evlazo.views.profile.whatsapp.standin;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.evlazo.views.profile.whatsapp.R;
import co.evlazo.views.profile.whatsapp.TabHomeActivity;
import co.evlazo.views.profile.whatsapp.apputils.MaterialConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The sample contacts are loaded and the app's MaterialConstants URLs are pointed at a local tips
 * server before launch, and the server is stopped in the finally block even if a step fails. For
 * each of the three tabs, the test waits for that list's adapter and prints its rows. If the tab's
 * Load more button shows, it clicks it and waits for a new adapter. It then opens the tips list
 * and the first tip's detail, waiting for the picture when the pager shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class StartApp {

    static final int[] LISTS = {R.id.dummyfrag_scrollableview, R.id.profilevisitor_list_scrollableview,
            R.id.profile_admire_scrollableview};
    static final int[] LOAD_MORE = {R.id.tab_home_btn_load_more_visited, R.id.tab_home_btn_load_more_visitor,
            R.id.tab_home_btn_load_more_admire};

    @Test
    public void start() throws Exception {
        AppRun.sampleContacts();
        TipsServerStandIn tips = new TipsServerStandIn(AppRun.data()).pointAppHere();
        MaterialConstants.isLoadTips = false;
        try {
            TabHomeActivity activity = AppRun.launch();
            ViewPager pager = (ViewPager) activity.findViewById(R.id.tab_home_pager);
            System.out.println("== " + activity.getTitle() + ": " + MaterialConstants.mArrayListWhatsAppContact.size()
                    + " WhatsApp contacts");
            for (int tab = 0; tab < 3; tab++) {
                pager.setCurrentItem(tab, false);
                RecyclerView list = AppRun.loadedList(activity, LISTS[tab]);
                printTab(activity, pager, tab);
                View loadMore = activity.findViewById(LOAD_MORE[tab]);
                if (loadMore.getVisibility() == View.VISIBLE) {
                    RecyclerView.Adapter shown = list.getAdapter();
                    loadMore.performClick();
                    // The page ends when LoadMore's onPostExecute sets a new adapter.
                    AppRun.idleUntil(() -> list.getAdapter() != shown);
                    System.out.println("-- after Load more:");
                    printTab(activity, pager, tab);
                }
            }
            pager.setCurrentItem(0, false);
            AppRun.idleUntil(() -> true);

            activity.findViewById(R.id.tab_home_btn_tips).performClick();
            RecyclerView tipList = (RecyclerView) activity.findViewById(R.id.tips_activity_list);
            AppRun.idleUntil(() -> tipList.getAdapter() != null && tipList.getChildCount() > 0);
            System.out.println("== " + activity.getTitle());
            for (int i = 0; i < tipList.getChildCount(); i++) {
                TextView title = (TextView) tipList.getChildAt(i).findViewById(R.id.tip_question_txtname);
                System.out.println("  " + (i + 1) + ". " + title.getText());
            }
            AppRun.snapshot(activity, "4-tips");

            tipList.getChildAt(0).findViewById(R.id.tip_question_cardlist).performClick();
            View detail = activity.findViewById(R.id.tips_detail_layout_show);
            AppRun.idleUntil(() -> detail.getVisibility() == View.VISIBLE);
            System.out.println("== " + activity.getTitle());
            System.out.println("  " + ((TextView) activity.findViewById(R.id.tips_detail_text_tipsdetail)).getText());
            if (activity.findViewById(R.id.pager).getVisibility() == View.VISIBLE) {
                ImageView picture = (ImageView) activity.findViewById(R.id.pager_item_image);
                AppRun.idleUntil(() -> picture.getDrawable() != null);
                long shown = System.currentTimeMillis();
                AppRun.idleUntil(() -> System.currentTimeMillis() > shown + 500); // Picasso fades it in
                System.out.println("  with its picture");
            }
            AppRun.snapshot(activity, "5-tip-detail");
        } finally {
            tips.stop();
        }
    }

    static void printTab(TabHomeActivity activity, ViewPager pager, int tab) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(LISTS[tab]);
        System.out.println("== Tab " + pager.getAdapter().getPageTitle(tab) + " (" + list.getAdapter().getItemCount()
                + " rows)");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            System.out.println("  " + (i + 1) + ". " + AppRun.row(list, i));
        }
        String[] names = {"visited", "visitors", "admirers"};
        for (int i = 0; i < 3; i++) {
            if (activity.findViewById(LOAD_MORE[i]).getVisibility() == View.VISIBLE) {
                System.out.println("  [Load more] shows, for the " + names[i] + " list");
            }
        }
        AppRun.snapshot(activity, (tab + 1) + "-" + names[tab]);
    }
}
