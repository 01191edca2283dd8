/*
 * Fetches and shows the detail of one tip chosen by tipid. The view starts with the placeholder
 * layout. Each unhide starts TipDetailService, which GETs TIPS_DETAIL for the tip, parses the
 * JSON, and fills the text and the image pager. Each hide puts the placeholder back.
 */
package co.evlazo.views.profile.whatsapp.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import co.evlazo.views.profile.whatsapp.R;
import co.evlazo.views.profile.whatsapp.adapter.AnswerPagerImageAdapter;
import co.evlazo.views.profile.whatsapp.apputils.MaterialConstants;
import co.evlazo.views.profile.whatsapp.apputils.MaterialUtils;
import co.evlazo.views.profile.whatsapp.apputils.TipsDetail;

import com.viewpagerindicator.CirclePageIndicator;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class TipChildFragment extends Fragment {
ScrollView mScrollViewShow;
    /**
     * Sent as the title_id query value. It must be set before the fragment is unhidden, or the
     * default "0" is requested.
     */
    public String tipid="0";
RelativeLayout mRelativeLayoutHide;
    ProgressDialog mProgressDialog;
ViewPager mViewPager;
CirclePageIndicator mCirclePageIndicator;
    TextView mTextViewTipsDetail;
    TipsDetail mTipsDetail;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_answer, container, false);
        mScrollViewShow = (ScrollView)view.findViewById(R.id.tips_detail_layout_show);
        mViewPager=(ViewPager)view.findViewById(R.id.pager);
        mRelativeLayoutHide = (RelativeLayout) view.findViewById(R.id.tips_activity_hidelayout);

        mTextViewTipsDetail=(TextView)view.findViewById(R.id.tips_detail_text_tipsdetail);
        mCirclePageIndicator = (CirclePageIndicator) view.findViewById(R.id.titles);
        mCirclePageIndicator.setPageColor(getActivity().getResources().getColor(R.color.white));
        mCirclePageIndicator.setFillColor(getActivity().getResources().getColor(R.color.colorPrimary));

        // The detail stays hidden until a fetch succeeds.
        mScrollViewShow.setVisibility(View.GONE);
        mRelativeLayoutHide.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged is called only when the hidden state changes, so a fragment added
        // already visible fetches nothing until it is hidden and shown again.
        if (!hidden){//Selected
            if (MaterialUtils.isInternetConnected(getActivity())) {
                // Every unhide fetches again. Nothing from an earlier fetch is kept for reuse.
                new TipDetailService().execute();
            } else {
                MaterialUtils.ShowInternetDialog(getActivity());
            }

        }else{//Not Selected
            // Restoring the placeholder on hide means the previous tip is not seen on the next
            // show while the new fetch runs.
            mRelativeLayoutHide.setVisibility(View.VISIBLE);
            mScrollViewShow.setVisibility(View.GONE);
        }
    }

    /**
     * response stays null when the request fails with any of the caught exceptions. onPostExecute
     * then falls into its catch.
     */
    class TipDetailService extends AsyncTask<Void, Void, Void> {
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
                // The parameter is joined with "&", so TIPS_DETAIL must already hold a query
                // string. For example, tipid "5" adds "&title_id=5". The value is not URL-encoded.
                URL url = new URL(MaterialConstants.TIPS_DETAIL+"&title_id="+tipid);
                System.out.println("Url of TipsDetail: " + url);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // getResponseCode sends the request. The status itself is not checked, but
                // getInputStream throws IOException for error statuses, which leaves response
                // null.
                System.out.println("Response Code: " + conn.getResponseCode());
                response = IOUtils.toString(new BufferedInputStream(conn.getInputStream()), "UTF-8");
                // disconnect is reached only when the body was read. On an exception the
                // connection is not disconnected here.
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
            // The dialog is created in onPreExecute, and the null check only guards its dismissal.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            try {
                System.out.println("Respose TipsDetail: " + response);
                // A null or non-JSON response throws here. The catch below leaves the placeholder
                // showing, with the same toast.
                JSONObject mJsonObject = new JSONObject(response);

                // Only a ResponseCode equal to the string "1" fills the view. A missing
                // "TipsDetail" object or any of its fields throws into the catch.
                if (mJsonObject.getString("ResponseCode").equals("1")) {
                    mTipsDetail = new TipsDetail();

                    mTipsDetail.setId(mJsonObject.getJSONObject("TipsDetail").getString("id"));
                    mTipsDetail.setId_tip_title(mJsonObject.getJSONObject("TipsDetail").getString("id_tip_title"));
                    mTipsDetail.setTip_detail(mJsonObject.getJSONObject("TipsDetail").getString("tip_detail"));
                    // An empty image_url hides the pager. Otherwise the path is joined to
                    // IMAGE_URL, so "a.jpg" becomes IMAGE_URL + "a.jpg", and that single URL
                    // string is given to the pager adapter.
                    if(mJsonObject.getJSONObject("TipsDetail").getString("image_url").length() > 0){
                        mTipsDetail.setImage_url(MaterialConstants.IMAGE_URL+mJsonObject.getJSONObject("TipsDetail").getString("image_url"));
                        mViewPager.setVisibility(View.VISIBLE);
                        mViewPager.setAdapter(new AnswerPagerImageAdapter(getActivity(), mTipsDetail.getImage_url()));
                        mCirclePageIndicator.setViewPager(mViewPager);
                    }else{
                        mViewPager.setVisibility(View.GONE);
                    }
                    mTextViewTipsDetail.setText(mTipsDetail.getTip_detail());
                    mScrollViewShow.setVisibility(View.VISIBLE);
                    mRelativeLayoutHide.setVisibility(View.GONE);
                } else {
                    Toast.makeText(getActivity(), "Tip Detail can not be loaded, please check your internet connection.", Toast.LENGTH_SHORT).show();
                    // A ResponseCode other than "1" shows the placeholder and a toast.
                    mScrollViewShow.setVisibility(View.GONE);
                    mRelativeLayoutHide.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Tip Detail can not be loaded, please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
