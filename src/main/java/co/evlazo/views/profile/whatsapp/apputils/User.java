package co.evlazo.views.profile.whatsapp.apputils;

import java.io.Serializable;
import java.util.Comparator;

/**
 * One contact as the lists show it. Fields start as null, so a contact without a picture keeps a
 * null profile. Two users are the same contact when their numbers are equal; index and time do
 * not count.
 */
public class User implements Serializable {

    String name;
    String number;
    String profile;
    String time;
    int index;

    public User() {
    }

    public User(String name, String number, String profile, String time) {
        this.name = name;
        this.number = number;
        this.profile = profile;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * A copy with the same fields, so the page lists never share an object with the full list.
     */
    public User getUserFromArray() {
        User mUser = new User(name, number, profile, time);
        mUser.setIndex(index);
        return mUser;
    }

    /**
     * Orders users by name, ignoring case.
     */
    public static Comparator<User> NameComparator = new Comparator<User>() {
        @Override
        public int compare(User user1, User user2) {
            return user1.getName().compareToIgnoreCase(user2.getName());
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof User)) {
            return false;
        }
        String otherNumber = ((User) o).number;
        return number == null ? otherNumber == null : number.equals(otherNumber);
    }

    @Override
    public int hashCode() {
        return number == null ? 0 : number.hashCode();
    }
}
