/*
 * Public-field record of one customer, holding codes, phone and social contacts, personal, job and
 * company details, notes and a submission date. Every string from customer_code through date_ms
 * except cats starts empty, so those can be read or concatenated without null checks until
 * something assigns null; number, user, marketer, sms and cats start as null, and id, row and
 * status at 0.
 */
package struct;

public class StructCustomer {
    public int id;
    public int row;
    public int status;
    public String number;
    public String user;
    public String marketer;
    public String sms;
    public String customer_code = "";
    public String name = "";
    public String mobile = "";
    public String mobile_work = "";
    public String tel = "";
    public String tel_work = "";
    public String tel_home = "";
    public String fax = "";
    public String email = "";
    public String instagram = "";
    public String telegram = "";
    public String whatsapp = "";
    public String twitter = "";
    public String linkedin = "";
    public String facebook = "";
    public String birthday = "";
    public String sex = "";
    public String state = "";
    public String city = "";
    public String address = "";
    public String education = "";
    public String jobType = "";
    public String jobCat = "";
    public String jobName = "";
    public String companyName = "";
    public String companyType = "";
    public String daamType = "";
    public String daamdariType = "";
    public String nahadehType = "";
    public String carType = "";
    public String contact1 = "";
    public String contact2 = "";
    public String lookup = "";
    public String description = "";
    public String cats;
    public String date = "";
    public String date_ms = "";
}
