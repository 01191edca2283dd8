/*
 * Fills a RecyclerView with rows for a list of User records, but turns some fixed positions into
 * prompt rows instead of user rows. onBindViewHolder numbers each position from one. It reads the
 * rated and shared preferences from Store_pref and four purchase flags on the host
 * TabHomeActivity, then hands the holder to one loader that sets the icon, texts and click
 * listener. User rows open a dialog, built by showUserInfoDialogUpdated, that can save the picture
 * as a JPEG under external storage, open a chat in the com.whatsapp package or open the store
 * page. Purchase, share and rate clicks go back through fields and methods of the host activity,
 * and several of them call notifyDataSetChanged so every row is bound again against the new state.
 */
package co.evlazo.views.profile.whatsapp.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.evlazo.views.profile.whatsapp.R;
import co.evlazo.views.profile.whatsapp.TabHomeActivity;
import co.evlazo.views.profile.whatsapp.apputils.MaterialUtils;
import co.evlazo.views.profile.whatsapp.apputils.Store_pref;
import co.evlazo.views.profile.whatsapp.apputils.User;

import com.gc.materialdesign.views.AutoHideButtonFloat;
import com.gc.materialdesign.views.ButtonFlat;
import com.gc.materialdesign.widgets.SnackBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Adapter whose rows are inflated from row_design. The host activity serves as the Context for
 * resources, dialogs and intents, and also supplies the purchase flags, the billing helper and the
 * fragment used for sharing.
 */
public class ProfileVisitorAdapter extends RecyclerView.Adapter<ProfileVisitorAdapter.VersionViewHolder>
{

    /**
     * Backing list read by position. The constructor stores the caller's reference, so changes the
     * caller makes to it show after the next notify.
     */
    ArrayList<User> mListUsers;
    /**
     * Preference store built from the same activity; its rated and shared flags decide whether
     * rows 6 and 7 are prompts.
     */
    Store_pref mStore_pref;
    /**
     * Host activity, cast in the constructor. The adapter reads iapVisitor10 to iapVisitor100,
     * mHelper, mPurchaseFinishedListener and mProfileAdmireFragment from it.
     */
    TabHomeActivity mTabHome;
    Boolean isHomeList = false;
    /**
     * Precondition: mContext must be a TabHomeActivity, otherwise the cast throws
     * ClassCastException and no adapter is made. A null users list is accepted and gives zero
     * rows.
     */
    public ProfileVisitorAdapter(Activity mContext, ArrayList<User> users)
    {
        this.mTabHome = (TabHomeActivity) mContext;
        this.isHomeList = false;
        this.mListUsers = users;
        mStore_pref = new Store_pref(mContext);
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return (null != mListUsers ? mListUsers.size() : 0);
    }


    @Override
    public VersionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        // Inflates against the parent with attachToRoot false, so the row takes its layout params
        // from the RecyclerView while the RecyclerView itself adds the view.
        View mview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_design,viewGroup,false);
        VersionViewHolder viewHolder = new VersionViewHolder(mview);
        return viewHolder;
    }

    /**
     * Chooses for each row between a prompt and the user record. The first matching branch wins,
     * in this order: rate at 6, share at 7, then lock rows by range, then the user. Each loader
     * overwrites the image, texts, time icon and click listener, so a recycled holder is rewritten
     * rather than cleared first.
     */
    @Override
    public void onBindViewHolder(VersionViewHolder versionViewHolder, final int position)
    {

        // One-based row number: position 5 is index 6, the rate row, and position 9 is index 10,
        // the last row of the first lock range.
        final int index = position+1;
        boolean isPurchased;
        // isPurchased is true unless all four flags are set. With only iapVisitor10 true it is
        // still true; it becomes false only when 10, 25, 50 and 100 are all true.
        if (!((mTabHome.iapVisitor10 && mTabHome.iapVisitor25 && mTabHome.iapVisitor50 && mTabHome.iapVisitor100)))
        {
            isPurchased = true;
        }
        else
        {
            isPurchased = false;
        }

        // Row 6 shows the rate prompt while getIsrated is false and isPurchased is true. Once
        // either fails, this row falls through the later checks and, being below 8, reaches the
        // user record at position 5.
        if (index == 6 && !mStore_pref.getIsrated() && isPurchased)
        {
            loadRateRecords(versionViewHolder);
        }
        else if (index == 7 && !mStore_pref.getisFBShare() && isPurchased)
        {
            // Reached for row 7 only while getisFBShare is false and isPurchased is true;
            // otherwise row 7 shows the user at position 6.
            loadShareRecords(versionViewHolder);
        }
        else if (index >= 8 && index <= 10 && (!mTabHome.iapVisitor10&&!mTabHome.iapVisitor25&&!mTabHome.iapVisitor50&&!mTabHome.iapVisitor100) )
        {
            // Rows 8 to 10 are locked only while none of the four flags is set, so buying any tier
            // opens them.
            loadBuyNowRecords10(versionViewHolder);
        }
        else if (index >= 11 && index <= 25 && (!mTabHome.iapVisitor25&&!mTabHome.iapVisitor50&&!mTabHome.iapVisitor100))
        {
            // Rows 11 to 25 stay locked unless the 25, 50 or 100 flag is set. For example, index
            // 12 with only iapVisitor10 true lands here.
            loadBuyNowRecords25(versionViewHolder);
        }else if (index >= 26 &&  index <= 50 && (!mTabHome.iapVisitor50&&!mTabHome.iapVisitor100))
        {
            // Rows 26 to 50 need the 50 or 100 flag. For index 31 with iapVisitor10 and
            // iapVisitor25 true and the other two false, this branch is taken.
            loadBuyNowRecords50(versionViewHolder);
        }else if (index >= 51 && !mTabHome.iapVisitor100)
        {
            // Every row from 51 up stays locked until iapVisitor100 is set, whatever the lower
            // flags are.
            loadBuyNowRecords100(versionViewHolder);
        }
        else
        {
            // The raw position, not index, is passed, so row n shows mListUsers at n minus one.
            // Users at positions covered by a prompt row are not shown while that prompt is.
            loadRecordsUpdated(versionViewHolder,position);
        }

    }





    /**
     * Turns a row into the rate prompt with the circle background, the rate icon and the rateus
     * string. The time icon is hidden and the time text blanked so nothing from a recycled user
     * row remains.
     */
    private void loadRateRecords(VersionViewHolder versionViewHolder)
    {
        versionViewHolder.mImageViewProfile.setBackgroundResource(R.drawable.circle);
        versionViewHolder.mImageViewProfile.setImageResource(R.drawable.rate);
        versionViewHolder.mTextViewName.setText(mTabHome.getResources().getString(R.string.rateus));
        versionViewHolder.mImageViewTime.setVisibility(View.GONE);
        versionViewHolder.mTextViewTime.setText("");

        versionViewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is stored before the store is opened, so the prompt is withdrawn even
                // if the user leaves the store page without rating.
                mStore_pref.setIsrated(true);
                // The market: scheme is tried first. When no installed app handles it,
                // startActivity throws ActivityNotFoundException and the same id is opened as a
                // web page instead.
                Uri uri = Uri.parse("market://details?id="+mTabHome.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try
                {
                    mTabHome.startActivity(goToMarket);
                }
                catch (ActivityNotFoundException e)
                {
                    mTabHome.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + mTabHome.getPackageName())));
                }
                // Rebinds every row; with getIsrated now true, row 6 no longer matches its branch
                // and is redrawn by the later checks.
                notifyDataSetChanged();

            }
        });

    }

    /**
     * Share prompt for row 7, laid out like the rate prompt but with the facebook drawable and the
     * share_on_fb string.
     */
    private void loadShareRecords(VersionViewHolder versionViewHolder)
    {
        versionViewHolder.mImageViewProfile.setBackgroundResource(R.drawable.circle);
        versionViewHolder.mImageViewProfile.setImageResource(R.drawable.facebook);
        versionViewHolder.mTextViewName.setText(mTabHome.getResources().getString(R.string.share_on_fb));
        versionViewHolder.mImageViewTime.setVisibility(View.GONE);
        versionViewHolder.mTextViewTime.setText("");

        versionViewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Delegates to shareFB on the host's fragment. No preference is set and no refresh
                // is requested here, so the row stays a share prompt until getisFBShare changes
                // and the list is bound again.
                mTabHome.mProfileAdmireFragment.shareFB();
            }
        });

    }

    /**
     * Lock row for rows 8 to 10. The four lock loaders differ only in the product id they pass and
     * in whether they refresh after the click.
     */
    private void loadBuyNowRecords10(VersionViewHolder versionViewHolder)
    {
        versionViewHolder.mImageViewProfile.setBackgroundResource(R.drawable.circle);
        versionViewHolder.mImageViewProfile.setImageResource(R.drawable.lock);
        versionViewHolder.mTextViewName.setText(mTabHome.getResources().getString(R.string.buy_to_watch));
        versionViewHolder.mImageViewTime.setVisibility(View.GONE);
        versionViewHolder.mTextViewTime.setText("");

        versionViewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Starts the purchase for the _10 product with type subs, code 10001 and the
                // host's shared listener; the result goes to mPurchaseFinishedListener on the
                // host, not to this adapter.
                mTabHome.mHelper.launchPurchaseFlow(mTabHome,"com_profiletracker_new_free_visitor_10","subs", 10001, mTabHome.mPurchaseFinishedListener, "");

                // Rebinds all rows right after starting the flow; a row changes only once the
                // host's iap flags have changed.
                notifyDataSetChanged();

            }
        });

    }

    /**
     * Lock row for rows 11 to 25, with the same layout as the other lock rows but the _25 product.
     */
    private void loadBuyNowRecords25(VersionViewHolder versionViewHolder)
    {
        versionViewHolder.mImageViewProfile.setBackgroundResource(R.drawable.circle);
        versionViewHolder.mImageViewProfile.setImageResource(R.drawable.lock);
        versionViewHolder.mTextViewName.setText(mTabHome.getResources().getString(R.string.buy_to_watch));
        versionViewHolder.mImageViewTime.setVisibility(View.GONE);
        versionViewHolder.mTextViewTime.setText("");

        versionViewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same call as the _10 row with only the product id changed, followed by a full
                // refresh.
                mTabHome.mHelper.launchPurchaseFlow(mTabHome, "com_profiletracker_new_free_visitor_25","subs", 10001, mTabHome.mPurchaseFinishedListener, "");
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Lock row for rows 26 to 50, offering the _50 product.
     */
    private void loadBuyNowRecords50(VersionViewHolder versionViewHolder)
    {
        versionViewHolder.mImageViewProfile.setBackgroundResource(R.drawable.circle);
        versionViewHolder.mImageViewProfile.setImageResource(R.drawable.lock);
        versionViewHolder.mTextViewName.setText(mTabHome.getResources().getString(R.string.buy_to_watch));
        versionViewHolder.mImageViewTime.setVisibility(View.GONE);
        versionViewHolder.mTextViewTime.setText("");

        versionViewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mTabHome.mHelper.launchPurchaseFlow(mTabHome, "com_profiletracker_new_free_visitor_50","subs", 10001, mTabHome.mPurchaseFinishedListener, "");
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Lock row for rows 51 and above, offering the _100 product.
     */
    private void loadBuyNowRecords100(VersionViewHolder versionViewHolder)
    {
        versionViewHolder.mImageViewProfile.setBackgroundResource(R.drawable.circle);
        versionViewHolder.mImageViewProfile.setImageResource(R.drawable.lock);
        versionViewHolder.mTextViewName.setText(mTabHome.getResources().getString(R.string.buy_to_watch));
        versionViewHolder.mImageViewTime.setVisibility(View.GONE);
        versionViewHolder.mTextViewTime.setText("");

        versionViewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Unlike the other three lock rows, no notifyDataSetChanged follows, so these rows
                // are redrawn only when something else refreshes the adapter.
                mTabHome.mHelper.launchPurchaseFlow(mTabHome, "com_profiletracker_new_free_visitor_100","subs", 10001, mTabHome.mPurchaseFinishedListener, "");
            }
        });

    }

    /**
     * Binds the user at position i. The whole body is in a try, so any exception is printed and
     * the row keeps whatever the steps before the throw had set.
     */
    private void loadRecordsUpdated(VersionViewHolder versionViewHolder,final int i)
    {
        try
        {
            // A null name falls back to the number, so an entry with no saved name still shows a
            // label.
            if (mListUsers.get(i).getName() != null)
            {
                versionViewHolder.mTextViewName.setText(mListUsers.get(i).getName());
            }
            else
            {
                versionViewHolder.mTextViewName.setText(mListUsers.get(i).getNumber());
            }

            // The time icon is made visible again because the prompt loaders hide it on holders
            // that may be recycled here.
            versionViewHolder.mImageViewTime.setVisibility(View.VISIBLE);
            versionViewHolder.mTextViewTime.setText(mListUsers.get(i).getTime());

            Uri mUriProfile = null;
            // The stored profile string is parsed only when present; a null string leaves
            // mUriProfile null and selects the placeholder below.
            if (mListUsers.get(i).getProfile() != null)
            {
                mUriProfile = Uri.parse(mListUsers.get(i).getProfile());
            }


            if (mUriProfile != null)
            {
                // Clearing the background in both branches removes the circle that a prompt row
                // may have left on this recycled holder.
                versionViewHolder.mImageViewProfile.setBackground(null);
                versionViewHolder.mImageViewProfile.setImageURI(mUriProfile);

            }
            else
            {
                versionViewHolder.mImageViewProfile.setBackground(null);
                // Placeholder drawable used when the user has no profile string.
                versionViewHolder.mImageViewProfile.setImageResource(R.drawable.unknown);
            }


            // An anonymous listener can capture only an effectively final local, and mUriProfile
            // is reassigned above, so its value is copied here. The dialog receives the Uri rather
            // than the row's image and decodes it again itself.
            final Uri finalMUriProfile = mUriProfile;
            versionViewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showUserInfoDialogUpdated(i, finalMUriProfile);
                }
            });


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Shows the info dialog for the user at position i with a ready drawable. The dialog is shown
     * first, its views are then looked up and filled, and every button's listener refers to that
     * shown dialog.
     */
    private void showUserInfoDialog(final int i,Drawable mDrawable)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mTabHome);
        View dialogView = mTabHome.getLayoutInflater().inflate(R.layout.dialog_info, null);
        builder.setView(dialogView);

        // show() creates and displays the dialog and returns it, so the buttons below can dismiss
        // it.
        final AlertDialog mAlertDialog = builder.show();

        final TextView mTextViewName = (TextView) dialogView.findViewById(R.id.material_dialog_txtdname);
        final TextView mTextViewNumber = (TextView) dialogView.findViewById(R.id.material_dialog_txtdnum);
        TextView mTextViewTime = (TextView) dialogView.findViewById(R.id.material_dialog_texttime);
        ButtonFlat mButtonFlatDownload = (ButtonFlat) dialogView.findViewById(R.id.material_dialog_btnDownload);
        ButtonFlat mButtonFlatChat = (ButtonFlat) dialogView.findViewById(R.id.material_dialog_btnChat);
        final ImageView mImageViewProfile = (ImageView) dialogView.findViewById(R.id.material_dialog_imgPreview);
        AutoHideButtonFloat mAutoHideButtonFloatRate = (AutoHideButtonFloat) dialogView.findViewById(R.id.material_dialog_auto_fab_rate_us);


        // Name and number are read once into finals, so the listeners below, which run later, use
        // these values rather than the list's contents at click time.
        final String name = mListUsers.get(i).getName();
        final String  mobile_no =mListUsers.get(i).getNumber();


        // For the download button to work, mDrawable must be a BitmapDrawable, because its
        // listener casts the view's drawable.
        mImageViewProfile.setImageDrawable(mDrawable);
        mTextViewName.setText(name);
        mTextViewNumber.setText(mobile_no);
        mTextViewTime.setText(mListUsers.get(i).getTime());



        mButtonFlatDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                mTabHome.displayInterstitial();

                // Precondition: the preview holds a BitmapDrawable. Any other drawable type, or
                // none, throws here, outside the try below.
                BitmapDrawable drawable = (BitmapDrawable) mImageViewProfile.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                File filepath = Environment.getExternalStorageDirectory();

                // Create a new folder in external storage
                File dir = new File(filepath.getAbsolutePath()
                        + "/Who Visited My Profile/");
                // mkdir creates only the last folder and returns false when it already exists; the
                // result is ignored, so an existing folder is reused.
                dir.mkdir();

                // Create a name for the saved image
                String imagename = mobile_no.trim()+".jpg";

                // The file is named from the trimmed number, so saving the same number twice
                // overwrites the earlier picture; a number shown as 123 gives 123.jpg.
                File file = new File(dir, imagename);
                Log.i("path",String.valueOf(file));
                // try-with-resources closes the stream even when compress or flush throws; any
                // exception is only printed and no snackbar appears.
                try (FileOutputStream output = new FileOutputStream(file)) {
                    // Compress into jpeg format image at 100% quality
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                    output.flush();
                    // Said only once the picture is written.
                    SnackBar snackbar = new SnackBar(mTabHome, "Image Successfully Downloaded.....", "Hi", null);
                    snackbar.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        mButtonFlatChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial is shown on every chat click, before the install check.
                mTabHome.displayInterstitial();

                // Checks for the com.whatsapp package before building the chat intent, so the
                // SENDTO intent is sent only when that package is present.
                boolean isInstalled = MaterialUtils.whatsappInstalledOrNot(mTabHome.getApplicationContext(),"com.whatsapp");
                if (isInstalled) {
                    mAlertDialog.dismiss();
                    // The intent is sent after a 500 ms delay on the Timer's background thread.
                    // Calling cancel inside run stops the timer once its only task has started.
                    final Timer myTimer = new Timer();
                    myTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            myTimer.cancel();
                            // The smsto: URI carries the number; setPackage limits resolution to
                            // com.whatsapp, and the chooser has an empty title.
                            Uri uri = Uri.parse("smsto:"+mobile_no);
                            Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                            i.setPackage("com.whatsapp");
                            mTabHome.startActivity(Intent.createChooser(i, ""));
                        }
                    }, 500);



                }
                else {
                    SnackBar snackbar = new SnackBar(mTabHome, "Please install Whatsapp on your device.", "", null);
                    snackbar.show();

                    // Waits 500 ms so the snackbar is visible before the store opens. As with the
                    // rate button, the web page opens if market: has no handler.
                    final Timer myTimer = new Timer();
                    myTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            myTimer.cancel();
                            Uri uri = Uri.parse("market://details?id=com.whatsapp");
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                mTabHome.startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                mTabHome.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=com.whatsapp")));
                            }
                        }
                    }, 500);

                }
            }
        });


        // The close button is looked up on the dialog itself, which works because show() has
        // already set the dialog's content view.
        mAlertDialog.findViewById(R.id.material_dialog_btnclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                mTabHome.displayInterstitial();
            }
        });

        // The floating rate button uses the same market: then web fallback as the rate row. It
        // does not set the rated preference, so row 6 is not affected.
        mAutoHideButtonFloatRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabHome.displayInterstitial();
                Uri uri = Uri.parse("market://details?id="+mTabHome.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try
                {
                    mTabHome.startActivity(goToMarket);
                }
                catch (ActivityNotFoundException e)
                {
                    mTabHome.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + mTabHome.getPackageName())));
                }
            }
        });

    }

    /**
     * Same dialog as showUserInfoDialog but given a Uri, so it decodes the picture itself and can
     * switch download off when no picture is available. Labels are read from the list when the
     * dialog opens.
     */
    private void showUserInfoDialogUpdated(final int i, Uri mUri)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mTabHome);
        View dialogView = mTabHome.getLayoutInflater().inflate(R.layout.dialog_info, null);
        builder.setView(dialogView);

        final AlertDialog mAlertDialog = builder.show();

        final TextView mTextViewName = (TextView) dialogView.findViewById(R.id.material_dialog_txtdname);
        final TextView mTextViewNumber = (TextView) dialogView.findViewById(R.id.material_dialog_txtdnum);
        TextView mTextViewTime = (TextView) dialogView.findViewById(R.id.material_dialog_texttime);
        ButtonFlat mButtonFlatDownload = (ButtonFlat) dialogView.findViewById(R.id.material_dialog_btnDownload);
        ButtonFlat mButtonFlatChat = (ButtonFlat) dialogView.findViewById(R.id.material_dialog_btnChat);
        final ImageView mImageViewProfile = (ImageView) dialogView.findViewById(R.id.material_dialog_imgPreview);
        AutoHideButtonFloat mAutoHideButtonFloatRate = (AutoHideButtonFloat) dialogView.findViewById(R.id.material_dialog_auto_fab_rate_us);


        mTextViewName.setText(mListUsers.get(i).getName());
        mTextViewNumber.setText(mListUsers.get(i).getNumber());
        mTextViewTime.setText(mListUsers.get(i).getTime());

        if (mUri != null)
        {
            // setImageURI decodes on the UI thread. If the URI cannot be opened, the view stays
            // empty and download is disabled.
            mImageViewProfile.setImageURI(mUri);
            // Download is enabled only when setImageURI produced a drawable.
            mButtonFlatDownload.setEnabled(mImageViewProfile.getDrawable() != null);
        }
        else
        {
            mImageViewProfile.setImageResource(R.drawable.unknown);
            // The placeholder is a resource, so download is disabled rather than saving it as a
            // user picture.
            mButtonFlatDownload.setEnabled(false);
        }


        mButtonFlatDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                mTabHome.displayInterstitial();

                // Same BitmapDrawable precondition as in showUserInfoDialog; the cast runs outside
                // the try.
                BitmapDrawable drawable = (BitmapDrawable) mImageViewProfile.getDrawable();
                Bitmap bitmap = drawable.getBitmap();

                File filepath = Environment.getExternalStorageDirectory();

                // Create a new folder in external storage
                File dir = new File(filepath.getAbsolutePath()
                        + "/Who Visited My Profile/");
                dir.mkdir();

                // Create a name for the saved image
                String imagename = mTextViewNumber.getText().toString().trim()+".jpg";

                // The name comes from the number text view rather than the list, trimmed; with 123
                // shown, the file is 123.jpg in the folder above.
                File file = new File(dir, imagename);

                Log.i("path",String.valueOf(file));

                // Same write as in showUserInfoDialog: the stream is closed by try-with-resources,
                // the snackbar appears only after compress and flush return, and exceptions are
                // printed.
                try (FileOutputStream output = new FileOutputStream(file)) {
                    // Compress into jpeg format image at 100% quality
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                    output.flush();
                    // Said only once the picture is written.
                    SnackBar snackbar = new SnackBar(mTabHome, "Image Successfully Downloaded.....", "", null);
                    snackbar.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        mButtonFlatChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabHome.displayInterstitial();
                // Same install check, delay and fallback as the other dialog; only the source of
                // the number differs.
                boolean isInstalled = MaterialUtils.whatsappInstalledOrNot(mTabHome.getApplicationContext(),"com.whatsapp");
                if (isInstalled)
                {
                    mAlertDialog.dismiss();
                    final Timer myTimer = new Timer();
                    myTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            myTimer.cancel();
                            // The number is read from the text view without trimming, unlike the
                            // file name in the download listener.
                            Uri uri = Uri.parse("smsto:"+mTextViewNumber.getText().toString());
                            Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                            i.setPackage("com.whatsapp");
                            mTabHome.startActivity(Intent.createChooser(i, ""));
                        }
                    }, 500);

                }
                else {

                    SnackBar snackbar = new SnackBar(mTabHome, "Please install Whatsapp on your device.", "", null);
                    snackbar.show();
                    final Timer myTimer = new Timer();
                    myTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            myTimer.cancel();

                            Uri uri = Uri.parse("market://details?id=com.whatsapp");
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                mTabHome.startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                mTabHome.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=com.whatsapp")));
                            }
                        }
                    }, 500);

                }
            }
        });

        // Close dismisses the dialog and then shows the interstitial.
        mAlertDialog.findViewById(R.id.material_dialog_btnclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                mTabHome.displayInterstitial();
            }
        });


        // Rates this app, not the chat package, with the same fallback and without touching the
        // rated preference.
        mAutoHideButtonFloatRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabHome.displayInterstitial();
                Uri uri = Uri.parse("market://details?id="+mTabHome.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try
                {
                    mTabHome.startActivity(goToMarket);
                }
                catch (ActivityNotFoundException e)
                {
                    mTabHome.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + mTabHome.getPackageName())));
                }
            }
        });
    }

    /**
     * Holder that looks up the five row views once, when the row is inflated, so binding only sets
     * values.
     */
    class VersionViewHolder extends RecyclerView.ViewHolder
    {
        RelativeLayout mRelativeLayout;
        ImageView mImageViewProfile;
        TextView mTextViewName;
        ImageView mImageViewTime;
        TextView mTextViewTime;

        public VersionViewHolder(View itemView) {
            super(itemView);

            // These ids must exist in row_design; a missing id leaves the field null, and the
            // loaders' calls on it would throw.
            mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.row_parent_layout);
            mImageViewProfile = (ImageView) itemView.findViewById(R.id.row_img_profile);
            mTextViewName = (TextView) itemView.findViewById(R.id.row_txtname);
            mImageViewTime = (ImageView) itemView.findViewById(R.id.row_img_time);
            mTextViewTime = (TextView) itemView.findViewById(R.id.row_txttime);

        }
    }



}
