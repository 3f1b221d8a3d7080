/*
 * Fields as in StructNote, except customer and customer_name are replaced by customerName and
 * customerMobile; ints start at 0 and strings at null.
 */
package struct;

public class StructToday {
    public int id;
    public String user;
    public String marketer;
    public String customer_id;
    public String customerName;
    public String customerMobile;
    public String title;
    public String note;
    public String dateSubmit;
    public String dateSubmitMS;
    public String dateReminder;
    public String dateReminderMS;
    public int status;
    public int hasReminder;
    public int done;
}
