/*
 * Lists tip titles fetched from the server. onCreateView gives each new view an empty list and
 * clears the shared MaterialConstants.isLoadTips flag. onHiddenChanged fetches on unhide only when
 * no tips are held, and otherwise shows the held list. TipCategoryService GETs TIPS_TITLE, turns
 * the "Tips" array into Tips items, and sets a TipsQuestionAdapter over that same list. The flag
 * lives in MaterialConstants, so any other code reading it sees this fragment's load state.
 */
package co.evlazo.views.profile.whatsapp.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import co.evlazo.views.profile.whatsapp.R;
import co.evlazo.views.profile.whatsapp.TabHomeActivity;
import co.evlazo.views.profile.whatsapp.adapter.TipsQuestionAdapter;
import co.evlazo.views.profile.whatsapp.apputils.MaterialConstants;
import co.evlazo.views.profile.whatsapp.apputils.MaterialUtils;
import co.evlazo.views.profile.whatsapp.apputils.Tips;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class TipsHomeFragment extends Fragment {
/**
 * Filled only by TipCategoryService and emptied in its catch. A new list is made for each created
 * view.
 */
ArrayList<Tips> mTipsArrayList;
    RelativeLayout mRelativeLayoutHide;
    ProgressDialog mProgressDialog;
    RecyclerView recyclerView;
    TabHomeActivity mTabHomeActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_tips, container, false);
        mRelativeLayoutHide = (RelativeLayout) view.findViewById(R.id.tips_activity_hidelayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.tips_activity_list);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mRelativeLayoutHide.setVisibility(View.VISIBLE);
        mTipsArrayList = new ArrayList<>();
        MaterialConstants.isLoadTips = false;
    return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){//Selected
                // A fetch runs only while the shared isLoadTips flag is unset and this instance
                // holds no tips; a new view clears both. Later unhides reuse the list already held.
                if (!MaterialConstants.isLoadTips && mTipsArrayList.size() == 0) {
                    if (MaterialUtils.isInternetConnected(getActivity())) {
                        new TipCategoryService().execute();
                    } else {
                        MaterialUtils.ShowInternetDialog(getActivity());
                    }
                } else if (mTipsArrayList.size() > 0) {
                    mRelativeLayoutHide.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
        }
    }

    /**
     * Same pattern as the tip detail task: the fetch runs in the background and is parsed on the
     * UI thread. A failed request leaves response null.
     */
    class TipCategoryService extends AsyncTask<Void, Void, Void> {
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage("Loading Tips...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // TIPS_TITLE is requested as it stands, with no parameters added.
                URL url = new URL(MaterialConstants.TIPS_TITLE);
                System.out.println("Url of Tips: " + url);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // getResponseCode sends the request. Error statuses make getInputStream throw
                // IOException, leaving response null.
                System.out.println("Response Code: " + conn.getResponseCode());
                response = IOUtils.toString(new BufferedInputStream(conn.getInputStream()), "UTF-8");
                conn.disconnect();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            try {
                System.out.println("Respose Tips: " + response);
                JSONObject mJsonObject = new JSONObject(response);

                if (mJsonObject.getString("ResponseCode").equals("1")) {
                    // The flag is set before the items are parsed. A missing field in any item
                    // throws, and the catch below drops the items already added and the flag.
                    MaterialConstants.isLoadTips = true;
                    JSONArray mJsonArray = mJsonObject.getJSONArray("Tips");

                    // Each item must have "id" and "tip_title". Items are appended without
                    // clearing, which relies on a fetch starting only while the list is empty.
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        Tips mTips = new Tips();
                        mTips.setId(mJsonArray.getJSONObject(i).getString("id"));
                        mTips.setTip_title(mJsonArray.getJSONObject(i).getString("tip_title"));
                        mTipsArrayList.add(mTips);
                    }
                    // The adapter gets the same list instance that onHiddenChanged checks for
                    // size, so a later unhide reuses it.
                    recyclerView.setAdapter(new TipsQuestionAdapter(getActivity(), mTipsArrayList));
                    mRelativeLayoutHide.setVisibility(View.GONE);
                    // A failed fetch before this one left the list GONE.
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    // A ResponseCode other than "1" adds no items and clears the flag, so the next
                    // unhide fetches again.
                    Toast.makeText(getActivity(), "Tips can not be loaded, please check your internet connection.", Toast.LENGTH_SHORT).show();
                    MaterialConstants.isLoadTips = false;
                    mRelativeLayoutHide.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // No response, or an item without its fields: the next unhide fetches again.
                mTipsArrayList.clear();
                MaterialConstants.isLoadTips = false;
                Toast.makeText(getActivity(), "Tips can not be loaded, please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
