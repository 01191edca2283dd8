package co.evlazo.views.profile.whatsapp.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import co.evlazo.views.profile.whatsapp.R;
import co.evlazo.views.profile.whatsapp.TabHomeActivity;
import co.evlazo.views.profile.whatsapp.adapter.ProfileAdmiresAdapter;
import co.evlazo.views.profile.whatsapp.apputils.MaterialConstants;
import co.evlazo.views.profile.whatsapp.apputils.MaterialUtils;
import co.evlazo.views.profile.whatsapp.apputils.Store_pref;
import co.evlazo.views.profile.whatsapp.apputils.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab that lists admirers picked from the shared contact list, with a progress dialog while
 * loading.
 */
public class ProfileAdmireFragment extends Fragment {

    public ProfileAdmiresAdapter mProfileAdmiresAdapter;
    RecyclerView recyclerView;
    RelativeLayout mRelativeLayoutShow;
    RelativeLayout mRelativeLayoutHide;
    Store_pref mStore_pref;
    ProgressDialog mProgressDialog;
    public boolean isFirstTimeLoaded = false;
    ProgressDialog mProgressDialogLoadMore;

    /**
     * Stays true from construction until a load finds at least one admirer. While true,
     * setUserVisibleHint does not touch views that may not exist yet.
     */
    public ProfileAdmireFragment() {
        isFirstTimeLoaded = true;
    }

    ArrayList<User> mUserAdmiresList = new ArrayList<>();
    ArrayList<User> mUsersLoadedForAdapter = new ArrayList<>();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_profile_admire, container, false);
        mStore_pref = new Store_pref(getActivity());
        mRelativeLayoutShow = (RelativeLayout) view.findViewById(R.id.profile_admire_showlayout);
        mRelativeLayoutHide = (RelativeLayout) view.findViewById(R.id.profile_admire_hidelayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.profile_admire_scrollableview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        Log.e("onCreateView().AdmireProfile", "mUserAdmiresList size: " + mUserAdmiresList.size());
        Log.e("onCreateView().AdmireProfile", "mUsersLoadedForAdapter size: " + mUsersLoadedForAdapter.size());

        // Loading runs only while the flag is still true. If the shared contact list is null,
        // nothing starts and the inflated layouts keep their default visibility.
        if (isFirstTimeLoaded) {
            if (MaterialConstants.mArrayListWhatsAppContact != null) {
                if (MaterialConstants.mArrayListWhatsAppContact.size() > 0) {
                    System.out.println("Oncreate : MaterialConstants.mArrayListWhatsAppContact Size: " + MaterialConstants.mArrayListWhatsAppContact.size());
                    new LoadAdmires().execute();
                } else if (mUserAdmiresList.size() > 0) {
                    mProfileAdmiresAdapter = new ProfileAdmiresAdapter(getActivity(), mUsersLoadedForAdapter);
                    recyclerView.setAdapter(mProfileAdmiresAdapter);
                    checkMoreRecords();
                } else {
                    System.out.println("Oncreate : MaterialConstants.mArrayListWhatsAppContact Size is 0");
                    // With an empty shared list, a contact refresh is started instead, and no
                    // admirer list is built here.
                    new MaterialUtils.getUpdatedWhatsAppContacts(getActivity()).execute();
                }
            }
        } else {
            // The pager made this view again after a load: it shows the admirers already held.
            recyclerView.setAdapter(mProfileAdmiresAdapter);
            mRelativeLayoutShow.setVisibility(View.VISIBLE);
            mRelativeLayoutHide.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * The host activity has one load-more button per tab. This shows only the admire button, and
     * only while some admirers have not yet reached the adapter list; the other two buttons are
     * hidden.
     */
    public void checkMoreRecords() {
        mRelativeLayoutShow.setVisibility(View.VISIBLE);
        mRelativeLayoutHide.setVisibility(View.GONE);
        TabHomeActivity mTabHomeActivity = (TabHomeActivity) getActivity();

        // Equal sizes mean every admirer is already in the adapter list, so there is nothing more
        // to load.
        if (mUserAdmiresList.size() == mUsersLoadedForAdapter.size()) {
            mTabHomeActivity.mButtonLoadMoreAdmire.setVisibility(View.GONE);

            Log.e("checkMoreRecords().AdmireProfile", "mUserAdmiresList size: " + mUserAdmiresList.size());
            Log.e("checkMoreRecords().AdmireProfile", "mUsersLoadedForAdapter size: " + mUsersLoadedForAdapter.size());

        } else {
            mTabHomeActivity.mButtonLoadMoreAdmire.setVisibility(View.VISIBLE);
        }
        mTabHomeActivity.mButtonLoadMoreVisited.setVisibility(View.GONE);
        mTabHomeActivity.mButtonLoadMoreVisitor.setVisibility(View.GONE);
    }

    public void callLoadMoreAdmire() {
        new LoadMore().execute();
    }

    /*Share on Facebook*/
    public void shareFB() {
        Intent fbIntent = new Intent(Intent.ACTION_SEND);
        String app = "Omg... Now, I can seen who is visiting my whatsapp profile by this android app\n\n https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
        fbIntent.putExtra(Intent.EXTRA_TEXT, app);
        fbIntent.setType("text/plain");

        boolean fbappInstalledAndReady = false;

        // MATCH_DEFAULT_ONLY keeps only activities that an implicit startActivity could open.
        PackageManager packManager = getActivity().getPackageManager();
        List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(fbIntent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : resolvedInfoList) {
            // Takes the first activity whose package matches the prefix. Setting its class name
            // makes the intent explicit, so no chooser is shown.
            if (resolveInfo.activityInfo.packageName.startsWith("com.facebook.katana")) {
                fbIntent.setClassName(
                        resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name);
                fbappInstalledAndReady = true;
                break;
            }
        }

        if (fbappInstalledAndReady) {
            // The flag is stored when the share screen is launched, not when a post is completed.
            mStore_pref.setisFBShare(true);
            startActivity(fbIntent);
            // Rebinds the rows after the share flag changes.
            mProfileAdmiresAdapter.notifyDataSetChanged();
            Log.e("Share:", "Rate: " + mStore_pref.getIsrated());
            Log.e("Share:", "Share: " + mStore_pref.getisFBShare());
            TabHomeActivity mTabHome = (TabHomeActivity) getActivity();
            Log.e("Share:", "Share10: " + mTabHome.iapVisited10);
            Log.e("Share:", "Share25: " + mTabHome.iapVisited25);
            Log.e("Share:", "Share50: " + mTabHome.iapVisited50);
            Log.e("Share:", "Share100: " + mTabHome.iapVisited100);
        } else {
            Toast.makeText(getActivity(), "Facebook app isn't found", Toast.LENGTH_LONG).show();
        }
    }

    /*For viewpager adapter*/
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // ViewPager calls this for both true and false, and possibly before onCreateView. The flag
        // limits the refresh to after a successful first load.
        if (!isFirstTimeLoaded) {
            checkMoreRecords();
        }
    }

    private class LoadAdmires extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage("Loading Admires...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }


        @Override
        protected Void doInBackground(Void... params) {
            // every tenth contact is taken as an admirer
            for (int i = 0; i < MaterialConstants.mArrayListWhatsAppContact.size(); i++) {
                if (i % 10 == 0) {
                    mUserAdmiresList.add(MaterialConstants.mArrayListWhatsAppContact.get(i));
                }
            }

            // The first load passes LOADRECORDS_COUNT, while LoadMore passes 0.
            MaterialUtils.getFixedRecords(mUserAdmiresList, mUsersLoadedForAdapter, "LoadAdmires", MaterialConstants.LOADRECORDS_COUNT);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Any exception here is logged and dropped, so the task ends quietly.
            try {
                mProgressDialog.dismiss();

                if (mUserAdmiresList.size() == 0) {
                    mRelativeLayoutShow.setVisibility(View.GONE);
                    mRelativeLayoutHide.setVisibility(View.VISIBLE);
                    // The flag is left true so a later onCreateView tries again. It also stops
                    // setUserVisibleHint from calling checkMoreRecords, which would switch back to
                    // the list layout.
                    isFirstTimeLoaded = true;

                } else {
                    mProfileAdmiresAdapter = new ProfileAdmiresAdapter(getActivity(), mUsersLoadedForAdapter);
                    recyclerView.setAdapter(mProfileAdmiresAdapter);
                    mRelativeLayoutShow.setVisibility(View.VISIBLE);
                    mRelativeLayoutHide.setVisibility(View.GONE);
                    // The load-more buttons are shared by the tabs: a tab that finishes loading off
                    // screen leaves them to the tab on screen.
                    if (getUserVisibleHint()) {
                        checkMoreRecords();
                    }
                    isFirstTimeLoaded = false;
                }

            } catch (Exception e) {
                Log.e("error2", "" + e.toString());
                e.printStackTrace();
            }
        }
    }

    private class LoadMore extends AsyncTask<Void, Void, Void> {
        // The next page is built in a copy; the list that the shown adapter reads changes only on
        // the UI thread.
        ArrayList<User> mMoreUsers = new ArrayList<>(mUsersLoadedForAdapter);

        LoadMore() {
            // Built in the constructor, which runs on the thread that calls execute. The fragment
            // must still be attached at that point.
            mProgressDialogLoadMore = new ProgressDialog(getActivity());
            mProgressDialogLoadMore.setMessage("Loading...");
            mProgressDialogLoadMore.setCancelable(false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialogLoadMore.show();
        }


        @Override
        protected Void doInBackground(Void... params) {

            MaterialUtils.getFixedRecords(mUserAdmiresList, mMoreUsers, "LoadAdmires Load More", 0);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mUsersLoadedForAdapter = mMoreUsers;
            try {
                mProgressDialogLoadMore.dismiss();
                mProfileAdmiresAdapter = new ProfileAdmiresAdapter(getActivity(), mUsersLoadedForAdapter);
                recyclerView.setAdapter(mProfileAdmiresAdapter);
                checkMoreRecords();
            } catch (Exception e) {
                Log.e("error2", "" + e.toString());
                e.printStackTrace();
            }
        }
    }
}
