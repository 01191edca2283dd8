/*
 * Holds global static values: server URLs built by appending paths to SERVER, the page size for
 * loading records, and the WhatsApp contact list that MaterialUtils.getNumber replaces.
 */
package co.evlazo.views.profile.whatsapp.apputils;

import java.util.ArrayList;

public class MaterialConstants {
    public static boolean isLoadTips = false;
    public static String SERVER = "http://server.example/Profile_Visitor_for_WhatsApp/";
    public static String IMAGE_URL = SERVER + "tips_images/";
    public static String URL = SERVER + "index.php?do=";
    public static String TIPS_TITLE = URL + "get_tips";
    public static String TIPS_DETAIL = URL + "get_tips_detail";

    /**
     * Page size that MaterialUtils.getFixedRecords adds to the loaded list on each call after the
     * first.
     */
    public static int LOADRECORDS_COUNT = 10;

    public static ArrayList<User> mArrayListWhatsAppContact = new ArrayList<User>();


}
