/*
 * Static helpers that build lists of User objects, either from image files in a WhatsApp
 * profile-picture folder or from contact rows whose account type is WhatsApp, and give each user a
 * randomly generated time label. getNumber, usually run by the getUpdatedWhatsAppContacts
 * background task, replaces the shared MaterialConstants.mArrayListWhatsAppContact, removes
 * duplicates, sorts it by name and renumbers it. getFixedRecords then copies a growing prefix of a
 * list into the caller's loaded list. Time labels come from getRandomTime, which picks either
 * getTime (minutes or hours) or getExtendtime (days) from a loop counter taken modulo 5. The
 * remaining helpers show dialogs, check connectivity and tint drawables.
 */
package co.evlazo.views.profile.whatsapp.apputils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;

import co.evlazo.views.profile.whatsapp.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;

public class MaterialUtils {
    public static AlertDialog mAlertDialog;
    static SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM hh:mm aa");

    /**
     * Looks up the number through the contacts PhoneLookup filter and returns the first row's
     * display name. It returns null when the query gives no cursor or no row.
     */
    public static String getContactName(Context context, String phoneNumber) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return null;
        }
        String contactName = null;
        if (cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)).toString();
        }

        // Closes the cursor on both the found and not-found paths before returning.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return contactName;
    }

    /**
     * Treats uri as a package name: getPackageInfo throws NameNotFoundException when that package
     * is not installed, and that result is reported as false.
     */
    public static boolean whatsappInstalledOrNot(Context mContext, String uri) {
        PackageManager packageManager = mContext.getPackageManager();
        boolean app_installed = false;
        try {
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Makes files.length random picks with replacement from the folder, so some files can be
     * picked several times and others not at all. Repeated numbers are skipped, so three files can
     * yield one to three users. The result is empty when the folder cannot be listed.
     */
    public static ArrayList<User> getRandomUsers(Activity mContext) {
        ArrayList<User> mUserArrayList = new ArrayList<User>();
        File f = new File("/mnt/sdcard/WhatsApp/Profile Pictures");
        File[] files = f.listFiles();
        Random random = new Random();
        if (files != null) {
            for (int j = 0; j < files.length; j++) {
                File file = files[random.nextInt(files.length)];
                // Only file names of at most 16 characters that are not .nomedia are used.
                if (file.getName().length() <= 16 && !file.getName().contentEquals(".nomedia")) {
                    String no = file.getPath();
                    // Takes the file name after the last slash and drops its last four characters,
                    // so ".../Profile Pictures/12345.jpg" gives "12345".
                    String mno = no.substring(no.lastIndexOf("/") + 1, no.length() - 4);
                    String uname = getContactName(mContext, mno);

                    boolean isAdded = false;
                    for (int i = 0; i < mUserArrayList.size(); i++) {
                        String num = mUserArrayList.get(i).getNumber();
                        if (num.equalsIgnoreCase(mno)) {
                            isAdded = true;
                            break;
                        }
                    }

                    // j % 5 cycles through 0 to 4 with the loop count and chooses the branch in
                    // getRandomTime. The time is generated even for a pick that turns out to be a
                    // repeat.
                    Double res = Double.valueOf(j % 5);
                    String time = getRandomTime(mContext, res);

                    if (!isAdded) {
                        mUserArrayList.add(new User(uname, mno, file.getPath(), time));
                    }
                }
            }
        }
        return mUserArrayList;
    }

    /**
     * Uses the same slicing as getRandomUsers: the part after the last '/' minus its last four
     * characters. A final segment shorter than four characters makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public static String getContactNumberFromPath(Activity activity, String path) {
        String phoneNumber = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
        return phoneNumber;

    }

    /**
     * Rebuilds mLoadedUsers in place as the first N items of userArrayList, with each item copied
     * through getUserFromArray. With an empty loaded list, N is load, or LOADRECORDS_COUNT when
     * load is 0. Otherwise N is the current size plus LOADRECORDS_COUNT, and the list is cleared
     * first. Example: 10 loaded and 25 available gives 20, and the next call gives 30, capped to
     * 25. The from argument is only logged.
     */
    public static void getFixedRecords(ArrayList<User> userArrayList, ArrayList<User> mLoadedUsers, String from, int load) {
        System.out.println("-------------getFixedRecords called from " + from + "----------------------");
        int LoadTotalRecords = 0;
        if (load != 0 && mLoadedUsers.size() == 0) {
            Log.e("getFixedRecords()", "(in if) Size of LoadedArray: " + mLoadedUsers.size());
            LoadTotalRecords = load;
        } else if (mLoadedUsers.size() == 0) {
            Log.e("getFixedRecords()", "(in if) Size of LoadedArray: " + mLoadedUsers.size());
            LoadTotalRecords = MaterialConstants.LOADRECORDS_COUNT;
        } else {
            Log.e("getFixedRecords()", "(in else) Size of LoadedArray: " + mLoadedUsers.size());
            LoadTotalRecords = mLoadedUsers.size() + MaterialConstants.LOADRECORDS_COUNT;
            mLoadedUsers.clear();
        }

        Log.e("getFixedRecords()", "Total Records to load: " + LoadTotalRecords);
        Log.e("getFixedRecords()", "MainArraySize: " + userArrayList.size());

        // Caps N at the source size, so an empty source leaves mLoadedUsers empty.
        if (userArrayList.size() <= LoadTotalRecords)
            LoadTotalRecords = userArrayList.size();

        for (int i = 0; i < LoadTotalRecords; i++) {
            mLoadedUsers.add(userArrayList.get(i).getUserFromArray());
        }


    }

    /**
     * Comparing a Double with a double literal unboxes it, so these are value comparisons. res 1
     * or 2 calls getTime with a type from 0 to 8; nextInt(9) never gives 9, so "22-24 Hours" is
     * not produced here. res 0 or 3 calls getExtendtime with a value from 9 to 199. Any other res,
     * which is 4 from the callers shown, flips a weighted coin between the two.
     */
    static String getRandomTime(Activity mActivity, Double res) {
        String time = null;
        if ((res == 2.0) || (res == 1.0)) {
            Random r = new Random();
            int n = r.nextInt(9);
            time = getTime(mActivity, n);
        } else if ((res == 3.0) || (res == 0.0)) {
            Random r = new Random();
            int n = r.nextInt(191) + 9;
            time = getExtendtime(mActivity, n);
        } else {
            Random r = new Random();
            // Gives i3 a value from 100 to 110. Six of those eleven values (105 to 110) choose
            // hours, the other five choose days.
            int i3 = r.nextInt(11) + 100;
            if (i3 >= 105) {
                int n = r.nextInt(9);
                time = getTime(mActivity, n);
            } else {
                int n = r.nextInt(191) + 9;
                time = getExtendtime(mActivity, n);
            }
        }

        return time;
    }

    /**
     * Each type from 0 to 9 maps to a label with a random count in a fixed range, for example type
     * 2 gives "2 Hours ago" or "3 Hours ago". Type 1 always gives "1 Hour ago", and any other type
     * returns "0".
     */
    public static String getTime(Activity mActivity, int type) {
        String time = "0";
        switch (type) {
            case 0:
                time = generaterandom(2, 60) + " Minutes ago";
                break;
            case 1:
                time = generaterandom(1, 1) + " Hour ago";
                break;
            case 2:
                time = generaterandom(2, 3) + " Hours ago";
                break;
            case 3:
                time = generaterandom(4, 6) + " Hours ago";
                break;
            case 4:
                time = generaterandom(7, 9) + " Hours ago";
                break;
            case 5:
                time = generaterandom(10, 12) + " Hours ago";
                break;
            case 6:
                time = generaterandom(13, 15) + " Hours ago";
                break;
            case 7:
                time = generaterandom(16, 18) + " Hours ago";
                break;
            case 8:
                time = generaterandom(19, 21) + " Hours ago";
                break;
            case 9:
                time = generaterandom(22, 24) + " Hours ago";
                break;
            default:
                break;
        }
        return time;
    }

    // get extra time
    public static String getExtendtime(Activity mActivity, int i) {
        // Groups i into buckets ten wide: 9 to 19 gives "1 day ago", and each further ten adds a
        // day up to 199, which gives "19 days ago". For example, 57 gives "5 days ago". Anything
        // below 9 or above 199 gives "more than a month", which the 9 to 199 range passed by
        // getRandomTime never reaches.
        String time = null;
        if ((i >= 9) && (i <= 19)) {
            time = "1 day ago";
        } else if ((i > 19) && (i <= 29)) {
            time = "2 days ago";
        } else if ((i > 29) && (i <= 39)) {
            time = "3 days ago";
        } else if ((i > 39) && (i <= 49)) {
            time = "4 days ago";
        } else if ((i > 49) && (i <= 59)) {
            time = "5 days ago";
        } else if ((i > 59) && (i <= 69)) {
            time = "6 days ago";
        } else if ((i > 69) && (i <= 79)) {
            time = "7 days ago";
        } else if ((i > 79) && (i <= 89)) {
            time = "8 days ago";
        } else if ((i > 89) && (i <= 99)) {
            time = "9 days ago";
        } else if ((i > 99) && (i <= 109)) {
            time = "10 days ago";
        } else if ((i > 109) && (i <= 119)) {
            time = "11 days ago";
        } else if ((i > 119) && (i <= 129)) {
            time = "12 days ago";
        } else if ((i > 129) && (i <= 139)) {
            time = "13 days ago";
        } else if ((i > 139) && (i <= 149)) {
            time = "14 days ago";
        } else if ((i > 149) && (i <= 159)) {
            time = "15 days ago";
        } else if ((i > 159) && (i <= 169)) {
            time = "16 days ago";
        } else if ((i > 169) && (i <= 179)) {
            time = "17 days ago";
        } else if ((i > 179) && (i <= 189)) {
            time = "18 days ago";
        } else if ((i > 189) && (i <= 199)) {
            time = "19 days ago";
        } else {
            time = "more than a month";
        }
        return time;
    }

    /**
     * Returns a value from min to max inclusive. max must be at least min, because otherwise
     * nextInt gets a bound of zero or less and throws IllegalArgumentException.
     */
    public static int generaterandom(int min, int max) {

        int randomValue = 0;
        // Random no whithin range
        Random r = new Random();
        randomValue = r.nextInt(max - min + 1) + min;

        return randomValue;

    }

    /**
     * Logs number, name, profile path and index for each user, under a header naming the caller.
     */
    public static void printAllData(ArrayList<User> mUserArrayList, String from) {

        System.out.println("-------------PrintAllData----------------------");

        System.out.println("-------------" + from + "-------------");
        for (User mUser : mUserArrayList) {
            Log.e("printAllData", "Mobile Number: " + mUser.getNumber() + " Username: " + mUser.getName());
            Log.e("printAllData", "Profile Path: " + mUser.getProfile());
            Log.e("printAllData", "index: " + mUser.getIndex());
        }
    }

    /**
     * Runs getNumber off the main thread. The shared contact list is replaced only when getNumber
     * finishes, and onPostExecute adds nothing after that, so no screen is told that the list
     * changed.
     */
    public static class getUpdatedWhatsAppContacts extends AsyncTask<Void, Void, Void> {
        Activity mContext;

        public getUpdatedWhatsAppContacts(Activity context) {
            mContext = context;
        }

        @Override
        protected Void doInBackground(Void... params) {

            MaterialUtils.getNumber(mContext);

            Log.e("getAllContacts() ", "MaterialConstants.mArrayListWhatsAppContact size: " + MaterialConstants.mArrayListWhatsAppContact.size());

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Builds one User per phone row whose raw-contact account type is "com.whatsapp". Each user
     * gets the row's name and number, a running index and a random time label from j % 5. The new
     * list then replaces the shared one and is deduplicated, sorted by name and renumbered.
     */
    public static void getNumber(Activity mContext) {
        ArrayList<User> mListItemsContacts = new ArrayList<User>();

        Cursor phones = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.RawContacts.ACCOUNT_TYPE
                        + "= ?",
                new String[]{"com.whatsapp"}, null);

        int index = 0;
        int j = 0;
        while (phones.moveToNext()) {
            String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

            User mListItem = new User();
            String thumnailurl = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));

            String image_uri = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));

            // Sets the profile first from the thumbnail URI's file path, which the steps below may
            // overwrite.
            if (thumnailurl != null) {
                Uri myUri = Uri.parse(thumnailurl);

                File mFile = new File(myUri.getPath());
                Log.e("MaterialUtils.getNumber()", "getNumber() url " + mFile.getAbsolutePath());
                mListItem.setProfile(mFile.getAbsolutePath());

            }


            // A full photo URI takes priority. Without one, the folder scan decides: a file whose
            // base name contains the display name is used, and if none matches the profile ends up
            // null. The thumbnail path survives only when the folder cannot be listed.
            if (image_uri != null) {
                mListItem.setProfile(image_uri);
            } else {
                File[] files = new File("/mnt/sdcard/WhatsApp/Media/WhatsApp Profile Photos").listFiles();
                if (files != null) {
                    for (int jk = 0; jk < files.length; jk++) {
                        File file = files[jk];
                        String path = file.getPath();
                        String uname = path.substring(path.lastIndexOf("/") + 1, path.length() - 4);
                        if (uname.contains(name)) {

                            mListItem.setProfile(file.getAbsolutePath());
                            break;
                        } else {
                            mListItem.setProfile(null);
                        }
                    }
                }
            }

            mListItem.setName(name);
            mListItem.setNumber(phoneNumber);
            mListItem.setIndex(index);
            // Same counter-to-branch scheme as getRandomUsers: j % 5 cycles through 0 to 4 per
            // row.
            Double res = Double.valueOf(j % 5);
            String time = getRandomTime(mContext, res);
            mListItem.setTime(time);

            mListItemsContacts.add(mListItem);

            j++;
            index++;
           
    System.out.println("Name: "+name+"........Phone No:"+phoneNumber);
            System.out.println(".......Index:"+index);
        }
        phones.close();

        // Replaces the shared list object instead of filling it, so code holding the old list
        // keeps the old contents.
        MaterialConstants.mArrayListWhatsAppContact = mListItemsContacts;

        Log.e("getAllContacts() ", "MaterialConstants.mArrayListWhatsAppContact size (Before Sort): " + MaterialConstants.mArrayListWhatsAppContact.size());


        // Remove Duplicates
        HashSet hs = new HashSet();
        // Duplicates are whatever User's equals and hashCode treat as equal. The HashSet loses the
        // original order, which is why the sort comes next.
        hs.addAll(MaterialConstants.mArrayListWhatsAppContact);
        MaterialConstants.mArrayListWhatsAppContact.clear();
        MaterialConstants.mArrayListWhatsAppContact.addAll(hs);

        // Sort by Name
        Collections.sort(MaterialConstants.mArrayListWhatsAppContact, User.NameComparator);

        // Overwrites the indexes set during the loop, so each index matches the user's position
        // after sorting.
        for (int ind = 0; ind < MaterialConstants.mArrayListWhatsAppContact.size(); ind++) {
            MaterialConstants.mArrayListWhatsAppContact.get(ind).setIndex(ind);
        }
    }

    /**
     * SRC_ATOP paints the colour only over the image's existing pixels and keeps its transparency,
     * so the icon's shape stays and only its colour changes.
     */
    public static Drawable tintImage(Activity act, int resid, int residColor) {
        Drawable image = act.getResources().getDrawable(resid);
        int tint = act.getResources().getColor(residColor);
        ColorFilter filter = new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
        image.setColorFilter(filter);
        return image;
    }

    /**
     * Method will show Dailog
     *
     * @param context
     * @param Message
     */
    public static void SetDiolog(Activity context, String Message) {
        // Each call replaces the static mAlertDialog, and the OK handler dismisses whichever
        // dialog that field holds at click time.
        mAlertDialog = new AlertDialog.Builder(context).create();
        mAlertDialog.setMessage(Message);

        mAlertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                mAlertDialog.dismiss();

            }
        });
        mAlertDialog.show();

    }

    /**
     * Check for network media
     *
     * @param mContext : context of current screen
     * @return : true if network media is Avaialble
     */
    public static boolean isInternetConnected(Context mContext) {
        // Any exception while checking is printed and gives false. It returns true when either the
        // mobile or the Wi-Fi NetworkInfo reports connected.
        boolean isInternet = false;

        try {
            ConnectivityManager connect = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connect != null) {
                // Only the mobile and Wi-Fi network types are checked.
                NetworkInfo resultMobile = connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo resultWifi = connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (resultMobile != null && resultMobile.isConnected()) {
                    // connected network media
                    isInternet = true;
                } else if (resultWifi != null && resultWifi.isConnected()) {
                    // connected media
                    isInternet = true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInternet;
    }

    public static void ShowInternetDialog(final Context mContext) {
        Log.e("ShowInternetDialog()", "ShowInternetDialog() method called.");

        // Builds a title-less dialog from the layout that a touch outside cannot close. The
        // settings link opens system Settings but leaves the dialog showing, and only the cancel
        // button dismisses it.
        final Dialog mDialogNoInternet = new Dialog(mContext);
        mDialogNoInternet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogNoInternet.setContentView(R.layout.dialog_no_internet);
        mDialogNoInternet.setCanceledOnTouchOutside(false);

        View mTextViewTitle = mDialogNoInternet.findViewById(R.id.dialog_confirm_text_gotosetting);

        mTextViewTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent mIntentOpenSettings = new Intent(Settings.ACTION_SETTINGS);
                mContext.startActivity(mIntentOpenSettings);

            }
        });

        mDialogNoInternet.findViewById(R.id.material_dialog_btnCancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialogNoInternet.dismiss();

            }
        });

        mDialogNoInternet.show();
    }

}
