/*
 * Shows each Tips title in a card list and, on a tap, switches the hosting TabHomeActivity to its
 * view 1, passes the tip's id to that activity's mTipChildFragment and shows the title. Both
 * constructors cast the given activity to TabHomeActivity, so the adapter must be created from
 * that activity or the cast throws ClassCastException. The list is set only through the
 * two-argument constructor and is read again on every count, bind and click.
 */
package co.evlazo.views.profile.whatsapp.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.evlazo.views.profile.whatsapp.R;
import co.evlazo.views.profile.whatsapp.TabHomeActivity;
import co.evlazo.views.profile.whatsapp.apputils.Tips;

import java.util.ArrayList;

public class TipsQuestionAdapter extends RecyclerView.Adapter<TipsQuestionAdapter.VersionViewHolder> {

    /*
    Declare Variables
     */
    ArrayList<Tips> mTipses;
    TabHomeActivity mTabHomeActivity;

    public TipsQuestionAdapter(Activity context) {
        mTabHomeActivity = (TabHomeActivity) context;
    }

    /**
     * Keeps the caller's list reference itself, so later changes the caller makes to that list
     * change what count and bind read.
     */
    public TipsQuestionAdapter(FragmentActivity activity, ArrayList<Tips> mTipsArrayList) {
        mTabHomeActivity = (TabHomeActivity) activity;
        mTipses = mTipsArrayList;

    }

    @Override
    public int getItemCount() {
        return mTipses.size();
    }

    @Override
    public VersionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View mview = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.tip_question_list_design, viewGroup, false);
        VersionViewHolder viewHolder = new VersionViewHolder(mview);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VersionViewHolder versionViewHolder, final int position) {

        // Reads the title at the adapter position passed for this bind.
        versionViewHolder.mTextViewQuestion.setText(mTipses.get(position).getTip_title());

        versionViewHolder.cardItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound and reads the list again at
                // click time to get both id and title.
                showTipChildFragment(mTipses.get(position).getId(), mTipses.get(position).getTip_title());

            }
        });

    }

    /**
     * Runs in a fixed order: the host switches to view 1, then tipid is written on the host's
     * mTipChildFragment, then the title is shown. mTipChildFragment must be non-null by the time a
     * card is tapped.
     */
    public void showTipChildFragment(String id, String title) {
        mTabHomeActivity.displayView(1);
        mTabHomeActivity.mTipChildFragment.tipid = id;
        mTabHomeActivity.showTipTitle(title);
    }

    //    Class VersionViewHolder
    class VersionViewHolder extends RecyclerView.ViewHolder {
        CardView cardItemLayout;
        TextView mTextViewQuestion;

        /**
         * Looks up the card and title view once per holder, so each bind only sets text and a
         * listener.
         */
        public VersionViewHolder(View itemView) {
            super(itemView);
            cardItemLayout = (CardView) itemView.findViewById(R.id.tip_question_cardlist);
            mTextViewQuestion = (TextView) itemView.findViewById(R.id.tip_question_txtname);
        }
    }

}
