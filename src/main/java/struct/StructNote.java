/*
 * Public-field record of a customer note: ids, title, text, submit and reminder dates in plain and
 * MS forms, and status ints.
 */
package struct;

public class StructNote {

    public int id;
    public String user;
    public String marketer;
    public String customer;
    public String customer_id;
    public String customer_name;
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
