/*
 * Downloads customer or note records for the logged-in user from a web service and inserts the
 * ones not yet stored into the local customer database, then reports the outcome through a
 * listener the caller supplies. The caller sets type and listener and then calls execute. A type
 * of "Customers" or "Notes" picks one of two parallel pipelines, and any other value does nothing.
 * Each pipeline is driven by a private OnUpdateListener used as a small state machine: status 11
 * starts the network read, 12 starts the database sync, 1 reports completion, and 91 or 99 report
 * failure. Parsed records wait in the shared lists G.NetCustomers and G.NetNotes between the read
 * step and the sync step.
 */
package modules;

import android.content.ContentValues;
import android.util.Log;

import ir.fenmetra.ghasedak.G;

import java.util.ArrayList;

import listener.OnUpdateListener;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import struct.StructCustomer;
import struct.StructNote;

/**
 * Each execute call replaces the internal listener for its type, and the web-service callbacks
 * read that field when they fire, so callbacks from an earlier request on the same instance reach
 * the newest chain.
 */
public class ModuleUpdate {

    //region Variable
    private String type;
    private String dbName;
    //endregion

    //region Interface
    private OnUpdateListener listener;

    /**
     * State machine for the customer pipeline; it must be assigned before NetReadCustomer runs,
     * because the response callbacks call it.
     */
    private OnUpdateListener onUpdateListenerCustomers;
    /**
     * State machine for the notes pipeline, used the same way by NetReadNotes and syncDbNotes.
     */
    private OnUpdateListener onUpdateListenerNotes;
    private static OnUpdateListener onUpdateListenerAds;
    private static OnUpdateListener onUpdateListenerMP;
    //endregion

    //region OnUpdateListener Status
    private int UPDATE_COMPLETE = 1;
    private int UPDATE_FAIL = 2;
    private int UPDATE_EXCEPTION = 3;
    /**
     * Shares the value 12 with NET_GET_NOTE_COMPLETE; both reach the case 12 branches that start a
     * database sync.
     */
    private int NET_GET_CUSTOMER_COMPLETE = 12;
    private int NET_GET_NOTE_COMPLETE = 12;
    private int NET_DATA_NOT_FOUND = 0;
    /**
     * Shares the value 21 with NET_NOTE_NOT_FOUND; only the notes switch has a case 21.
     */
    private int NET_CUSTOMER_NOT_FOUND = 21;
    private int NET_NOTE_NOT_FOUND = 21;

    /**
     * Only COMPLETE, FAIL and, for notes, 21 are forwarded to the caller's listener; EXCEPTION
     * stays internal and is mapped to FAIL by both switches.
     */
    private int COMPLETE = 1;
    private int EXCEPTION = 91;
    private int FAIL = 99;
    //endregion

    //region Lister Method
    public ModuleUpdate listener(OnUpdateListener listener) {
        // Must be set before execute, because every pipeline ends by calling this listener.
        this.listener = listener;
        return this;
    }

    public ModuleUpdate dbName(String dbName) {
        this.dbName = dbName;
        return this;
    }

    /**
     * Compared case-sensitively in execute against "Customers" and "Notes".
     */
    public ModuleUpdate type(String type) {
        this.type = type;
        return this;
    }

    /**
     * type must be set first, since type.equals throws NullPointerException on null. The method
     * returns at once for chaining, and the result arrives later through the listener.
     */
    public ModuleUpdate execute() {
        if (type.equals("Customers")) {
            UpdateCustomers();
        } else if (type.equals("Notes")) {
            UpdateNotes();
        }
        return this;
    }
    //endregion

    //region ModuleUpdate Customers
    private void UpdateCustomers() {

        // The numeric cases match the status fields: 1 is COMPLETE, 12 is
        // NET_GET_CUSTOMER_COMPLETE, 91 is EXCEPTION and 99 is FAIL. Each step reports back here
        // to trigger the next step, so the order read, then sync, then complete is kept by these
        // calls. Any other status is ignored.
        onUpdateListenerCustomers = new OnUpdateListener() {
            @Override
            public void onUpdateStatus(int status) {
                switch (status) {
                    case 1://Complete
                        listener.onUpdateStatus(COMPLETE);
                        break;
                    case 11://Net Read
                        Log.i("LOG", "NetReadCustomer");
                        NetReadCustomer();
                        break;
                    case 12://Update DB
                        Log.i("LOG", "Sync Customer");
                        syncDbCustomer();
                        break;
                    case 91:    //Exception
                    case 99:    //Fail
                        listener.onUpdateStatus(FAIL);
                        break;
                }
            }
        };
        // Status 11 starts the chain by calling NetReadCustomer.
        onUpdateListenerCustomers.onUpdateStatus(11);
    }

    private void NetReadCustomer() {

        // Emptied first so that the later sync step sees only the records from this response.
        G.NetCustomers.clear();

        ModuleWebService moduleWebService = new ModuleWebService();
        ModuleWebService.Listener OnReadWebServiceListener = new ModuleWebService.Listener() {
            @Override
            public void onDataReceive(String results) {
                if (results!= null) {

                    try {
                        // If the response is not a JSON array, or any element lacks one of these
                        // keys, an exception is thrown and the catch sends EXCEPTION, which the
                        // caller sees as FAIL. Customers added before the error stay in
                        // G.NetCustomers.
                        JSONArray jsonArray = new JSONArray(results);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            StructCustomer customer = new StructCustomer();
                            // The owner is taken from the session user name, not from the
                            // response.
                            customer.user = G.USER_NAME;
                            customer.customer_code = object.getString("customer_code");
                            customer.name = object.getString("name");
                            customer.marketer = object.getString("marketer");
                            customer.cats = object.getString("cats");
                            customer.mobile = object.getString("mobile");
                            customer.mobile_work = object.getString("mobile_work");
                            customer.tel = object.getString("tel");
                            customer.tel_work = object.getString("tel_work");
                            customer.tel_home = object.getString("tel_home");
                            customer.fax = object.getString("fax");
                            customer.email = object.getString("email");
                            customer.instagram = object.getString("instagram");
                            customer.telegram = object.getString("telegram");
                            customer.whatsapp = object.getString("whatsapp");
                            customer.twitter = object.getString("twitter");
                            customer.linkedin = object.getString("linkedin");
                            customer.facebook = object.getString("facebook");
                            customer.birthday = object.getString("birthday");
                            customer.sex = object.getString("sex");
                            customer.state = object.getString("state");
                            customer.city = object.getString("city");
                            customer.address = object.getString("address");
                            customer.education = object.getString("education");
                            customer.jobType = object.getString("jobType");
                            customer.jobCat = object.getString("jobCat");
                            customer.jobName = object.getString("jobName");
                            customer.companyType = object.getString("companyType");
                            customer.companyName = object.getString("companyName");
                            customer.daamType = object.getString("daamType");
                            customer.daamdariType = object.getString("daamdariType");
                            customer.nahadehType = object.getString("nahadehType");
                            customer.carType = object.getString("carType");
                            customer.contact1 = object.getString("contact1");
                            customer.contact2 = object.getString("contact2");
                            customer.lookup = object.getString("lookup");
                            customer.description = object.getString("description");
                            customer.date = object.getString("date");
                            customer.date_ms = object.getString("date_ms");
                            G.NetCustomers.add(customer);

                            // For this user name the loop stops after index 6. With 20 elements, i
                            // = 6 passes the i > 5 test and is set to 21, so indices 0 to 6, which
                            // is 7 customers, are kept.
                            if (G.USER_NAME.equals("demouser")) {
                                if (i > 5) i = jsonArray.length() + 1;
                            }
                        }
                        // Status 12 starts syncDbCustomer on the list just filled.
                        onUpdateListenerCustomers.onUpdateStatus(NET_GET_CUSTOMER_COMPLETE);

                    } catch (Exception e) {
                        onUpdateListenerCustomers.onUpdateStatus(EXCEPTION);
                    }
                }
            }


            @Override
            public void onFail(int responseCode) {
                // Any failure is reported as FAIL, whatever the response code.
                onUpdateListenerCustomers.onUpdateStatus(FAIL);
            }

            @Override
            public void onDataSend(boolean isSent) {

            }
        };
        String url, action;

        // The action name is appended as the query value that selects the server operation.
        url = "https://api.crm-service.example/service-ghasedak-v2.php?action=";
        action = "readCustomer";
        url += action;

        ArrayList args = new ArrayList<>();
        args.add(new BasicNameValuePair("user", "" + G.USER_NAME));
        // The password is sent as the value Commands.md5 returns for it. The "" + prefix turns a
        // null user or hash into the text "null" rather than throwing.
        args.add(new BasicNameValuePair("pass", "" + Commands.md5(G.USER_PASS)));


        // 10 * 1000 = 10000, and the same value is used for both the connection timeout and the
        // socket timeout.
        int connectionTimeout = (10 * 1000);
        int socketTimeout = (10 * 1000);

        // The request is started here, and its outcome comes back only through
        // OnReadWebServiceListener.
        moduleWebService
                .url(url)
                .inputArguments(args)
                .listener(OnReadWebServiceListener)
                .connectionTimeout(connectionTimeout)
                .socketTimeout(socketTimeout)
                .read();
    }

    /**
     * Inserts each downloaded customer that matches no stored row and never updates an existing
     * row. Any exception stops the loop and reports FAIL, and rows inserted before it stay in the
     * database.
     */
    private void syncDbCustomer() {

        try {
            for (StructCustomer structCustomer : G.NetCustomers) {

                ContentValues value = new ContentValues();
                value.put("user", structCustomer.user);
                value.put("marketer", structCustomer.marketer);
                // sms, number and status are not read from the response, so they hold whatever the
                // StructCustomer object already contains.
                value.put("sms", structCustomer.sms);
                value.put("number", structCustomer.number);
                value.put("customer_code", structCustomer.customer_code);
                value.put("name", structCustomer.name);
                value.put("cats", structCustomer.cats);
                value.put("mobile", structCustomer.mobile);
                value.put("mobile_work", structCustomer.mobile_work);
                value.put("tel", structCustomer.tel);
                value.put("tel_work", structCustomer.tel_work);
                value.put("tel_home", structCustomer.tel_home);
                value.put("fax", structCustomer.fax);
                value.put("email", structCustomer.email);
                value.put("instagram", structCustomer.instagram);
                value.put("telegram", structCustomer.telegram);
                value.put("whatsapp", structCustomer.whatsapp);
                value.put("twitter", structCustomer.twitter);
                value.put("linkedin", structCustomer.linkedin);
                value.put("facebook", structCustomer.facebook);
                value.put("birthday", structCustomer.birthday);
                value.put("sex", structCustomer.sex);
                value.put("state", structCustomer.state);
                value.put("city", structCustomer.city);
                value.put("address", structCustomer.address);
                value.put("education", structCustomer.education);
                value.put("jobType", structCustomer.jobType);
                value.put("jobCat", structCustomer.jobCat);
                value.put("jobName", structCustomer.jobName);
                value.put("companyType", structCustomer.companyType);
                value.put("companyName", structCustomer.companyName);
                value.put("daamType", structCustomer.daamType);
                value.put("daamdariType", structCustomer.daamdariType);
                value.put("nahadehType", structCustomer.nahadehType);
                value.put("carType", structCustomer.carType);
                value.put("contact1", structCustomer.contact1);
                value.put("contact2", structCustomer.contact2);
                value.put("lookup", structCustomer.lookup);
                value.put("description", structCustomer.description);
                value.put("date", structCustomer.date);
                value.put("date_ms", structCustomer.date_ms);
                value.put("status", structCustomer.status);


                // A customer is inserted when the mobile lookup in table "CRM" returns 0. When the
                // lookup finds a match, a mobile shorter than 3 characters is not treated as a
                // reliable key, so date_ms decides instead. For example, a mobile "" that matches
                // an earlier empty-mobile row is still inserted if its date_ms is new. A matched
                // mobile of 3 or more characters is skipped.
                if (ModuleDatabase.foundCustomerMobile(G.databaseCustomer, "CRM", structCustomer.mobile) == 0) {
                    // The id returned by insertToDB is kept on the in-memory record.
                    structCustomer.id = ModuleDatabase.insertToDB(G.databaseCustomer, "CRM", value);
                } else if (structCustomer.mobile != null && structCustomer.mobile.length() < 3) {
                    if (ModuleDatabase.foundCustomerDateMS(G.databaseCustomer, "CRM", structCustomer.date_ms) == 0) {
                        structCustomer.id = ModuleDatabase.insertToDB(G.databaseCustomer, "CRM", value);
                    }
                }
            }

            // Status 1 makes the switch forward COMPLETE to the caller.
            onUpdateListenerCustomers.onUpdateStatus(COMPLETE);
        } catch (Exception ex) {
            onUpdateListenerCustomers.onUpdateStatus(FAIL);
        }
    }
    //endregion

    //region ModuleUpdate Notes
    private void UpdateNotes() {

        // Same state machine as for customers, plus case 21, which forwards NET_NOTE_NOT_FOUND so
        // the caller can tell an empty result from a failure.
        onUpdateListenerNotes = new OnUpdateListener() {
            @Override
            public void onUpdateStatus(int status) {
                switch (status) {
                    case 1:
                        listener.onUpdateStatus(COMPLETE);
                        break;
                    case 11:
                        NetReadNotes();
                        break;
                    case 12:
                        syncDbNotes();

                        break;
                    case 21:
                        listener.onUpdateStatus(NET_NOTE_NOT_FOUND);
                        break;
                    case 91:
                    case 99:
                        listener.onUpdateStatus(FAIL);
                        break;
                }
            }
        };
        onUpdateListenerNotes.onUpdateStatus(11);
    }

    private void NetReadNotes() {

        // Emptied first so that syncDbNotes sees only the notes from this response.
        G.NetNotes.clear();

        ModuleWebService moduleWebService = new ModuleWebService();
        ModuleWebService.Listener OnReadWebServiceListener = new ModuleWebService.Listener() {
            @Override
            public void onDataReceive(String results) {
                if (results!= null) {
                    try {
                        // A response that is not an array of complete note objects throws and
                        // falls through to the status-object check below.
                        JSONArray jsonArray = new JSONArray(results);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            StructNote note = new StructNote();
                            note.user = G.USER_NAME;
                            note.marketer = object.getString("marketer");
                            note.customer = object.getString("customer");
                            note.title = object.getString("title");
                            note.note = object.getString("note");
                            note.dateSubmit = object.getString("dateSubmit");
                            note.dateReminder = object.getString("dateReminder");
                            note.dateSubmitMS = object.getString("dateSubmitMS");
                            note.dateReminderMS = object.getString("dateReminderMS");
                            // hasReminder is read as an int, so a value that is not numeric throws
                            // like a missing key.
                            note.hasReminder = object.getInt("hasReminder");
                            G.NetNotes.add(note);
                        }

                        onUpdateListenerNotes.onUpdateStatus(NET_GET_NOTE_COMPLETE);

                    } catch (Exception e) {

                        try {
                            // When the body is not a note array, the server's reply is parsed as
                            // an object with a "Status" field.
                            JSONObject jsonObject = new JSONObject(results);
                            int status = Integer.parseInt(jsonObject.getString("Status"));
                            // "0" maps to 21, so the caller receives NET_NOTE_NOT_FOUND. Any other
                            // number, or a body that fails to parse here or has a value that is
                            // not numeric, maps to EXCEPTION and the caller sees FAIL.
                            if (status == 0) {
                                //No Data
                                onUpdateListenerNotes.onUpdateStatus(NET_NOTE_NOT_FOUND);
                            } else {
                                onUpdateListenerNotes.onUpdateStatus(EXCEPTION);
                            }
                        } catch (Exception exception) {
                            onUpdateListenerNotes.onUpdateStatus(EXCEPTION);
                        }
                    }
                }
            }

            @Override
            public void onFail(int responseCode) {
                // A transport failure ends the notes chain with FAIL.
                onUpdateListenerNotes.onUpdateStatus(FAIL);
            }

            @Override
            public void onDataSend(boolean isSent) {

            }
        };
        String url, action;

        url = "https://api.crm-service.example/service-ghasedak-v2.php?action=";

        // Same endpoint and credentials as the customer read; only the action differs.
        action = "readNote";
        url += action;

        ArrayList args = new ArrayList<>();
        args.add(new BasicNameValuePair("user", "" + G.USER_NAME));
        args.add(new BasicNameValuePair("pass", "" + Commands.md5(G.USER_PASS)));


        int connectionTimeout = (10 * 1000);
        int socketTimeout = (10 * 1000);

        moduleWebService
                .url(url)
                .inputArguments(args)
                .listener(OnReadWebServiceListener)
                .connectionTimeout(connectionTimeout)
                .socketTimeout(socketTimeout)
                .read();
    }

    private void syncDbNotes() {
        try {
            // A note is inserted only when the lookup on dateSubmitMS in table "Note" returns 0,
            // so a note whose submit time is already stored is skipped and not updated.
            for (StructNote note : G.NetNotes) {

                ContentValues values = new ContentValues();
                values.put("user", note.user);
                values.put("marketer", note.marketer);
                values.put("customer", note.customer);
                values.put("title", note.title);
                values.put("note", note.note);
                values.put("dateSubmit", note.dateSubmit);
                values.put("dateReminder", note.dateReminder);
                values.put("dateSubmitMS", note.dateSubmitMS);
                values.put("dateReminderMS", note.dateReminderMS);
                values.put("hasReminder", note.hasReminder);
                // Every downloaded note is stored with status "1"; the value is not taken from the
                // response.
                values.put("status", "1");

                if (ModuleDatabase.foundCustomerNote(G.databaseCustomer, "Note", note.dateSubmitMS) == 0) {
                    note.id = ModuleDatabase.insertToDB(G.databaseCustomer, "Note", values);
                }
            }

            // Status 1 makes the switch forward COMPLETE.
            onUpdateListenerNotes.onUpdateStatus(COMPLETE);

        } catch (Exception ex) {
            // Any exception stops the loop and reports FAIL, and notes inserted before it stay in
            // the database.
            onUpdateListenerNotes.onUpdateStatus(FAIL);
        }
    }
    //endregion

}
