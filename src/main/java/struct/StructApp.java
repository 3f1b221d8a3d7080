/*
 * Public-field holder for app settings such as versions, update values, discount and news; ints
 * start at 0, strings null.
 */
package struct;

public class StructApp {

    public int id;
    public int VersionCode;
    public String VersionName;
    public int UpdateVC;
    public int UpdateApp;
    public String VOR;
    public int DatabaseVer;
    public int campaign;
    public int StoreActive;
    public String discountCode;
    public int DiscountActive;
    public String discountPercent;
    public int BigNews;
    public String BigNewsNote;
}
