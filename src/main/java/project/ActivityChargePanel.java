/*
 * Shows the user's account credit. Each time the screen resumes, NetGetCharge asks a web service
 * for the balance on a new background thread, sending the user name and password held in G. It
 * turns the JSON reply into a small status code and hands that code to resultGetCharge.
 * resultGetCharge posts the matching text to G.HANDLER, and the text is written into a disabled
 * edit field. The worker thread writes the shared charge field before it posts status 1, and the
 * posted runnable reads it. The two buttons open a website and reset a stored submit counter.
 */
package project;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import ir.fenmetra.ghasedak.ActivityEnhanced;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.Preferences;
import ir.fenmetra.ghasedak.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleWebService;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ActivityChargePanel extends ActivityEnhanced
{
    
    /**
     * Used only as output for the balance and status text; defaultPageCondition disables it so the
     * user cannot type into it.
     */
    private EditText edtCharge;
    private Button btnCharge;
    private Button btnConter0;
    private TextView txtIconCredit;
    private TextView txtCounter;
    private TextView txtErrorPanel;
    /**
     * Formatted balance. It is written by the web-service callback just before resultGetCharge(1)
     * and read when that posted runnable runs.
     */
    private String charge;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_panel);
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());
        // Must run before defaultPageCondition and the listener setup below, because both use the
        // view fields filled here.
        definePageComponents();
        defaultPageCondition();
        Toolbar toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        TextView title = findViewById(R.id.txtToolbarTitle);
        title.setText(G.context.getResources().getString(R.string.ActivityChargePanel));
        ImageView imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
            }
        });
        btnCharge.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                try
                {
                    // A network status below 2 counts as offline, so the toast replaces the
                    // browser launch. Any exception from starting the activity is caught here.
                    if (Commands.readNetworkStatus() < 2)
                    {
                        Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
                    } else
                    {
                        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://sms.company.example/"));
                        startActivity(browser);
                    }
                } catch (Exception e)
                {
                }
            }
        });
        btnConter0.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Zeroes the stored counter and updates the label at once, so the screen does not
                // have to be reloaded.
                Preferences.setNumberOfUserSubmit(0);
                txtCounter.setText("0");
            }
        });
    }
    
    private void definePageComponents()
    {
        edtCharge = findViewById(R.id.edtCharge);
        btnCharge = findViewById(R.id.btnCharge);
        btnConter0 = findViewById(R.id.btnConter0);
        txtIconCredit = findViewById(R.id.txtIconCredit);
        txtCounter = findViewById(R.id.txtCounter);
        txtErrorPanel = findViewById(R.id.txtErrorPanel);
    }
    
    private void defaultPageCondition()
    {
        txtErrorPanel.setVisibility(View.GONE);
        edtCharge.setEnabled(false);
        txtIconCredit.setTextColor(G.context.getResources().getColor(R.color.Icon_Selected));
        // Shows the counter held in G, converted to text by concatenation.
        txtCounter.setText(G.numberOfUserSubmit + "");
    }
    
    /**
     * Shows a placeholder in edtCharge, then runs the request on a new thread. If the callback
     * gets a null result it does nothing, so the placeholder text stays.
     */
    private void NetGetCharge()
    {
        if (Commands.readNetworkStatus() < 2)
        {
            Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
        } else
        {
            edtCharge.setText(" در حال دریافت اطلاعات . . . ");
            Thread thread = new Thread(new Runnable()
            {
                public void run()
                {
                    ModuleWebService webService = new ModuleWebService();
                    ModuleWebService.Listener webServiceListener = new ModuleWebService.Listener()
                    {
                        @Override
                        public void onDataReceive(String result)
                        {
                            if (result != null)
                            {
                                try
                                {
                                    Log.i("LOG", "NetGetCharge Data = " + result);
                                    JSONObject JsonObject = new JSONObject(result);
                                    // Both fields are parsed before any branch is taken. A missing
                                    // or non-numeric msg or resCode throws and ends in
                                    // resultGetCharge(0).
                                    int msg = Integer.parseInt(JsonObject.getString("msg"));
                                    int resCode = Integer.parseInt(JsonObject.getString("resCode"));
                                    // resCode 962 becomes status 2, and resCode 2 or 998 becomes
                                    // status 3. Any other resCode passes msg through as the
                                    // status, and only msg 1 means resData holds a balance.
                                    if (resCode == 962)
                                    {
                                        resultGetCharge(2);
                                    } else if (resCode == 2 || resCode == 998)
                                    {
                                        resultGetCharge(3);
                                    } else
                                    {
                                        if (msg == 1)
                                        {
                                            charge = JsonObject.getString("resData");
                                            // Drops the fraction and adds grouping, so "12345.67"
                                            // becomes "12345" and then "12,345". A value outside
                                            // the int range makes parseInt throw, which leads to
                                            // status 0.
                                            if (charge.contains("."))
                                            {
                                                charge = charge.substring(0, charge.indexOf("."));
                                            }
                                            DecimalFormat myFormatter = new DecimalFormat("#,###");
                                            charge = myFormatter.format(Integer.parseInt(charge));
                                        }
                                        // A msg other than 1, 2 or 3 lands in the default branch
                                        // of resultGetCharge.
                                        resultGetCharge(msg);
                                    }
                                } catch (Exception e)
                                {
                                    resultGetCharge(0);
                                }
                            }
                        }
                        
                        @Override
                        public void onDataSend(boolean successful)
                        {
                        }
                        
                        @Override
                        public void onFail(int responseCode)
                        {
                            resultGetCharge(0);
                        }
                    };
                    ArrayList<NameValuePair> InputArguments = new ArrayList<>();
                    InputArguments.add(new BasicNameValuePair("username", G.USER_NAME));
                    InputArguments.add(new BasicNameValuePair("password", G.USER_PASS));
                    // The request runs on this worker thread, with 10-second connection and socket
                    // timeouts.
                    webService.url("https://api.company.example/GetCredit/").inputArguments(InputArguments).listener(webServiceListener).connectionTimeout(10000).socketTimeout(10000).read();
                }
            });
            thread.start();
        }
    }
    
    /**
     * Views are touched only inside the runnable posted to G.HANDLER. Status 1 shows charge, 2
     * also reveals the error panel, 3 has its own message, and every other value, including 0,
     * gets the retry message.
     */
    private void resultGetCharge(final int status)
    {
        G.HANDLER.post(new Runnable()
        {
            public void run()
            {
                switch (status)
                {
                    case 1:
                        edtCharge.setText(charge + " ریال ");
                        break;
                    case 2:
                        txtErrorPanel.setVisibility(View.VISIBLE);
                        edtCharge.setText("اطلاعات دریافت نشد");
                        break;
                    case 3:
                        edtCharge.setText("حساب کاربری فعال نمی باشد");
                        break;
                    default:
                        edtCharge.setText("اطلاعات دریافت نشد، بعدا تلاش فرمایید");
                        break;
                }
            }
        });
    }
    
    @Override
    protected void onResume()
    {
        // Because the fetch runs here rather than in onCreate, the balance is fetched again each
        // time the screen returns to the foreground, as well as when it is first shown.
        NetGetCharge();
        super.onResume();
    }
}
