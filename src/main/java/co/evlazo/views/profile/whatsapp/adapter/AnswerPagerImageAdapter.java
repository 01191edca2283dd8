/*
 * Shows one pager page that loads the image at a URL through Picasso. The pager calls
 * instantiateItem, which inflates the page layout, starts the image load, attaches the page and
 * returns it as the page key. isViewFromObject matches pages to keys by identity, and destroyItem
 * detaches the page.
 */
package co.evlazo.views.profile.whatsapp.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.evlazo.views.profile.whatsapp.R;

import com.squareup.picasso.Picasso;

public class AnswerPagerImageAdapter extends PagerAdapter
{
    Activity mActivity;
    int images[] = {R.drawable.lady, R.drawable.splash, R.drawable.appicon};
    ViewHolder mViewHolder;
    String imageUrl;
    public AnswerPagerImageAdapter(Activity mActivity)
    {
        this.mActivity = mActivity;
    }

    /**
     * The URL given here is the one every page loads; the one-argument constructor sets none.
     */
    public AnswerPagerImageAdapter(FragmentActivity activity, String image_url) {
        this.mActivity=activity;
        this.imageUrl=image_url;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // Each call replaces the field, so mViewHolder refers only to the latest page.
        mViewHolder = new ViewHolder();
        Log.e("instantiateItem()","instantiateItem() method called.");
        Log.e("instantiateItem()","Image Uril: " +imageUrl);
        View view = mActivity.getLayoutInflater().inflate(R.layout.pager_item_design, container, false);
        mViewHolder.mImageView = (ImageView) view.findViewById(R.id.pager_item_image);
        mViewHolder.mImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        Picasso.with(mActivity).load(imageUrl).into(mViewHolder.mImageView);
        // The page must be attached here, and the returned view becomes the key passed back to
        // isViewFromObject and destroyItem.
        container.addView(view);
        return view;
    }

    @Override
    public int getCount()
    {
        // With one page, instantiateItem only gets position 0.
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((CardView) object);
    }

    /********************************
     * view holder class
     *********************************/

    class ViewHolder
    {
        ImageView mImageView;
    }
}
