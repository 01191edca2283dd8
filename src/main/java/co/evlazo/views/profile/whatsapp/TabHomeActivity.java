/*
 * Runs the app's main screen: a ViewPager of three list fragments (visited, visitors, admirers), a
 * load-more button for each, and a container holding two tips fragments that takes the place of
 * the tabs when shown. Purchase results arrive through mPurchaseFinishedListener, which sets the
 * flag matching the SKU and rebinds the three lists so their adapters read the flags again.
 * Fragments, buttons and flags are public fields that other classes reach through the activity.
 * onCreate must run before any of them is used, since it builds the fragments that the button
 * listeners and the purchase listener dereference. displayView and onBackPressed move between
 * tabs, tips list and tip detail, with mTipsView recording which one shows.
 */
package co.evlazo.views.profile.whatsapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import co.evlazo.views.profile.whatsapp.apputils.MaterialUtils;
import co.evlazo.views.profile.whatsapp.fragment.ProfileAdmireFragment;
import co.evlazo.views.profile.whatsapp.fragment.ProfilePicturesFragment;
import co.evlazo.views.profile.whatsapp.fragment.ProfileVisitorsFragment;
import co.evlazo.views.profile.whatsapp.fragment.TipChildFragment;
import co.evlazo.views.profile.whatsapp.fragment.TipsHomeFragment;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Purchase;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The start: three tabs (visited, visitors, admirers) over the phone's WhatsApp contacts, the
 * load-more buttons the tabs show and hide, the purchase flags the lists read, and the tips
 * screens.
 */
public class TabHomeActivity extends AppCompatActivity {

    /**
     * The three tab fragments are created once in onCreate and handed to the pager as they are, so
     * these fields are the very objects the pager shows; they stay null until onCreate runs.
     */
    public ProfilePicturesFragment mProfilePicturesFragment;
    public ProfileVisitorsFragment mProfileVisitorsFragment;
    public ProfileAdmireFragment mProfileAdmireFragment;
    /**
     * Public so a caller can set its tipid right after displayView(1).
     */
    public TipChildFragment mTipChildFragment;
    TipsHomeFragment mTipsHomeFragment;

    /**
     * A click on each button goes to the matching fragment's load-more call; no code here changes
     * their visibility.
     */
    public Button mButtonLoadMoreVisited;
    public Button mButtonLoadMoreVisitor;
    public Button mButtonLoadMoreAdmire;

    /**
     * Twelve flags, each starting false and set true only by a successful purchase in
     * mPurchaseFinishedListener; nothing here clears them, so they last as long as the activity.
     */
    public boolean iapVisited10 = false, iapVisited25 = false, iapVisited50 = false, iapVisited100 = false;
    public boolean iapVisitor10 = false, iapVisitor25 = false, iapVisitor50 = false, iapVisitor100 = false;
    public boolean iapAdmire10 = false, iapAdmire25 = false, iapAdmire50 = false, iapAdmire100 = false;

    public IabHelper mHelper;
    InterstitialAd mInterstitialAd;

    View mLayoutTabs;
    View mLayoutTips;
    /**
     * -1 while the tabs show, else the tips view that displayView last showed.
     */
    int mTipsView = -1;

    /**
     * A failed or cancelled purchase leaves every flag as it is. A successful one sets the flag
     * its SKU names and rebinds the three lists.
     */
    public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // purchase is read only after this check, so a failed result never touches it.
            if (result.isFailure()) {
                Log.e("TabHomeActivity", "Purchase failed: " + result.getMessage());
                return;
            }
            // An SKU that matches no case falls to default and changes no flag, yet the three
            // lists below are still rebound.
            switch (purchase.getSku()) {
                case "com_profiletracker_new_free_visited_10": iapVisited10 = true; break;
                case "com_profiletracker_new_free_visited_25": iapVisited25 = true; break;
                case "com_profiletracker_new_free_visited_50": iapVisited50 = true; break;
                case "com_profiletracker_new_free_visited_100": iapVisited100 = true; break;
                case "com_profiletracker_new_free_visitor_10": iapVisitor10 = true; break;
                case "com_profiletracker_new_free_visitor_25": iapVisitor25 = true; break;
                case "com_profiletracker_new_free_visitor_50": iapVisitor50 = true; break;
                case "com_profiletracker_new_free_visitor_100": iapVisitor100 = true; break;
                case "com_profiletracker_new_free_admires_10": iapAdmire10 = true; break;
                case "com_profiletracker_new_free_admires_25": iapAdmire25 = true; break;
                case "com_profiletracker_new_free_admires_50": iapAdmire50 = true; break;
                case "com_profiletracker_new_free_admires_100": iapAdmire100 = true; break;
                default: break;
            }
            // An adapter stays null until its fragment has built its list, so a tab whose list is
            // not built yet is skipped instead of throwing.
            if (mProfilePicturesFragment.mSimpleRecyclerAdapter != null) {
                mProfilePicturesFragment.mSimpleRecyclerAdapter.notifyDataSetChanged();
            }
            if (mProfileVisitorsFragment.mProfileVisitorAdapter != null) {
                mProfileVisitorsFragment.mProfileVisitorAdapter.notifyDataSetChanged();
            }
            if (mProfileAdmireFragment.mProfileAdmiresAdapter != null) {
                mProfileAdmireFragment.mProfileAdmiresAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_home);

        // The tabs start their lists only when the shared contact list is already filled.
        MaterialUtils.getNumber(this);

        mHelper = new IabHelper(this);
        mInterstitialAd = new InterstitialAd(this);

        mLayoutTabs = findViewById(R.id.tab_home_tabs);
        mLayoutTips = findViewById(R.id.tab_home_tips_container);
        mButtonLoadMoreVisited = (Button) findViewById(R.id.tab_home_btn_load_more_visited);
        mButtonLoadMoreVisitor = (Button) findViewById(R.id.tab_home_btn_load_more_visitor);
        mButtonLoadMoreAdmire = (Button) findViewById(R.id.tab_home_btn_load_more_admire);
        // Each listener dereferences a fragment field that is assigned further down in onCreate;
        // this works because no click can arrive before onCreate returns.
        mButtonLoadMoreVisited.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProfilePicturesFragment.callLoadMorePicture();
            }
        });
        mButtonLoadMoreVisitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProfileVisitorsFragment.callLoadMoreVisitor();
            }
        });
        mButtonLoadMoreAdmire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProfileAdmireFragment.callLoadMoreAdmire();
            }
        });
        findViewById(R.id.tab_home_btn_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView(0);
            }
        });

        mProfilePicturesFragment = new ProfilePicturesFragment();
        mProfileVisitorsFragment = new ProfileVisitorsFragment();
        mProfileAdmireFragment = new ProfileAdmireFragment();
        // The final array is captured by the pager adapter, so getItem returns these instances
        // instead of making new ones; titles lines up with tabs by position, and getCount gives 3.
        final Fragment[] tabs = {mProfilePicturesFragment, mProfileVisitorsFragment, mProfileAdmireFragment};
        final int[] titles = {R.string.tab_visited, R.string.tab_visitors, R.string.tab_admirers};
        ViewPager mViewPager = (ViewPager) findViewById(R.id.tab_home_pager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });

        // Both tips screens are added once and hidden, so showing one fires its onHiddenChanged.
        mTipsHomeFragment = new TipsHomeFragment();
        mTipChildFragment = new TipChildFragment();
        // commit() queues the transaction, so the two fragments are added and hidden on a later
        // pass of the main thread, not before onCreate returns.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.tab_home_tips_container, mTipsHomeFragment).hide(mTipsHomeFragment)
                .add(R.id.tab_home_tips_container, mTipChildFragment).hide(mTipChildFragment)
                .commit();
    }

    /**
     * 0 shows the tips list, 1 the detail of mTipChildFragment.tipid. The transaction is committed,
     * not run at once, so a caller can set tipid right after this returns.
     */
    public void displayView(int position) {
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        // Position 0 hides the detail and then shows the list; any other position shows the detail
        // and leaves the title unchanged here.
        if (position == 0) {
            mTransaction.hide(mTipChildFragment).show(mTipsHomeFragment);
            setTitle(R.string.tips);
        } else {
            mTransaction.hide(mTipsHomeFragment).show(mTipChildFragment);
        }
        mTransaction.commit();
        // The layouts switch at once, while the fragment swap waits for the queued commit.
        mLayoutTabs.setVisibility(View.GONE);
        mLayoutTips.setVisibility(View.VISIBLE);
        // onBackPressed reads this value to choose its next step.
        mTipsView = position;
    }

    /**
     * Takes a plain string, unlike the resource titles that displayView and onBackPressed set.
     */
    public void showTipTitle(String title) {
        setTitle(title);
    }

    /**
     * Does nothing while no ad has loaded, and the call is not retried later.
     */
    public void displayInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Back goes from a tip to the tips list, and from the list to the tabs.
     */
    @Override
    public void onBackPressed() {
        if (mTipsView == 1) {
            displayView(0);
        } else if (mTipsView == 0) {
            // Only the list fragment is hidden, because displayView(0) has already hidden the
            // detail in this state.
            getSupportFragmentManager().beginTransaction().hide(mTipsHomeFragment).commit();
            mLayoutTips.setVisibility(View.GONE);
            mLayoutTabs.setVisibility(View.VISIBLE);
            // Puts back the title that displayView(0) replaced.
            setTitle(R.string.app_name);
            // Back to -1, so the next back press reaches super and leaves the activity.
            mTipsView = -1;
        } else {
            super.onBackPressed();
        }
    }
}
