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
import co.evlazo.views.profile.whatsapp.adapter.SimpleRecyclerAdapter;
import co.evlazo.views.profile.whatsapp.apputils.MaterialConstants;
import co.evlazo.views.profile.whatsapp.apputils.MaterialUtils;
import co.evlazo.views.profile.whatsapp.apputils.Store_pref;
import co.evlazo.views.profile.whatsapp.apputils.User;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Tab that lists every contact from the shared contact list.
 */
public class ProfilePicturesFragment extends Fragment {

    RecyclerView recyclerView;
    RelativeLayout mRelativeLayoutShow;
    RelativeLayout mRelativeLayoutHide;
    public SimpleRecyclerAdapter mSimpleRecyclerAdapter;
    public boolean isFirstTimeLoaded = false;

    ProgressDialog mProgressDialog;

    Store_pref mStore_pref;

    /**
     * Stays true from construction until a load returns at least one record. While true,
     * setUserVisibleHint does not touch views that may not exist yet.
     */
    public ProfilePicturesFragment() {
        isFirstTimeLoaded = true;
    }

    ArrayList<User> mUserArrayList = new ArrayList<>();
    ArrayList<User> mUsersLoadedForAdapter = new ArrayList<>();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_profile_picture, container, false);
        mStore_pref = new Store_pref(getActivity());
        mRelativeLayoutShow = (RelativeLayout) view.findViewById(R.id.profile_picture_showlayout);
        mRelativeLayoutHide = (RelativeLayout) view.findViewById(R.id.profile_picture_hidelayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.dummyfrag_scrollableview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        Log.e("onCreateView().VisitedProfile", "mUserArrayList size: " + mUserArrayList.size());
        Log.e("onCreateView().VisitedProfile", "mUsersLoadedForAdapter size: " + mUsersLoadedForAdapter.size());
        Log.e("onCreateView().VisitedProfile", "isFirstTimeLoaded: " + isFirstTimeLoaded);


        // Loading runs only while the flag is still true. If the shared contact list is null,
        // nothing starts and the layouts keep their inflated visibility.
        if (isFirstTimeLoaded) {
            if (MaterialConstants.mArrayListWhatsAppContact != null) {
                if (MaterialConstants.mArrayListWhatsAppContact.size() > 0) {
                    System.out.println("Oncreate ProfilePicturesFragment: MaterialConstants.mArrayListWhatsAppContact Size: " + MaterialConstants.mArrayListWhatsAppContact.size());
                    new LoadDataFromWhatsApp().execute();
                } else if (mUserArrayList.size() > 0) {
                    mSimpleRecyclerAdapter = new SimpleRecyclerAdapter(getActivity(), mUsersLoadedForAdapter);
                    recyclerView.setAdapter(mSimpleRecyclerAdapter);
                    checkMoreRecords();
                } else {
                    System.out.println("Oncreate ProfilePicturesFragment: MaterialConstants.mArrayListWhatsAppContact Size is 0");
                    // With an empty shared list, a contact refresh is started instead, and no list
                    // is built here.
                    new MaterialUtils.getUpdatedWhatsAppContacts(getActivity()).execute();
                }
            }
        } else {
            // The pager made this view again after a load: it shows the records already held.
            recyclerView.setAdapter(mSimpleRecyclerAdapter);
            mRelativeLayoutShow.setVisibility(View.VISIBLE);
            mRelativeLayoutHide.setVisibility(View.GONE);
        }

        File f = new File("/mnt/sdcard/data/data/com.whatsapp/");
        // listFiles returns null when the path is not a readable directory. Either way, only a log
        // line results.
        File[] files = f.listFiles();
        if (files != null) {
            Log.i("getNumber()", "Length of Files on path: " + files.length);
        } else {
            Log.i("getNumber()", "File is null");
        }

        return view;
    }

    /**
     * Shows only the visited load-more button, and only while some records have not yet reached
     * the adapter list. The visitor and admire buttons are hidden.
     */
    public void checkMoreRecords() {
        mRelativeLayoutShow.setVisibility(View.VISIBLE);
        mRelativeLayoutHide.setVisibility(View.GONE);
        TabHomeActivity mTabHomeActivity = (TabHomeActivity) getActivity();

        // Equal sizes mean every record is already in the adapter list.
        if (mUserArrayList.size() == mUsersLoadedForAdapter.size()) {
            mTabHomeActivity.mButtonLoadMoreVisited.setVisibility(View.GONE);

            Log.e("checkMoreRecords().PictureProfile", "mUserArrayList size: " + mUserArrayList.size());
            Log.e("checkMoreRecords().PictureProfile", "mUsersLoadedForAdapter size: " + mUsersLoadedForAdapter.size());

        } else {
            mTabHomeActivity.mButtonLoadMoreVisited.setVisibility(View.VISIBLE);
        }
        mTabHomeActivity.mButtonLoadMoreVisitor.setVisibility(View.GONE);
        mTabHomeActivity.mButtonLoadMoreAdmire.setVisibility(View.GONE);
    }

    public void callLoadMorePicture() {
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
            mSimpleRecyclerAdapter.notifyDataSetChanged();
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


    /*For ViewPager adapter*/
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // ViewPager calls this for both true and false, and possibly before onCreateView. The flag
        // limits the refresh to after a successful first load.
        if (!isFirstTimeLoaded) {
            checkMoreRecords();
        }
    }

    private class LoadDataFromWhatsApp extends AsyncTask<String, String, String> {
        LoadDataFromWhatsApp() {
            // Built in the constructor, on the thread that calls execute. The fragment must be
            // attached then.
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage("Loading...");
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            mProgressDialog.setCancelable(false);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        protected String doInBackground(String... args) {
            // Unlike the admire tab, every contact is copied, not every tenth.
            for (int i = 0; i < MaterialConstants.mArrayListWhatsAppContact.size(); i++) {
                mUserArrayList.add(MaterialConstants.mArrayListWhatsAppContact.get(i));
            }

            // The first load passes LOADRECORDS_COUNT as the last argument, while LoadMore passes
            // 0.
            MaterialUtils.getFixedRecords(mUserArrayList, mUsersLoadedForAdapter, "LoadDataFromWhatsApp(ProfileVisited)",
                    MaterialConstants.LOADRECORDS_COUNT);

            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Any exception here is logged and dropped, so the task ends quietly.
            try {
                mProgressDialog.dismiss();
                if (mUserArrayList.size() == 0) {
                    mRelativeLayoutShow.setVisibility(View.GONE);
                    mRelativeLayoutHide.setVisibility(View.VISIBLE);
                    // The flag is left true so a later onCreateView tries again and
                    // setUserVisibleHint does not switch to the list layout.
                    isFirstTimeLoaded = true;
                } else {
                    mSimpleRecyclerAdapter = new SimpleRecyclerAdapter(getActivity(), mUsersLoadedForAdapter);
                    recyclerView.setAdapter(mSimpleRecyclerAdapter);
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

    /**
     * Unlike the admire tab, this task shows no progress dialog.
     */
    private class LoadMore extends AsyncTask<Void, Void, Void> {
        // The next page is built in a copy; the list that the shown adapter reads changes only on
        // the UI thread.
        ArrayList<User> mMoreUsers = new ArrayList<>(mUsersLoadedForAdapter);

        LoadMore() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            MaterialUtils.getFixedRecords(mUserArrayList, mMoreUsers, "Load More Profile Visited", 0);
            Log.e("doInBackground()", "MainArraySize: " + mMoreUsers.size());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mUsersLoadedForAdapter = mMoreUsers;
            try {
                // The button state is refreshed before the new adapter is set.
                checkMoreRecords();
                mSimpleRecyclerAdapter = new SimpleRecyclerAdapter(getActivity(), mUsersLoadedForAdapter);
                recyclerView.setAdapter(mSimpleRecyclerAdapter);
            } catch (Exception e) {
                Log.e("error2", "" + e.toString());
                e.printStackTrace();
            }
        }
    }

}
