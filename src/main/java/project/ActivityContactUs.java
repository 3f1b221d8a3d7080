/*
 * Contact form that checks the user's input and sends it, with device details, to a web service.
 * Pressing send first hides both status views. getContactUs then checks each field, copies it into
 * the string fields and sets Error and ErrorText. sendContactUs runs only when Error stays false,
 * and its listener posts a success or failure message through G.HANDLER. Focus listeners highlight
 * the icon of the field being edited, and onClick starts dial, email or browser intents depending
 * on the view id.
 */
package project;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import ir.fenmetra.ghasedak.ActivityEnhanced;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;

import java.util.ArrayList;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleInfo;
import calendar.ModuleSHCalendar;
import modules.ModuleWebService;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ActivityContactUs extends ActivityEnhanced
{
    private Button btnSend;
    private EditText edtName, edtEmail, edtNote, edtMobile, edtTitle;
    private TextView txtError, txtSend;
    private TextView txtIconName, txtIconNote, txtIconEmail, txtIconMobile, txtIconTitle;
    /**
     * getContactUs fills these and sendContactUs reads them, so they must be filled before each
     * send. Error and ErrorText hold the result of the last check.
     */
    private String Name, Title, Note, Email, Mobile, ErrorText;
    /**
     * Filled by sendContactUs. If a lookup throws, the remaining fields keep their previous value,
     * which is null on the first send.
     */
    private String AppVersion, MobileInfo, AndroidVersion, Date;
    private boolean Error;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());
        definePageComponents();
        defaultPageCondition();
        Toolbar toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        TextView title = findViewById(R.id.txtToolbarTitle);
        title.setText(G.context.getResources().getString(R.string.Persian_ContactUs));
        ImageView imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Hides old error and send messages before the new check, so only the result of
                // this attempt is shown.
                defaultPageCondition();
                getContactUs();
                // Error is set by the getContactUs call just above, so these two calls must stay
                // in this order.
                if (!Error)
                {
                    sendContactUs();
                }
            }
        });
        // The five focus listeners follow one pattern: the field's icon takes the selected color
        // on focus and goes back when focus leaves.
        edtName.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    txtIconName.setTextColor(G.context.getResources().getColor(R.color.Icon_Selected));
                } else
                {
                    txtIconName.setTextColor(G.context.getResources().getColor(R.color.Icon_NotSelected));
                }
            }
        });
        edtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    txtIconEmail.setTextColor(G.context.getResources().getColor(R.color.Icon_Selected));
                } else
                {
                    txtIconEmail.setTextColor(G.context.getResources().getColor(R.color.Icon_NotSelected));
                }
            }
        });
        edtTitle.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    txtIconTitle.setTextColor(G.context.getResources().getColor(R.color.Icon_Selected));
                } else
                {
                    txtIconTitle.setTextColor(G.context.getResources().getColor(R.color.Icon_NotSelected));
                }
            }
        });
        edtNote.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    txtIconNote.setTextColor(G.context.getResources().getColor(R.color.Icon_Selected));
                } else
                {
                    txtIconNote.setTextColor(G.context.getResources().getColor(R.color.Icon_NotSelected));
                }
            }
        });
        edtMobile.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    txtIconMobile.setTextColor(G.context.getResources().getColor(R.color.Icon_Selected));
                } else
                {
                    txtIconMobile.setTextColor(G.context.getResources().getColor(R.color.Icon_NotSelected));
                }
            }
        });
    }
    
    private void getContactUs()
    {
        // Reset so each check starts clean, because these fields live across presses.
        Error = false;
        ErrorText = "";
        try
        {
            Name = "" + edtName.getText().toString();
            if (!Name.equals(""))
            {
                // Only a missing hint matters here: it throws and reports the name as invalid
                Name.equals(edtName.getHint().toString());
            }
        } catch (Exception e)
        {
            ErrorText = newLine(ErrorText) + "نام و نام خانوادگی را وارد نمایید.";
            Error = true;
        }
        try
        {
            Email = "" + edtEmail.getText().toString();
            // Email is optional. An empty value, or one equal to the hint, passes, and anything
            // else must contain "@". If the hint is missing, the call throws and the catch reports
            // the same error.
            if (!Email.equals("") && !Email.equals(edtEmail.getHint().toString()) && !Email.contains("@"))
            {
                ErrorText = newLine(ErrorText) + "پست الکترونیکی مناسب وارد نمایید.";
                Error = true;
            }
        } catch (Exception e)
        {
            ErrorText = newLine(ErrorText) + "پست الکترونیکی مناسب وارد نمایید.";
            Error = true;
        }
        try
        {
            Title = "" + edtTitle.getText().toString();
            // Title is optional and never fails. A value longer than one character gets a label
            // prefix, while a one-character title is sent unchanged.
            if (Title.length() > 1)
            {
                Title = "عنوان : " + Title;
            }
        } catch (Exception e)
        {
            ErrorText = newLine(ErrorText) + "عنوان مناسب وارد نمایید.";
            Error = true;
        }
        try
        {
            Note = "" + edtNote.getText().toString();
            // The note is required. Empty text, or text equal to the hint, is rejected.
            if (Note.equals("") || Note.equals(edtNote.getHint().toString()))
            {
                ErrorText = newLine(ErrorText) + "متن پیام را وارد نمایید.";
                Error = true;
            }
        } catch (Exception e)
        {
            ErrorText = newLine(ErrorText) + "متن پیام را وارد نمایید.";
            Error = true;
        }
        try
        {
            Mobile = "" + edtMobile.getText().toString();
            // Digits are converted before the position checks, so they compare against ASCII '0'
            // and '9'.
            Mobile = Commands.convertToEnglishDigits(Mobile);
            // "09123456789" (11 characters, starting with 09) is kept. "9123456789" (10
            // characters, starting with 9) becomes "09123456789". "0912" fails the length test,
            // and empty or one-character input makes charAt throw, so both report the mobile
            // error.
            if (Mobile.charAt(0) == "0".charAt(0) && Mobile.charAt(1) == "9".charAt(0) && Mobile.length() == 11)
            {
                // already in the 09xxxxxxxxx form
            } else if (Mobile.charAt(0) == "9".charAt(0) && Mobile.length() == 10)
            {
                Mobile = "0" + Mobile;
            } else
            {
                ErrorText = newLine(ErrorText) + "شماره موبایل مناسب وارد نمایید.";
                Error = true;
            }
        } catch (Exception e)
        {
            ErrorText = newLine(ErrorText) + "شماره موبایل مناسب وارد نمایید.";
            Error = true;
        }
        // Every failed field adds its own line, so the user sees all problems together rather than
        // only the first.
        if (Error)
        {
            txtError.setText(ErrorText);
            txtError.setVisibility(View.VISIBLE);
        } else
        {
            txtError.setVisibility(View.GONE);
        }
    }
    
    /**
     * Puts a line break before the next message only when text already exists. For example, ""
     * stays "", and "A" becomes "A\n".
     */
    private String newLine(String string)
    {
        if (!string.equals(""))
        {
            string = string + "\n";
        }
        return string;
    }
    
    /**
     * Picks the intent by the id of the clicked view. Only the two browser branches catch
     * exceptions from startActivity, and they print the stack trace.
     */
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.layoutTel:
                Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "02100000000"));
                startActivity(dial);
                break;
            case R.id.layoutEmail:
                // ACTION_SENDTO with a mailto URI offers only email handlers, and the chooser lets
                // the user pick one.
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@company.example", null));
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@company.example"});
                startActivity(Intent.createChooser(email, "Send Email..."));
                break;
            case R.id.layoutWebsite:
                try
                {
                    Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example/sms-panel/"));
                    startActivity(browser);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case R.id.btnWebsiteHelp:
                try
                {
                    Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example/app/help"));
                    startActivity(browser);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
        }
    }
    
    private void definePageComponents()
    {
        txtError = findViewById(R.id.txtError);
        txtSend = findViewById(R.id.txtSend);
        txtIconName = findViewById(R.id.txtIconName);
        txtIconNote = findViewById(R.id.txtIconNote);
        txtIconEmail = findViewById(R.id.txtIconEmail);
        txtIconTitle = findViewById(R.id.txtIconTitle);
        txtIconMobile = findViewById(R.id.txtIconMobile);
        btnSend = findViewById(R.id.btnSend);
        edtName = findViewById(R.id.edtName);
        edtEmail = findViewById(R.id.edtEmail);
        edtNote = findViewById(R.id.edtNote);
        edtTitle = findViewById(R.id.edtTitle);
        edtMobile = findViewById(R.id.edtMobile);
    }
    
    private void defaultPageCondition()
    {
        txtError.setVisibility(View.GONE);
        txtSend.setVisibility(View.GONE);
    }
    
    
    private void sendContactUs()
    {
        try
        {
            AppVersion = ModuleInfo.getVersionName();
            MobileInfo = ModuleInfo.getDeviceName();
            AndroidVersion = ModuleInfo.getAndroidVersion();
            // Date and time of sending, taken from ModuleSHCalendar with the given format
            // arguments.
            Date = new ModuleSHCalendar().getSolarDateFromMiliseconds(System.currentTimeMillis(), "DateFullFormat", "Time");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Every callback below changes views only through G.HANDLER.post.
        ModuleWebService webService = new ModuleWebService();
        ModuleWebService.Listener Listener = new ModuleWebService.Listener()
        {
            @Override
            public void onDataReceive(String result)
            {
                // A null result is ignored, so no send status appears.
                if (result != null)
                {
                    try
                    {
                        JSONObject mJSONObject = new JSONObject(result);
                        // Only Status 1 counts as success and clears all five fields. Any other
                        // value, or a missing or non-numeric Status, shows the failure text
                        // instead.
                        int status = Integer.parseInt(mJSONObject.getString("Status"));
                        if (status == 1)
                        {
                            G.HANDLER.post(new Runnable()
                            {
                                public void run()
                                {
                                    txtSend.setText("پیام شما با موفقیت ارسال شد.");
                                    txtSend.setTextColor(Color.parseColor("#19BC01"));
                                    txtSend.setVisibility(View.VISIBLE);
                                    edtName.setText("");
                                    edtTitle.setText("");
                                    edtNote.setText("");
                                    edtMobile.setText("");
                                    edtEmail.setText("");
                                }
                            });
                            
                        } else
                        {
                            G.HANDLER.post(new Runnable()
                            {
                                public void run()
                                {
                                    txtSend.setText("پیام ارسال نشد. دوباره تلاش نمایید.");
                                    txtSend.setTextColor(Color.parseColor("#FF0000"));
                                    txtSend.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    } catch (Exception e)
                    {
                        G.HANDLER.post(new Runnable()
                        {
                            public void run()
                            {
                                txtSend.setText("پیام ارسال نشد. دوباره تلاش نمایید.");
                                txtSend.setTextColor(Color.parseColor("#FF0000"));
                                txtSend.setVisibility(View.VISIBLE);
                            }
                        });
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
                // A failed request shows the same failure text as a rejected reply, so the user
                // sees one retry message either way.
                G.HANDLER.post(new Runnable()
                {
                    public void run()
                    {
                        txtSend.setText("پیام ارسال نشد. دوباره تلاش نمایید.");
                        txtSend.setTextColor(Color.parseColor("#FF0000"));
                        txtSend.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        // The "" + concatenation turns any null field into the text "null", so no argument is ever
        // null. The seen field is always sent as "0".
        ArrayList<NameValuePair> InputArguments = new ArrayList<>();
        InputArguments.add(new BasicNameValuePair("name", "" + Name));
        InputArguments.add(new BasicNameValuePair("title", "" + Title));
        InputArguments.add(new BasicNameValuePair("note", "" + Note));
        InputArguments.add(new BasicNameValuePair("email", "" + Email));
        InputArguments.add(new BasicNameValuePair("mobile", "" + Mobile));
        InputArguments.add(new BasicNameValuePair("app_version", "" + AppVersion));
        InputArguments.add(new BasicNameValuePair("os_version", "" + AndroidVersion));
        InputArguments.add(new BasicNameValuePair("date", "" + Date));
        InputArguments.add(new BasicNameValuePair("seen", "0"));
        // Starts the request with 10-second connection and socket timeouts. The listener above
        // handles the reply.
        webService.url("https://api.company.example/service-app-v2.php?action=insertContactUs").inputArguments(InputArguments).listener(Listener).connectionTimeout(10000).socketTimeout(10000).read();
    }
    
}
