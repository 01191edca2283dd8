/*
 * Shows a list of "visitors" made from the shared WhatsApp contact list in MaterialConstants, and
 * drives the host activity's load-more buttons. isFirstTimeLoaded decides whether onCreateView
 * starts a load or reuses the adapter it already holds. LoadVisitors picks the visitors and the
 * first page in the background. LoadMore builds a longer page in a copy. checkMoreRecords compares
 * the full list with the paged list to set the buttons. The host activity must be a
 * TabHomeActivity, because checkMoreRecords casts getActivity() to it.
 */
package co.evlazo.views.profile.whatsapp.fragment;

import android.app.ProgressDialog;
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

import co.evlazo.views.profile.whatsapp.R;
import co.evlazo.views.profile.whatsapp.TabHomeActivity;
import co.evlazo.views.profile.whatsapp.adapter.ProfileVisitorAdapter;
import co.evlazo.views.profile.whatsapp.apputils.MaterialConstants;
import co.evlazo.views.profile.whatsapp.apputils.MaterialUtils;
import co.evlazo.views.profile.whatsapp.apputils.User;

import java.util.ArrayList;

public class ProfileVisitorsFragment extends Fragment {
    RecyclerView recyclerView;
    RelativeLayout mRelativeLayoutHide, mRelativeLayoutShow;
    ProgressDialog mProgressDialog;
    public ProfileVisitorAdapter mProfileVisitorAdapter;
    /**
     * True until a load finds at least one visitor. While it is true, onCreateView starts a load
     * and setUserVisibleHint leaves the buttons alone.
     */
    public boolean isFirstTimeLoaded = false;

    /**
     * Every visitor picked from the contacts. mUsersLoadedForAdapter holds the part of them the
     * adapter shows, filled from this list by MaterialUtils.getFixedRecords.
     */
    ArrayList<User> mUsersVisitors = new ArrayList<>();
    ArrayList<User> mUsersLoadedForAdapter = new ArrayList<>();

    public ProfileVisitorsFragment() {
        isFirstTimeLoaded = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_visitor, container, false);
        mRelativeLayoutShow = (RelativeLayout) view.findViewById(R.id.profilevisitor_showlayout);
        mRelativeLayoutHide = (RelativeLayout) view.findViewById(R.id.profilevisitor_hidelayout);

        recyclerView = (RecyclerView) view.findViewById(R.id.profilevisitor_list_scrollableview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        //Controlling the Flow while loading the First time.
        if (isFirstTimeLoaded) {
            // With a null contact list no branch runs, and the view stays as inflated with no
            // adapter.
            if (MaterialConstants.mArrayListWhatsAppContact != null) {
                if (MaterialConstants.mArrayListWhatsAppContact.size() > 0) {
                    System.out.println("Oncreate : MaterialConstants.mArrayListWhatsAppContact Size: " + MaterialConstants.mArrayListWhatsAppContact.size());
                    new LoadVisitors().execute();
                } else if (mUsersVisitors.size() > 0) {
                    mProfileVisitorAdapter = new ProfileVisitorAdapter(getActivity(), mUsersLoadedForAdapter);
                    recyclerView.setAdapter(mProfileVisitorAdapter);
                    checkMoreRecords();
                } else {
                    System.out.println("Oncreate : MaterialConstants.mArrayListWhatsAppContact Size is 0");
                    // With no contacts and no visitors, only the contact refresh is started here.
                    // No visitor load follows from this fragment in this branch.
                    new MaterialUtils.getUpdatedWhatsAppContacts(getActivity()).execute();
                }
            }
        } else {
            // The pager made this view again after a load: it shows the visitors already held.
            recyclerView.setAdapter(mProfileVisitorAdapter);
            mRelativeLayoutShow.setVisibility(View.VISIBLE);
            mRelativeLayoutHide.setVisibility(View.GONE);
        }

        Log.e("onCreateView().VisitorProfile", "mUsersVisitors size: " + mUsersVisitors.size());
        Log.e("onCreateView().VisitorProfile", "mUsersLoadedForAdapter size: " + mUsersLoadedForAdapter.size());
        return view;
    }

    /**
     * Runs off the UI thread in doInBackground; onPreExecute and onPostExecute run on it. The
     * dialog cannot be cancelled, so it blocks the screen until onPostExecute dismisses it.
     */
    private class LoadVisitors extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage("Loading Visitors...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        protected Void doInBackground(Void... urls) {
            //Every third WhatsApp contact is taken as a visitor
            for (int i = 0; i < MaterialConstants.mArrayListWhatsAppContact.size(); i++) {
                // Indices 0, 3, 6, … are taken. For example, 7 contacts give indices 0, 3 and 6,
                // so three visitors. The list is added to without being cleared first.
                if (i % 3 == 0) {
                    mUsersVisitors.add(MaterialConstants.mArrayListWhatsAppContact.get(i));
                    Log.e("LoadVisitors.Visitor Free", "I=" + i + " Name: " + MaterialConstants.mArrayListWhatsAppContact.get(i).getName());
                }
            }
            // Fills the first page into mUsersLoadedForAdapter from mUsersVisitors, passing
            // MaterialConstants.LOADRECORDS_COUNT as the count.
            MaterialUtils.getFixedRecords(mUsersVisitors, mUsersLoadedForAdapter, "LoadVisitors", MaterialConstants.LOADRECORDS_COUNT);
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                mProgressDialog.dismiss();
                // No visitors shows the hide layout. isFirstTimeLoaded stays true, so the next
                // created view starts loading again.
                if (mUsersVisitors.size() == 0) {
                    mRelativeLayoutShow.setVisibility(View.GONE);
                    mRelativeLayoutHide.setVisibility(View.VISIBLE);
                    isFirstTimeLoaded = true;

                } else {
                    mProfileVisitorAdapter = new ProfileVisitorAdapter(getActivity(), mUsersLoadedForAdapter);
                    recyclerView.setAdapter(mProfileVisitorAdapter);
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
     * Shows the list layout and sets the host's buttons. The visitor button stays visible only
     * while fewer visitors are paged than held: 12 held and 5 loaded shows it, 12 and 12 hides it.
     * The other two tabs' buttons are always hidden here.
     */
    public void checkMoreRecords() {
        mRelativeLayoutShow.setVisibility(View.VISIBLE);
        mRelativeLayoutHide.setVisibility(View.GONE);

        TabHomeActivity mTabHomeActivity = (TabHomeActivity) getActivity();
        if (mUsersVisitors.size() == mUsersLoadedForAdapter.size()) {
            mTabHomeActivity.mButtonLoadMoreVisitor.setVisibility(View.GONE);
        } else {
            mTabHomeActivity.mButtonLoadMoreVisitor.setVisibility(View.VISIBLE);
        }
        mTabHomeActivity.mButtonLoadMoreVisited.setVisibility(View.GONE);
        mTabHomeActivity.mButtonLoadMoreAdmire.setVisibility(View.GONE);
    }

    public void callLoadMoreVisitor() {
        new LoadMore().execute();
    }


    private class LoadMore extends AsyncTask<Void, Void, Void> {
        // The next page is built in a copy; the list that the shown adapter reads changes only on
        // the UI thread.
        ArrayList<User> mMoreUsers = new ArrayList<>(mUsersLoadedForAdapter);

        protected Void doInBackground(Void... urls) {
            // Appends further records from mUsersVisitors into the copy. The count passed here is
            // 0, where the first page passes LOADRECORDS_COUNT.
            MaterialUtils.getFixedRecords(mUsersVisitors, mMoreUsers, "LoadVisitors Load More", 0);
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The reference is swapped before checkMoreRecords, so its size comparison sees the
            // new page.
            mUsersLoadedForAdapter = mMoreUsers;
            try {
                checkMoreRecords();

                MaterialUtils.printAllData(mUsersLoadedForAdapter, "From on post LoadMore");
                mProfileVisitorAdapter = new ProfileVisitorAdapter(getActivity(), mUsersLoadedForAdapter);
                recyclerView.setAdapter(mProfileVisitorAdapter);

            } catch (Exception e) {
                Log.e("error2", "" + e.toString());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs for both visible and hidden hints once a load has succeeded, so each tab change
        // re-applies this tab's button state.
        if (!isFirstTimeLoaded)
            checkMoreRecords();
    }
}
