/*
 * Drives a RecyclerView list of User records in which each row is either shown in full or replaced
 * by a rating, sharing or locked purchase row. onBindViewHolder picks the row kind from the user's
 * one-based position in the list, the four iapVisited tier flags on the hosting TabHomeActivity,
 * and the rated and shared flags kept in Store_pref. Full rows open a details dialog that can save
 * the preview picture to external storage, start a chat through an installed messaging package, or
 * open the app's store page. Locked rows start a subscription purchase through the activity's
 * helper, and the rating row flips its stored flag and rebinds so the hidden record appears.
 */
package co.evlazo.views.profile.whatsapp.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import java.util.List;

/**
 * Every bind rewrites the whole row, including click listener, visibility and background, because
 * a recycled holder still carries whatever the previous row kind set.
 */
public class SimpleRecyclerAdapter extends RecyclerView.Adapter<SimpleRecyclerAdapter.VersionViewHolder> {

    /**
     * Backing list read by position on every bind and inside the click listeners, so a later
     * change to it also changes what a dialog opened afterwards shows.
     */
    List<User> mListUsers;
    /**
     * Host activity, used for the purchase tier flags, the billing helper, the interstitial call
     * and for starting intents and dialogs.
     */
    TabHomeActivity mTabHome;
    Boolean isHomeList = false;

    /**
     * Holds the persisted rated and shared flags that unlock the sixth and seventh rows on the
     * free tier.
     */
    Store_pref mStore_pref;

    /**
     * The activity passed in must be a TabHomeActivity, since the cast throws ClassCastException
     * otherwise.
     */
    public SimpleRecyclerAdapter(Activity mContext, List<User> users) {
        this.mTabHome = (TabHomeActivity) mContext;
        isHomeList = false;
        this.mListUsers = users;
        mStore_pref = new Store_pref(mContext);
    }

    /**
     * Every row uses the same layout; the viewType argument is ignored, and the kind of row is
     * decided later at bind time.
     */
    @Override
    public VersionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View mview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_design, viewGroup, false);
        VersionViewHolder viewHolder = new VersionViewHolder(mview);
        return viewHolder;
    }

    /**
     * Tiers are tested from the largest down, so if several flags are true the biggest one wins.
     * For example, with only iapVisited25 set, index 30 falls between 26 and 50 and gets the 50
     * offer, while index 60 gets the 100 offer.
     */
    @Override
    public void onBindViewHolder(VersionViewHolder versionViewHolder, int position) {
        try {
            // getIndex is treated as zero-based, so adding one gives the one-based rank used by
            // the thresholds below: getIndex() 5 becomes rank 6, the rating gate.
            int index = mListUsers.get(position).getIndex();
            index++;

            if (mTabHome.iapVisited10 == false && mTabHome.iapVisited25 == false && mTabHome.iapVisited50 == false && mTabHome.iapVisited100 == false) {

            }

            if(mTabHome.iapVisited100) {
                System.out.println("Gone in Show all records");
                loadRecordsUpdated(versionViewHolder, position);
            } else if(mTabHome.iapVisited50) {
                if (index <= 50) {
                    System.out.println("Gone in Buyed 50-->" + index);
                    loadRecordsUpdated(versionViewHolder, position);
                } else {
                    System.out.println("Gone in else Buyed 50-->" + index);
                    loadBuyNowRecords100(versionViewHolder);
                }
            } else if (mTabHome.iapVisited25) {
                if (index <= 25) {
                    System.out.println("Gone in Buyed 25-->" + index);
                    loadRecordsUpdated(versionViewHolder, position);
                } else {
                    System.out.println("Gone in else Buyed 25-->" + index);
                    if (index >= 26 && index <= 50) {
                        System.out.println("Go and buy 50-->" + index);
                        loadBuyNowRecords50(versionViewHolder);
                    }
                    if (index >= 51) {
                        System.out.println("Go and buy 100 and view all-->" + index);
                        loadBuyNowRecords100(versionViewHolder);
                    }
                }
            } else if(mTabHome.iapVisited10) {
                if (index <= 10) {
                    System.out.println("Gone in Buyed 10-->" + index);
                    loadRecordsUpdated(versionViewHolder, position);
                } else {
                    System.out.println("Gone in else Buyed 10-->" + index);
                    if (index >= 11 && index <= 25) {
                        System.out.println("Go and buy 25-->" + index);
                        loadBuyNowRecords25(versionViewHolder);
                    }
                    if (index >= 26 && index <= 50) {
                        System.out.println("Go and buy 50-->" + index);
                        loadBuyNowRecords50(versionViewHolder);
                    }
                    if (index >= 51) {
                        System.out.println("Go and buy 100 and view all-->" + index);
                        loadBuyNowRecords100(versionViewHolder);
                    }
                }
            } else {
                // Free tier: ranks 1 to 5 are shown, rank 6 waits for a rating, rank 7 waits for a
                // share, and higher ranks are offered the smallest plan that would include them.
                if (index == 6) {
                    if (mStore_pref.getIsrated()) {
                            System.out.println("Gone in Main Else rating given-->" + index);
                        loadRecordsUpdated(versionViewHolder, position);
                    } else if (!mStore_pref.getIsrated()) {
                        System.out.println("Gone in Main Else Give ratings-->" + index);
                        loadRateRecords(versionViewHolder);
                    }
                } else if (index == 7) {
                    if (mStore_pref.getisFBShare()) {
                            System.out.println("Gone in Main Else sharing done-->" + index);
                        loadRecordsUpdated(versionViewHolder, position);
                    } else if (!mStore_pref.getisFBShare()) {
                        System.out.println("Gone in Main Else Share on FB-->" + index);
                        loadShareRecords(versionViewHolder);
                    }
                } else if (index >= 8 && index <= 10) {
                        System.out.println("Gone in Main Else  buy 10 -->" + index);
                        loadBuyNowRecords10(versionViewHolder, index);
                } else if (index >= 11 && index <= 25) {
                        System.out.println("Gone in Main Else  buy 25 -->" + index);
                    loadBuyNowRecords25(versionViewHolder);
                } else if (index >= 26 && index <= 50) {
                        System.out.println("Gone in Main Else  buy 50 -->" + index);
                    loadBuyNowRecords50(versionViewHolder);
                } else if (index >= 51) {
                        System.out.println("Gone in Main Else  buy 100 -->" + index);
                    loadBuyNowRecords100(versionViewHolder);
                } else {
                    // Reached for ranks 1 to 5 and also for any rank of zero or less, so such
                    // records are always shown in full.
                    System.out.println("Gone in Main Else  Show 1-5 records -->" + index);
                    loadRecordsUpdated(versionViewHolder, position);
                }
            }
        } catch (Exception e) {
            // Any exception thrown while binding is only printed, and the row keeps whatever
            // content its holder last had.
            e.printStackTrace();
        }
    }

    /**
     * The share row hides the time icon and clears the time text so that nothing from a recycled
     * full row remains visible.
     */
    private void loadShareRecords(VersionViewHolder versionViewHolder) {
        versionViewHolder.mImageViewProfile.setBackgroundResource(R.drawable.circle);
        versionViewHolder.mImageViewProfile.setImageResource(R.drawable.facebook);
        versionViewHolder.mTextViewName.setText(mTabHome.getResources().getString(R.string.share_on_fb));
        versionViewHolder.mImageViewTime.setVisibility(View.GONE);
        versionViewHolder.mTextViewTime.setText("");
        versionViewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Share:", "Rate: " + mStore_pref.getIsrated());
                Log.e("Share:", "Share: " + mStore_pref.getisFBShare());
                Log.e("Share:", "Share10: " + mTabHome.iapVisited10);
                Log.e("Share:", "Share25: " + mTabHome.iapVisited25);
                Log.e("Share:", "Share50: " + mTabHome.iapVisited50);
                Log.e("Share:", "Share100: " + mTabHome.iapVisited100);
                // No flag is set here; the row stays a share prompt until something else marks the
                // share done in Store_pref.
                mTabHome.mProfilePicturesFragment.shareFB();
            }
        });
    }

    /**
     * Builds the rank-6 prompt on the free tier, with the same icon and time cleanup as the other
     * placeholder rows.
     */
    private void loadRateRecords(VersionViewHolder versionViewHolder) {
        versionViewHolder.mImageViewProfile.setBackgroundResource(R.drawable.circle);
        versionViewHolder.mImageViewProfile.setImageResource(R.drawable.rate);
        versionViewHolder.mTextViewName.setText(mTabHome.getResources().getString(R.string.rateus));
        versionViewHolder.mImageViewTime.setVisibility(View.GONE);
        versionViewHolder.mTextViewTime.setText("");
        versionViewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before notifyDataSetChanged so the rebind already sees it as
                // rated and shows the real record at rank 6.
                mStore_pref.setIsrated(true);
                notifyDataSetChanged();
                Log.e("Rate:", "Rate: " + mStore_pref.getIsrated());
                Log.e("Rate:", "Rate10: " + mTabHome.iapVisited10);
                Log.e("Rate:", "Rate25: " + mTabHome.iapVisited25);
                Log.e("Rate:", "Rate50: " + mTabHome.iapVisited50);
                Log.e("Rate:", "Rate100: " + mTabHome.iapVisited100);
                Log.e("Rate:", "Rate Condition: " + (!mStore_pref.getIsrated() || !mTabHome.iapVisited10 || !mTabHome.iapVisited25 || !mTabHome.iapVisited50 || !mTabHome.iapVisited100));
                // Tries the market: scheme first and falls back to the web store address when no
                // activity can handle it.
                Uri uri = Uri.parse("market://details?id=" + mTabHome.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    mTabHome.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    mTabHome.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + mTabHome.getPackageName())));
                }
            }
        });
    }

    /**
     * Locked row for ranks 8 to 10 on the free tier; each buy method differs only in the product
     * id it sends.
     */
    private void loadBuyNowRecords10(VersionViewHolder versionViewHolder, int index) {
        versionViewHolder.mImageViewProfile.setBackgroundResource(R.drawable.circle);
        versionViewHolder.mImageViewProfile.setImageResource(R.drawable.lock);
        versionViewHolder.mTextViewName.setText(mTabHome.getResources().getString(R.string.buy_to_watch));
        versionViewHolder.mImageViewTime.setVisibility(View.GONE);
        versionViewHolder.mTextViewTime.setText("");
        versionViewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four tiers use the same request code and the "subs" item type, and the
                // result goes to the activity's mPurchaseFinishedListener.
                mTabHome.mHelper.launchPurchaseFlow(mTabHome, "com_profiletracker_new_free_visited_10", "subs", 10001, mTabHome.mPurchaseFinishedListener, "");
            }
        });
    }

    /**
     * Offered for ranks 11 to 25 when the user has no tier or only the 10 tier.
     */
    private void loadBuyNowRecords25(VersionViewHolder versionViewHolder) {
        versionViewHolder.mImageViewProfile.setBackgroundResource(R.drawable.circle);
        versionViewHolder.mImageViewProfile.setImageResource(R.drawable.lock);
        versionViewHolder.mTextViewName.setText(mTabHome.getResources().getString(R.string.buy_to_watch));
        versionViewHolder.mImageViewTime.setVisibility(View.GONE);
        versionViewHolder.mTextViewTime.setText("");
        versionViewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabHome.mHelper.launchPurchaseFlow(mTabHome, "com_profiletracker_new_free_visited_25", "subs", 10001, mTabHome.mPurchaseFinishedListener, "");
            }
        });
    }

    /**
     * Offered for ranks 26 to 50 when the user has no tier, the 10 tier or the 25 tier.
     */
    private void loadBuyNowRecords50(VersionViewHolder versionViewHolder) {
        versionViewHolder.mImageViewProfile.setBackgroundResource(R.drawable.circle);
        versionViewHolder.mImageViewProfile.setImageResource(R.drawable.lock);
        versionViewHolder.mTextViewName.setText(mTabHome.getResources().getString(R.string.buy_to_watch));
        versionViewHolder.mImageViewTime.setVisibility(View.GONE);
        versionViewHolder.mTextViewTime.setText("");
        versionViewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabHome.mHelper.launchPurchaseFlow(mTabHome, "com_profiletracker_new_free_visited_50", "subs", 10001, mTabHome.mPurchaseFinishedListener, "");
            }
        });
    }

    /**
     * Offered for ranks 51 and up when no 100 tier is held, and for every rank above 50 once the
     * 50 tier is held.
     */
    private void loadBuyNowRecords100(VersionViewHolder versionViewHolder) {
        versionViewHolder.mImageViewProfile.setBackgroundResource(R.drawable.circle);
        versionViewHolder.mImageViewProfile.setImageResource(R.drawable.lock);
        versionViewHolder.mTextViewName.setText(mTabHome.getResources().getString(R.string.buy_to_watch));
        versionViewHolder.mImageViewTime.setVisibility(View.GONE);
        versionViewHolder.mTextViewTime.setText("");
        versionViewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabHome.mHelper.launchPurchaseFlow(mTabHome, "com_profiletracker_new_free_visited_100", "subs", 10001, mTabHome.mPurchaseFinishedListener, "");
            }
        });
    }

    /**
     * Fills a full row from the record at this position and wires its click to the details dialog.
     */
    private void loadRecordsUpdated(VersionViewHolder versionViewHolder, final int position) {

        // A null name falls back to the number, so rows without a name still show something.
        if (mListUsers.get(position).getName() != null) {
            versionViewHolder.mTextViewName.setText(mListUsers.get(position).getName());
        } else {
            versionViewHolder.mTextViewName.setText(mListUsers.get(position).getNumber());
        }
        // Set back to visible because every placeholder row hides this icon on the same recycled
        // holder.
        versionViewHolder.mImageViewTime.setVisibility(View.VISIBLE);
        versionViewHolder.mTextViewTime.setText(mListUsers.get(position).getTime());
        versionViewHolder.mImageViewTime.setImageDrawable(MaterialUtils.tintImage(mTabHome,
                R.drawable.time, R.color.colorPrimary));
        // A null profile string leaves the URI null, which selects the placeholder picture below.
        Uri mUriProfile = null;
        if (mListUsers.get(position).getProfile() != null) {
            mUriProfile = Uri.parse(mListUsers.get(position).getProfile());
        }
        if (mUriProfile != null) {
            // Clears the circle background that placeholder rows set, so it does not show behind
            // the real picture.
            versionViewHolder.mImageViewProfile.setBackground(null);
            versionViewHolder.mImageViewProfile.setImageURI(mUriProfile);
        } else {
            versionViewHolder.mImageViewProfile.setBackground(null);
            versionViewHolder.mImageViewProfile.setImageResource(R.drawable.unknown);
        }
        // Copied into a final local so the anonymous listener can capture it.
        final Uri finalMUriProfile = mUriProfile;
        versionViewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserInfoDialogUpdated(position, finalMUriProfile);
            }
        });
    }

    /**
     * A null list counts as empty rather than throwing.
     */
    @Override
    public int getItemCount() {
        return (null != mListUsers ? mListUsers.size() : 0);
    }

    /**
     * Looks up each row view once when the holder is created, so binds only set content on the
     * cached views.
     */
    class VersionViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mRelativeLayout;
        ImageView mImageViewProfile;
        TextView mTextViewName;
        ImageView mImageViewTime;
        TextView mTextViewTime;

        public VersionViewHolder(View itemView) {
            super(itemView);
            mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.row_parent_layout);
            mImageViewProfile = (ImageView) itemView.findViewById(R.id.row_img_profile);
            mTextViewName = (TextView) itemView.findViewById(R.id.row_txtname);
            mImageViewTime = (ImageView) itemView.findViewById(R.id.row_img_time);
            mTextViewTime = (TextView) itemView.findViewById(R.id.row_txttime);
        }
    }

    /**
     * Shows the dialog first, then fills its views; the listeners read the record by position when
     * they are clicked.
     */
    private void showUserInfoDialogUpdated(final int position, final Uri mUri) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mTabHome);
        View dialogView = mTabHome.getLayoutInflater().inflate(R.layout.dialog_info, null);
        builder.setView(dialogView);
        // The builder's show creates the dialog at once, which lets alertDialog.findViewById for
        // the close button succeed further down.
        final AlertDialog alertDialog = builder.show();
        TextView textViewName = (TextView) dialogView.findViewById(R.id.material_dialog_txtdname);
        TextView textViewNumber = (TextView) dialogView.findViewById(R.id.material_dialog_txtdnum);
        TextView textViewTime = (TextView) dialogView.findViewById(R.id.material_dialog_texttime);
        ButtonFlat mButtonFlatDownload = (ButtonFlat) dialogView.findViewById(R.id.material_dialog_btnDownload);
        ButtonFlat mButtonFlatChat = (ButtonFlat) dialogView.findViewById(R.id.material_dialog_btnChat);
        final ImageView imageViewProfile = (ImageView) dialogView.findViewById(R.id.material_dialog_imgPreview);
        AutoHideButtonFloat mAutoHideButtonFloatRate = (AutoHideButtonFloat) dialogView.findViewById(R.id.material_dialog_auto_fab_rate_us);
        textViewName.setText(mListUsers.get(position).getName());
        textViewNumber.setText(mListUsers.get(position).getNumber());
        textViewTime.setText(mListUsers.get(position).getTime());
        // Download is enabled only when the profile URI gives a picture, since the save step reads
        // the bitmap back from this preview.
        if (mUri != null) {
            imageViewProfile.setImageURI(mUri);
            mButtonFlatDownload.setEnabled(imageViewProfile.getDrawable() != null);
        } else {
            imageViewProfile.setImageResource(R.drawable.unknown);
            mButtonFlatDownload.setEnabled(false);
        }
        mButtonFlatDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                mTabHome.displayInterstitial();

                // The cast and getBitmap assume the preview holds a BitmapDrawable, which is the
                // case only when the download button was enabled from a loaded URI.
                BitmapDrawable drawable = (BitmapDrawable) imageViewProfile.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                File filepath = Environment.getExternalStorageDirectory();
                // mkdir makes only this one level and its result is not checked; if the folder is
                // missing afterwards, opening the stream fails and the catch below handles it.
                File dir = new File(filepath.getAbsolutePath() + "/Who Visited My Profile/");
                dir.mkdir();
                // The file is named after the trimmed number, so saving the same contact again
                // overwrites the earlier picture.
                String imagename = mListUsers.get(position).getNumber().trim() + ".jpg";
                File file = new File(dir, imagename);
                Log.i("path", String.valueOf(file));
                // Try-with-resources closes the stream even when compress or flush throws, and
                // quality 100 asks for the least JPEG compression.
                try (FileOutputStream output = new FileOutputStream(file)) {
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
        // The interstitial is requested whether or not the messaging package is installed.
        mButtonFlatChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabHome.displayInterstitial();
                // The dialog is dismissed only when the package exists; otherwise it stays open
                // while the store page is shown.
                if (MaterialUtils.whatsappInstalledOrNot(mTabHome.getApplicationContext(), "com.whatsapp")) {
                    alertDialog.dismiss();
                    // An smsto: URI with the record's number, sent with ACTION_SENDTO and pinned
                    // by setPackage, opens a conversation with that number inside the chosen
                    // package.
                    Uri uri = Uri.parse("smsto:" + mListUsers.get(position).getNumber());
                    Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                    i.setPackage("com.whatsapp");
                    mTabHome.startActivity(Intent.createChooser(i, ""));
                } else {
                    // Tells the user why the chat did not open, then sends them to the package's
                    // store page with the same market-then-web fallback.
                    SnackBar snackbar = new SnackBar(mTabHome, "Please install Whatsapp on your device.", "", null);
                    snackbar.show();
                    Uri uri = Uri.parse("market://details?id=com.whatsapp");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        mTabHome.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        mTabHome.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=com.whatsapp")));
                    }
                }
            }
        });
        // The close button is looked up through the dialog rather than dialogView, and it also
        // requests the interstitial.
        alertDialog.findViewById(R.id.material_dialog_btnclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                mTabHome.displayInterstitial();
            }
        });

        // Opens this app's own store page, leaving the dialog open behind it.
        mAutoHideButtonFloatRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabHome.displayInterstitial();

                Uri uri = Uri.parse("market://details?id=" + mTabHome.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    mTabHome.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    mTabHome.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + mTabHome.getPackageName())));
                }
            }
        });
    }

}
