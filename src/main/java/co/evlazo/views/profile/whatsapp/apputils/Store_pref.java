/*
 * Reads and writes one private SharedPreferences file, with a getter and setter for each key.
 * String keys hold profile and user fields; boolean keys hold rating, ads, sharing and milestone
 * flags for "visited", "visitor" and "admire" at 10, 25, 50 and 100. Every setter opens a new
 * editor into the editor_pref_master field, puts one value and commits it. Getters return "" for a
 * string key, or false for a boolean key, that has never been written.
 */
package co.evlazo.views.profile.whatsapp.apputils;

import android.content.Context;
import android.content.SharedPreferences;

public class Store_pref {

    SharedPreferences pref_master;
    /**
     * Replaced by open_editor on every setter call, so it only holds the editor of the most recent
     * write.
     */
    SharedPreferences.Editor editor_pref_master;
    Context context;

    public Store_pref(Context ctx) {
        context = ctx;
        // Renaming the file name or any key below loses values already stored under the old name.
        pref_master = context.getSharedPreferences("Live_Streming_App_pref", Context.MODE_PRIVATE);
    }


    /**
     * Every setter calls this first, so each write uses its own new editor and never carries
     * pending changes from an earlier one.
     */
    public void open_editor() {
        editor_pref_master = pref_master.edit();
    }

    public void set_user_profile_id(String profile_id) {
        open_editor();
        editor_pref_master.putString("profile_id", profile_id);
        // commit writes to storage synchronously on the calling thread and returns whether it
        // succeeded; that result is ignored here.
        editor_pref_master.commit();
    }

    public String get_profile_id() {
        return pref_master.getString("profile_id", "");
    }

    public void set_user_name(String user_name) {
        open_editor();
        editor_pref_master.putString("user_name", user_name);
        editor_pref_master.commit();
    }

    public String get_user_name() {
        return pref_master.getString("user_name", "");
    }

    /**
     * The key spelling "profilr_image_url" must stay identical in the setter and the getter, or
     * reads fall back to "".
     */
    public void set_user_profilr_image_url(String profilr_image_url) {
        open_editor();
        editor_pref_master.putString("profilr_image_url", profilr_image_url);
        editor_pref_master.commit();
    }

    public String get_profilr_image_url() {
        return pref_master.getString("profilr_image_url", "");
    }

    public void set_user_email(String user_email) {
        open_editor();
        editor_pref_master.putString("user_email", user_email);
        editor_pref_master.commit();
    }

    public String get_user_email() {
        return pref_master.getString("user_email", "");
    }

    public void set_user_id(String user_id) {
        open_editor();
        editor_pref_master.putString("user_id", user_id);
        editor_pref_master.commit();
    }

    public String get_user_id() {
        return pref_master.getString("user_id", "");
    }

    /**
     * putBoolean takes a primitive, so passing a null Boolean throws NullPointerException when it
     * is unboxed.
     */
    public void setIsrated(Boolean israted) {
        open_editor();
        editor_pref_master.putBoolean("israted", israted);
        editor_pref_master.commit();
    }

    /**
     * Returns a boxed Boolean, which callers may unbox directly because the default false means it
     * is never null.
     */
    public Boolean getIsrated() {
        return pref_master.getBoolean("israted", false);
    }

    public void setAds(Boolean ads) {
        open_editor();
        editor_pref_master.putBoolean("ads", ads);
        editor_pref_master.commit();
    }

    public Boolean getAds() {
        return pref_master.getBoolean("ads", false);
    }

    /**
     * The milestone keys follow the form family plus number, such as "visited10". Each setter and
     * getter pair must use the same string.
     */
    public void setVisited10(Boolean isvisited10) {
        open_editor();
        editor_pref_master.putBoolean("visited10", isvisited10);
        editor_pref_master.commit();
    }

    public Boolean isVisited10() {
        return pref_master.getBoolean("visited10", false);
    }

    public void setVisited25(Boolean isvisited25) {
        open_editor();
        editor_pref_master.putBoolean("visited25", isvisited25);
        editor_pref_master.commit();
    }

    public Boolean isVisited25() {
        return pref_master.getBoolean("visited25", false);
    }

    public void setVisited50(Boolean isvisited50) {
        open_editor();
        editor_pref_master.putBoolean("visited50", isvisited50);
        editor_pref_master.commit();
    }

    public Boolean isVisited50() {
        return pref_master.getBoolean("visited50", false);
    }

    public void setVisited100(Boolean isvisited100) {
        open_editor();
        editor_pref_master.putBoolean("visited100", isvisited100);
        editor_pref_master.commit();
    }

    public Boolean isVisited100() {
        return pref_master.getBoolean("visited100", false);
    }

    /**
     * The "visitor" flags are separate keys from the "visited" flags above, so setting one family
     * leaves the other unchanged.
     */
    public void setVisitor10(Boolean isvisitor10) {
        open_editor();
        editor_pref_master.putBoolean("visitor10", isvisitor10);
        editor_pref_master.commit();
    }

    public Boolean isVisitor10() {
        return pref_master.getBoolean("visitor10", false);
    }

    public void setVisitor25(Boolean isvisitor) {
        open_editor();
        editor_pref_master.putBoolean("visitor25", isvisitor);
        editor_pref_master.commit();
    }

    public Boolean isVisitor25() {
        return pref_master.getBoolean("visitor25", false);
    }

    public void setVisitor50(Boolean isvisitor) {
        open_editor();
        editor_pref_master.putBoolean("visitor50", isvisitor);
        editor_pref_master.commit();
    }

    public Boolean isVisitor50() {
        return pref_master.getBoolean("visitor50", false);
    }

    public void setVisitor100(Boolean isvisitor) {
        open_editor();
        editor_pref_master.putBoolean("visitor100", isvisitor);
        editor_pref_master.commit();
    }

    public Boolean isVisitor100() {
        return pref_master.getBoolean("visitor100", false);
    }

    /**
     * The "admire" family uses the same 10, 25, 50 and 100 steps, each stored under its own key.
     */
    public void setAdmire10(Boolean isadmire10) {
        open_editor();
        editor_pref_master.putBoolean("admire10", isadmire10);
        editor_pref_master.commit();
    }

    public Boolean isAdmire10() {
        return pref_master.getBoolean("admire10", false);
    }

    public void setAdmire25(Boolean isadmire) {
        open_editor();
        editor_pref_master.putBoolean("admire25", isadmire);
        editor_pref_master.commit();
    }

    public Boolean isAdmire25() {
        return pref_master.getBoolean("admire25", false);
    }

    public void setAdmire50(Boolean isadmire) {
        open_editor();
        editor_pref_master.putBoolean("admire50", isadmire);
        editor_pref_master.commit();
    }

    public Boolean isAdmire50() {
        return pref_master.getBoolean("admire50", false);
    }

    public void setAdmire100(Boolean isadmire) {
        open_editor();
        editor_pref_master.putBoolean("admire100", isadmire);
        editor_pref_master.commit();
    }

    public Boolean isAdmire100() {
        return pref_master.getBoolean("admire100", false);
    }


    /**
     * Stored under "isfbshare" and read back with false as the default until it is first set.
     */
    public void setisFBShare(Boolean isfbshare) {
        open_editor();
        editor_pref_master.putBoolean("isfbshare", isfbshare);
        editor_pref_master.commit();
    }

    public Boolean getisFBShare() {
        return pref_master.getBoolean("isfbshare", false);
    }
}
