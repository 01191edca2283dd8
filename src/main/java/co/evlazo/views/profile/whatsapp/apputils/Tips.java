package co.evlazo.views.profile.whatsapp.apputils;

import java.io.Serializable;

/**
 * One tip title as the tips list shows it. Both fields start as an empty string.
 */
public class Tips implements Serializable {

    String id = "";
    String tip_title = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTip_title() {
        return tip_title;
    }

    public void setTip_title(String tip_title) {
        this.tip_title = tip_title;
    }
}
