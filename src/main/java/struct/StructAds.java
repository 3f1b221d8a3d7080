package struct;

/**
 * One ad from the app data. image is a file name: ActivityForm reads it from G.DIR_APP_IMAGE and
 * ActivityRoot appends it to the media host. place "Top" puts the ad in the home slider and at the
 * top of its page.
 */
public class StructAds {

    public int id;
    public String image;
    public String link;
    public String page;
    public String code;
    public String place;
}
