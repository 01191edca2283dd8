/*
 * Fills a RecyclerView with the User visitor list handed in by a TabHomeActivity, swapping some
 * positions for prompt rows. For each position, onBindViewHolder picks a rate prompt, a share
 * prompt, a locked row that starts a subscription purchase, or a real user row. The choice reads
 * the activity's four iapAdmire flags and two Store_pref flags, so calling notifyDataSetChanged
 * after any of them changes redraws the affected rows. Tapping a user row opens an info dialog
 * that can save the picture as a JPEG on external storage, start a chat through the com.whatsapp
 * package or open a store page. Every dialog button goes through the activity's
 * displayInterstitial.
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
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each position maps to the list element at the same index. Prompt and locked rows are drawn over
 * that element rather than inserted, so getItemCount stays equal to the list size and the user
 * behind a prompt row is not shown.
 */
public class ProfileAdmiresAdapter extends RecyclerView.Adapter<ProfileAdmiresAdapter.VersionViewHolder> {
    /**
     * Holds the rated and shared flags that decide whether positions 6 and 7 show prompts.
     */
    Store_pref mStore_pref;
    /**
     * The caller's list reference is kept as is, so later changes to that list appear after a
     * notify call.
     */
    List<User> mListUsers;
    TabHomeActivity mTabHome;

    public ProfileAdmiresAdapter(Activity mContext, List<User> users) {
        // The cast throws ClassCastException for any other Activity. Rows and dialogs later use
        // this activity's resources, purchase helper and ad call.
        this.mTabHome = (TabHomeActivity) mContext;
        this.mListUsers = users;

        mStore_pref = new Store_pref(mContext);
    }

    @Override
    public VersionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attach=false gives the row the RecyclerView's layout params, and
        // the RecyclerView attaches the row itself.
        View mview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_design, viewGroup, false);
        VersionViewHolder viewHolder = new VersionViewHolder(mview);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final VersionViewHolder mVersionViewHolder, final int i) {
        // x is the 1-based row number: adapter position 5 gives x = 6, the rate prompt.
        int x = i + 1;
        boolean ok;
        // ok is false only when all four packs are owned. While any pack is missing, unrated or
        // unshared users still see the two prompts.
        if (mTabHome.iapAdmire10 && mTabHome.iapAdmire25 && mTabHome.iapAdmire50 && mTabHome.iapAdmire100) {
            ok = false;
        } else {
            ok = true;
        }
        // Rows 6 and 7 show rate/share prompts; later row ranges stay locked until the matching pack,
        // or a larger one, is bought
        if (x == 6 && !mStore_pref.getIsrated() && ok) {
            loadRateRecords(mVersionViewHolder);
        } else if (x == 7 && !mStore_pref.getisFBShare() && ok) {
            loadShareRecords(mVersionViewHolder);
        } else if ((x >= 8 && x <= 10) && (!mTabHome.iapAdmire10 && !mTabHome.iapAdmire25 && !mTabHome.iapAdmire50 && !mTabHome.iapAdmire100)) {
            loadBuyNowRecords10(mVersionViewHolder);
        } else if ((x >= 11 && x <= 25) && (!mTabHome.iapAdmire25 && !mTabHome.iapAdmire50 && !mTabHome.iapAdmire100)) {
            loadBuyNowRecords25(mVersionViewHolder);
        } else if ((x >= 26 && x <= 50) && (!mTabHome.iapAdmire50 && !mTabHome.iapAdmire100)) {
            loadBuyNowRecords50(mVersionViewHolder);
        } else if (x >= 51 && !mTabHome.iapAdmire100) {
            loadBuyNowRecords100(mVersionViewHolder);
        } else {
            // Reached for x = 1..5, for positions 6 and 7 once their flag is set or every pack is
            // owned, and for every range the purchases unlock.
            loadRecordsUpdated(mVersionViewHolder, i);
        }
    }

    /**
     * The rated flag is written before the store is opened, so the prompt is retired as soon as it
     * is tapped, whatever happens in the store.
     */
    private void loadRateRecords(final VersionViewHolder mVersionViewHolder) {
        // Prompt rows reset the time icon, the time text and the click listener because holders
        // are recycled. A holder that last showed a user would otherwise keep that user's time and
        // dialog listener.
        mVersionViewHolder.mImageViewProfile.setBackgroundResource(R.drawable.circle);
        mVersionViewHolder.mImageViewProfile.setImageResource(R.drawable.rate);
        mVersionViewHolder.mTextViewName.setText(mTabHome.getResources().getString(R.string.rateus));
        mVersionViewHolder.mImageViewTime.setVisibility(View.GONE);
        mVersionViewHolder.mTextViewTime.setText("");
        mVersionViewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStore_pref.setIsrated(true);
                Uri uri = Uri.parse("market://details?id=" + mTabHome.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // The market: scheme is tried first; ActivityNotFoundException switches to the
                // http store page.
                try {
                    mTabHome.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    mTabHome.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + mTabHome.getPackageName())));
                }
                // Rebinding every row makes position 6 read getIsrated() as true and fall through
                // to the user at index 5.
                notifyDataSetChanged();
            }
        });
    }

    private void loadShareRecords(VersionViewHolder mVersionViewHolder) {
        mVersionViewHolder.mImageViewProfile.setBackgroundResource(R.drawable.circle);
        mVersionViewHolder.mImageViewProfile.setImageResource(R.drawable.facebook);
        mVersionViewHolder.mTextViewName.setText(mTabHome.getResources().getString(R.string.share_on_fb));
        mVersionViewHolder.mImageViewTime.setVisibility(View.GONE);
        mVersionViewHolder.mTextViewTime.setText("");
        mVersionViewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener neither sets the share flag nor refreshes the list. The row stays
                // until getisFBShare() returns true at a later bind.
                mTabHome.mProfileAdmireFragment.shareFB();
            }
        });
    }

    private void loadBuyNowRecords10(final VersionViewHolder mVersionViewHolder) {
        mVersionViewHolder.mImageViewProfile.setBackgroundResource(R.drawable.circle);
        mVersionViewHolder.mImageViewProfile.setImageResource(R.drawable.lock);
        mVersionViewHolder.mTextViewName.setText(mTabHome.getResources().getString(R.string.buy_to_watch));
        mVersionViewHolder.mImageViewTime.setVisibility(View.GONE);
        mVersionViewHolder.mTextViewTime.setText("");
        mVersionViewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four locked-row loaders differ only in the product id. Each one passes the
                // activity, the "subs" type, request code 10001 and the activity's
                // mPurchaseFinishedListener with empty extra data, so purchase results come back
                // through the activity, not through this adapter.
                mTabHome.mHelper.launchPurchaseFlow(mTabHome,
                        "com_profiletracker_new_free_admires_10",
                        "subs", 10001, mTabHome.mPurchaseFinishedListener, "");
            }
        });
    }

    private void loadBuyNowRecords25(final VersionViewHolder mVersionViewHolder) {
        mVersionViewHolder.mImageViewProfile.setBackgroundResource(R.drawable.circle);
        mVersionViewHolder.mImageViewProfile.setImageResource(R.drawable.lock);
        mVersionViewHolder.mTextViewName.setText(mTabHome.getResources().getString(R.string.buy_to_watch));
        mVersionViewHolder.mImageViewTime.setVisibility(View.GONE);
        mVersionViewHolder.mTextViewTime.setText("");
        mVersionViewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabHome.mHelper.launchPurchaseFlow(mTabHome,
                        "com_profiletracker_new_free_admires_25",
                        "subs", 10001, mTabHome.mPurchaseFinishedListener, "");
            }
        });
    }

    private void loadBuyNowRecords50(final VersionViewHolder mVersionViewHolder) {
        mVersionViewHolder.mImageViewProfile.setBackgroundResource(R.drawable.circle);
        mVersionViewHolder.mImageViewProfile.setImageResource(R.drawable.lock);
        mVersionViewHolder.mTextViewName.setText(mTabHome.getResources().getString(R.string.buy_to_watch));
        mVersionViewHolder.mImageViewTime.setVisibility(View.GONE);
        mVersionViewHolder.mTextViewTime.setText("");
        mVersionViewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabHome.mHelper.launchPurchaseFlow(mTabHome,
                        "com_profiletracker_new_free_admires_50",
                        "subs", 10001, mTabHome.mPurchaseFinishedListener, "");
            }
        });
    }

    private void loadBuyNowRecords100(VersionViewHolder mVersionViewHolder) {
        mVersionViewHolder.mImageViewProfile.setBackgroundResource(R.drawable.circle);
        mVersionViewHolder.mImageViewProfile.setImageResource(R.drawable.lock);
        mVersionViewHolder.mTextViewName.setText(mTabHome.getResources().getString(R.string.buy_to_watch));
        mVersionViewHolder.mImageViewTime.setVisibility(View.GONE);
        mVersionViewHolder.mTextViewTime.setText("");
        mVersionViewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabHome.mHelper.launchPurchaseFlow(mTabHome,
                        "com_profiletracker_new_free_admires_100",
                        "subs", 10001, mTabHome.mPurchaseFinishedListener, "");
            }
        });
    }

    /**
     * Binds a real user row. The whole body sits in a try block, so an index past the list or any
     * other exception is only printed, and the holder keeps whatever it showed before.
     */
    private void loadRecordsUpdated(VersionViewHolder mVersionViewHolder, final int i) {
        try {
            // A null name falls back to the number string.
            if (mListUsers.get(i).getName() != null) {
                mVersionViewHolder.mTextViewName.setText(mListUsers.get(i).getName());
            } else {
                mVersionViewHolder.mTextViewName.setText(mListUsers.get(i).getNumber());
            }
            // Made visible again because prompt rows hide the time icon.
            mVersionViewHolder.mImageViewTime.setVisibility(View.VISIBLE);
            mVersionViewHolder.mTextViewTime.setText(mListUsers.get(i).getTime());


            Uri mUriProfile = null;
            if (mListUsers.get(i).getProfile() != null) {
                mUriProfile = Uri.parse(mListUsers.get(i).getProfile());
            }

            if (mUriProfile != null) {
                // Clearing the background removes the circle that prompt rows set on a recycled
                // holder.
                mVersionViewHolder.mImageViewProfile.setBackground(null);
                mVersionViewHolder.mImageViewProfile.setImageURI(mUriProfile);
            } else {
                mVersionViewHolder.mImageViewProfile.setBackground(null);
                mVersionViewHolder.mImageViewProfile.setImageResource(R.drawable.unknown);
            }

            // mUriProfile is reassigned above, so it can't be captured by the listener; this final
            // copy can.
            final Uri finalMUriProfile = mUriProfile;
            mVersionViewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUserInfoDialogUpdated(i, finalMUriProfile);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return null == mListUsers ? 0 : mListUsers.size();
    }

    /**
     * Looks up the five row views once per inflated row so that each bind reuses them.
     */
    class VersionViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageViewProfile;
        RelativeLayout mRelativeLayout;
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
     * Needs a non-null profile path whose file name ends in a four-character extension. For
     * example, "/pics/123.jpg" gives lastIndexOf('/') + 1 = 6 and length - 4 = 9, so num = "123",
     * which is then used for the contact lookup, the file name and the chat.
     */
    private void showUserInfoDialog(final int i, Drawable mDrawable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mTabHome);
        View dialogView = mTabHome.getLayoutInflater().inflate(R.layout.dialog_info, null);
        builder.setView(dialogView);

        // show() creates and shows the dialog. Views are then found through dialogView, which is
        // the view the dialog is displaying.
        final AlertDialog mAlertDialog = builder.show();
        final TextView mTextViewName = (TextView) dialogView.findViewById(R.id.material_dialog_txtdname);
        final TextView mTextViewNumber = (TextView) dialogView.findViewById(R.id.material_dialog_txtdnum);
        final TextView mTextViewTime = (TextView) dialogView.findViewById(R.id.material_dialog_texttime);
        final ButtonFlat mButtonFlatDownload = (ButtonFlat) dialogView.findViewById(R.id.material_dialog_btnDownload);
        final ButtonFlat mButtonFlatChat = (ButtonFlat) dialogView.findViewById(R.id.material_dialog_btnChat);
        final ImageView mImageViewProfile = (ImageView) dialogView.findViewById(R.id.material_dialog_imgPreview);
        AutoHideButtonFloat mAutoHideButtonFloatRate = (AutoHideButtonFloat) dialogView.findViewById(R.id.material_dialog_auto_fab_rate_us);

        User mUser = mListUsers.get(i);
        String path = mUser.getProfile();
        // The number is the profile file name without its directory and 4-character extension
        String num = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
        String contactName = MaterialUtils.getContactName(mTabHome, num);
        mImageViewProfile.setImageDrawable(mDrawable);
        mTextViewName.setText(contactName);
        mTextViewNumber.setText(num);
        mTextViewTime.setText(mListUsers.get(i).getTime());

        mButtonFlatDownload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mAlertDialog.dismiss();
                mTabHome.displayInterstitial();
                // The cast needs the preview to hold a BitmapDrawable; any other drawable type
                // throws ClassCastException here, before the try block.
                BitmapDrawable drawable = (BitmapDrawable) mImageViewProfile.getDrawable();
                Bitmap bitmap = drawable.getBitmap();

                File filepath = Environment.getExternalStorageDirectory();
                File dir = new File(filepath.getAbsolutePath() + "/Who Visited My Profile/");
                // mkdir creates only the last directory level and its result is ignored; an
                // existing directory is reused.
                dir.mkdir();
                // The file is named after the number, so saving the same number again overwrites
                // the earlier JPEG.
                String imagename = num.trim() + ".jpg";
                File file = new File(dir, imagename);
                Log.i("path", String.valueOf(file));
                try (FileOutputStream output = new FileOutputStream(file)) {
                    // Quality 100 is the highest JPEG setting. The try-with-resources block closes
                    // the stream even when compress or flush throws.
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
                // Only the result of MaterialUtils.whatsappInstalledOrNot for "com.whatsapp"
                // decides between opening a chat and opening the store.
                boolean whatsapp = MaterialUtils.whatsappInstalledOrNot(mTabHome.getApplicationContext(), "com.whatsapp");
                if (whatsapp) {
                    mAlertDialog.dismiss();
                    // The chooser starts 500 ms after the dialog is dismissed, from the Timer's
                    // own thread. Calling cancel() inside run() ends that thread once its single
                    // task has run.
                    final Timer myTimer = new Timer();
                    myTimer.schedule(new TimerTask() {
                        public void run() {
                            myTimer.cancel();
                            // A smsto: URI with the number, sent as ACTION_SENDTO and limited to
                            // the com.whatsapp package, so only that app's chat screen can handle
                            // it. The chooser has an empty title.
                            Uri uri = Uri.parse("smsto:" + num);
                            Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                            i.setPackage("com.whatsapp");
                            mTabHome.startActivity(Intent.createChooser(i, ""));
                        }
                    }, 500);
                } else {
                    SnackBar snackbar = new SnackBar(mTabHome, "Please install Whatsapp on your device.", "", null);
                    snackbar.show();

                    // With WhatsApp missing, its store page opens 500 ms later, after the snackbar
                    // has appeared. As with the rate buttons, the web page opens if market: has no
                    // handler.
                    final Timer myTimer = new Timer();
                    myTimer.schedule(new TimerTask() {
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
        // Looked up through the dialog rather than dialogView; this works because show() has
        // already attached the content.
        mAlertDialog.findViewById(R.id.material_dialog_btnclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                // Closing the dialog also triggers the interstitial, as the other buttons do.
                mTabHome.displayInterstitial();
            }
        });
        // Unlike the list's rate row, this button leaves the dialog open and does not set the
        // rated flag, so the rate prompt at position 6 remains.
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
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + mTabHome.getPackageName())));
                }
            }
        });
    }

    /**
     * Same dialog as showUserInfoDialog, but the fields come straight from the User at index i and
     * the picture comes from the URI captured at bind time.
     */
    private void showUserInfoDialogUpdated(final int i, final Uri mUri) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mTabHome);
        View dialogView = mTabHome.getLayoutInflater().inflate(R.layout.dialog_info, null);
        builder.setView(dialogView);

        final AlertDialog mAlertDialog = builder.show();
        final TextView mTextViewName = (TextView) dialogView.findViewById(R.id.material_dialog_txtdname);
        final TextView mTextViewNumber = (TextView) dialogView.findViewById(R.id.material_dialog_txtdnum);
        final TextView mTextViewTime = (TextView) dialogView.findViewById(R.id.material_dialog_texttime);
        final ButtonFlat mButtonFlatDownload = (ButtonFlat) dialogView.findViewById(R.id.material_dialog_btnDownload);
        final ButtonFlat mButtonFlatChat = (ButtonFlat) dialogView.findViewById(R.id.material_dialog_btnChat);
        final ImageView mImageViewProfile = (ImageView) dialogView.findViewById(R.id.material_dialog_imgPreview);
        AutoHideButtonFloat mAutoHideButtonFloatRate = (AutoHideButtonFloat) dialogView.findViewById(R.id.material_dialog_auto_fab_rate_us);

        // No null fallback here; a null name leaves the name field empty, unlike the list row,
        // which shows the number instead.
        mTextViewName.setText(mListUsers.get(i).getName());
        mTextViewNumber.setText(mListUsers.get(i).getNumber());
        mTextViewTime.setText(mListUsers.get(i).getTime());

        // With no profile URI the placeholder is shown and download is disabled. The
        // BitmapDrawable cast below is only reached when the URI gave a picture.
        if (mUri != null) {
            mImageViewProfile.setImageURI(mUri);
            // Download is enabled only when setImageURI produced a drawable, so an unreadable URI
            // also disables saving.
            mButtonFlatDownload.setEnabled(mImageViewProfile.getDrawable() != null);
        } else {
            mImageViewProfile.setImageResource(R.drawable.unknown);
            mButtonFlatDownload.setEnabled(false);
        }

        mButtonFlatDownload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mAlertDialog.dismiss();
                mTabHome.displayInterstitial();
                BitmapDrawable drawable = (BitmapDrawable) mImageViewProfile.getDrawable();
                Bitmap bitmap = drawable.getBitmap();

                File filepath = Environment.getExternalStorageDirectory();
                File dir = new File(filepath.getAbsolutePath() + "/Who Visited My Profile/");
                dir.mkdir();
                // The file name comes from the number text shown in the dialog, trimmed, so the
                // same number always maps to the same JPEG.
                String imagename = mTextViewNumber.getText().toString().trim() + ".jpg";
                File file = new File(dir, imagename);
                Log.i("path", String.valueOf(file));
                try (FileOutputStream output = new FileOutputStream(file)) {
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
                boolean whatsapp = MaterialUtils.whatsappInstalledOrNot(mTabHome.getApplicationContext(), "com.whatsapp");
                if (whatsapp) {
                    mAlertDialog.dismiss();
                    final Timer myTimer = new Timer();
                    myTimer.schedule(new TimerTask() {
                        public void run() {
                            myTimer.cancel();
                            // The number is read from the dialog's TextView when the timer fires,
                            // 500 ms after the tap.
                            Uri uri = Uri.parse("smsto:" + mTextViewNumber.getText().toString());
                            Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                            i.setPackage("com.whatsapp");
                            mTabHome.startActivity(Intent.createChooser(i, ""));
                        }
                    }, 500);
                } else {
                    SnackBar snackbar = new SnackBar(mTabHome, "Please install Whatsapp on your device.", "", null);
                    snackbar.show();

                    // Same delayed store fallback as in showUserInfoDialog: market: first, then
                    // the http page.
                    final Timer myTimer = new Timer();
                    myTimer.schedule(new TimerTask() {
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
        // Dismisses the dialog and then shows the interstitial, the same order as the download
        // button.
        mAlertDialog.findViewById(R.id.material_dialog_btnclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                mTabHome.displayInterstitial();
            }
        });
        // Opens this app's own store page while leaving the dialog open; the row-level rated flag
        // is left untouched.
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
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + mTabHome.getPackageName())));
                }
            }
        });
    }
}
