/*
 * Shows the profile of the customer held in G.selectedCustomer inside a fragment: onCreateView
 * inflates the layout, definePageComponents binds and styles its views, defaultPageCondition wires
 * the social icons, and fillCustomerData copies each customer field into its row, hiding rows
 * whose field is empty. fillCustomerData runs again on every onResume, so the screen reflects
 * whichever customer the shared G state holds at that moment. Tapping a social icon calls one of
 * the goto methods, which build an Intent from the matching customer field; most of them try an
 * app-specific target before falling back to a web address. Every view field is filled by
 * definePageComponents, so it must run before the other setup methods read those fields.
 */
package project;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;

import modules.Commands;

public class FragmentProfile extends Fragment
{
    /**
     * Root view inflated in onCreateView; every findViewById lookup in definePageComponents goes
     * through it, so it must be set before that method runs.
     */
    private ViewGroup layout;



    /**
     * Row containers whose visibility fillCustomerData switches between VISIBLE and GONE depending
     * on whether the matching customer field has content.
     */
    private ViewGroup
            layoutCustomerCode
            ,layoutMobile
            ,layoutMobileWork
            ,layoutTel
            ,layoutTelHome
            ,layoutTelWork
            ,layoutFax
            ,layoutAddress
            ,layoutDescription
            ,layoutWorkInfo
            ,layoutMarketer
            ,layoutWorkInfoMore
            ,layoutSocial
            ,layoutOtherInfo
            ;
    /**
     * Text views that receive the customer values; each sits inside one of the row containers
     * above.
     */
    private TextView
            txtCustomerCode
            ,txtMobile
            ,txtMobileWork
            ,txtTel
            ,txtTelHome
            ,txtTelWork
            ,txtFax
            ,txtAddress
            ,txtDescription
            ,txtDateSubmit
            ,txtMarketer
            ,txtWorkInfoMore
            ,txtOtherInfo
            ;

    /**
     * Label views drawn with G.typefaceIcon and given fixed sp sizes in definePageComponents, so
     * their text renders in the icon typeface next to each row.
     */
    private TextView
             txtIconMobile
            ,txtIconMobileWork
            ,txtIconTel
            ,txtIconTelHome
            ,txtIconTelWork
            ,txtIconFax
            ,txtIconInfo
            ,txtIconAddress
            ,txtIconDescription
            ,txtIconDateSubmit
            ,txtIconMarketer
            ,txtIconWorkInfoMore
            ,txtIconCustomerCode
            ,txtIconSocial


            ;

    /**
     * Social icons; each is shown only when its customer field is non-empty, and tapping one
     * launches the matching goto method.
     */
    private ImageView
             imgEmail
            ,imgTelegram
            ,imgInstagram
            ,imgWhatsapp
            ,imgLinkedin
            ,imgTwitter
            ,imgFacebook
            ;








    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment returns this view and the framework attaches
        // it; container is passed only so the root's layout params are resolved against it.
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_profile, container, false);

        // Order matters: the other two calls dereference the view fields, which stay null until
        // definePageComponents has looked them up in the inflated layout.
        definePageComponents();
        defaultPageCondition();
        fillCustomerData();

        return layout;
    }


    private void definePageComponents()
    {
        layoutCustomerCode = layout.findViewById(R.id.layoutCustomerCode);
        layoutAddress = layout.findViewById(R.id.layoutAddress);
        layoutOtherInfo = layout.findViewById(R.id.layoutOtherInfo);
        layoutSocial = layout.findViewById(R.id.layoutSocial);
        layoutMobile = layout.findViewById(R.id.layoutMobile);
        layoutMobileWork = layout.findViewById(R.id.layoutMobileWork);
        layoutTel = layout.findViewById(R.id.layoutTel);
        layoutTelWork = layout.findViewById(R.id.layoutTelWork);
        layoutTelHome = layout.findViewById(R.id.layoutTelHome);
        layoutFax = layout.findViewById(R.id.layoutFax);
        layoutDescription = layout.findViewById(R.id.layoutDescription);
        layoutMarketer = layout.findViewById(R.id.layoutMarketer);
        layoutWorkInfo = layout.findViewById(R.id.layoutWorkInfo);
        layoutWorkInfoMore = layout.findViewById(R.id.layoutWorkInfoMore);

        txtCustomerCode = layout.findViewById(R.id.txtCustomerCode);
        txtMobile = layout.findViewById(R.id.txtMobile);
        txtMobileWork = layout.findViewById(R.id.txtMobileWork);
        txtTel = layout.findViewById(R.id.txtTel);
        txtTelWork = layout.findViewById(R.id.txtTelWork);
        txtTelHome = layout.findViewById(R.id.txtTelHome);
        txtFax = layout.findViewById(R.id.txtFax);
        txtOtherInfo = layout.findViewById(R.id.txtOtherInfo);
        txtAddress = layout.findViewById(R.id.txtAddress);
        txtDescription = layout.findViewById(R.id.txtDescription);
        txtDateSubmit = layout.findViewById(R.id.txtDateSubmit);
        txtMarketer = layout.findViewById(R.id.txtMarketer);
        txtWorkInfoMore= layout.findViewById(R.id.txtWorkInfoMore);

        txtIconCustomerCode= layout.findViewById(R.id.txtIconCustomerCode);
        txtIconMobile = layout.findViewById(R.id.txtIconMobile);
        txtIconMobileWork = layout.findViewById(R.id.txtIconMobileWork);
        txtIconTel = layout.findViewById(R.id.txtIconTel);
        txtIconTelWork = layout.findViewById(R.id.txtIconTelWork);
        txtIconTelHome = layout.findViewById(R.id.txtIconTelHome);
        txtIconFax = layout.findViewById(R.id.txtIconFax);
        txtIconSocial = layout.findViewById(R.id.txtIconSocial);
        txtIconInfo = layout.findViewById(R.id.txtIconInfo);
        txtIconAddress = layout.findViewById(R.id.txtIconAddress);
        txtIconDescription = layout.findViewById(R.id.txtIconDescription);
        txtIconDateSubmit = layout.findViewById(R.id.txtIconDateSubmit);
        txtIconMarketer = layout.findViewById(R.id.txtIconMarketer);
        txtIconWorkInfoMore= layout.findViewById(R.id.txtIconWorkInfoMore);

        // Icon labels take the shared icon typeface so their characters are drawn from that font
        // instead of the default one.
        txtIconCustomerCode.setTypeface(G.typefaceIcon);
        txtIconMobile.setTypeface(G.typefaceIcon);
        txtIconMobileWork.setTypeface(G.typefaceIcon);
        txtIconTel.setTypeface(G.typefaceIcon);
        txtIconTelWork.setTypeface(G.typefaceIcon);
        txtIconTelHome.setTypeface(G.typefaceIcon);
        txtIconFax.setTypeface(G.typefaceIcon);
        txtIconSocial.setTypeface(G.typefaceIcon);
        txtIconInfo.setTypeface(G.typefaceIcon);
        txtIconAddress.setTypeface(G.typefaceIcon);
        txtIconDescription.setTypeface(G.typefaceIcon);
        txtIconDateSubmit.setTypeface(G.typefaceIcon);
        txtIconMarketer.setTypeface(G.typefaceIcon);
        txtIconWorkInfoMore.setTypeface(G.typefaceIcon);

        // Sizes are in sp, so they scale with the user's font-size setting; the phone and fax
        // icons use 14 or 15 and the larger info-style icons 17 or 18.
        txtIconCustomerCode.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        txtIconMobile.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        txtIconMobileWork.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        txtIconTel.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        txtIconTelWork.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        txtIconTelHome.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        txtIconFax.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        txtIconSocial.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        txtIconInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        txtIconAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        txtIconDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        txtIconDateSubmit.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        txtIconMarketer.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
        txtIconWorkInfoMore.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);

        imgEmail = layout.findViewById(R.id.imgEmail);
        imgTelegram = layout.findViewById(R.id.imgTelegram);
        imgInstagram = layout.findViewById(R.id.imgInstagram);
        imgWhatsapp = layout.findViewById(R.id.imgWhatsapp);
        imgLinkedin= layout.findViewById(R.id.imgLinkedin);
        imgTwitter = layout.findViewById(R.id.imgTwitter);
        imgFacebook = layout.findViewById(R.id.imgFacebook);
    }

    private void defaultPageCondition()
    {
        // Each listener only delegates to a goto method, which reads G.selectedCustomer at tap
        // time, so a tap uses the customer data current then and not the data present when the
        // listener was set.
        imgEmail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gotoEmail();
            }
        });

        imgTelegram.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gotoTelegram();
            }
        });
        imgInstagram.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gotoInstagram();
            }
        });
        imgWhatsapp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gotoWhatsapp();
            }
        });
        imgLinkedin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gotoLinkedin();
            }
        });
        imgTwitter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gotoTwitter();
            }
        });
        imgFacebook.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gotoFacebook();
            }
        });

    }

    private void fillCustomerData()
    {
        // Pattern repeated for the plain contact fields: a non-null, non-empty value fills the
        // text and shows the row; otherwise the text is cleared and the row is set to GONE, so a
        // rerun from onResume leaves no value from an earlier customer.
        if (G.selectedCustomer.customer_code !=null && G.selectedCustomer.customer_code.length()>0)
        {
            txtCustomerCode.setText(""+G.selectedCustomer.customer_code);
            layoutCustomerCode.setVisibility(View.VISIBLE);
        }
        else
        {
            txtCustomerCode.setText("");
            layoutCustomerCode.setVisibility(View.GONE);
        }

        if (G.selectedCustomer.mobile !=null && G.selectedCustomer.mobile.length()>0)
        {
            txtMobile.setText(""+G.selectedCustomer.mobile);
            layoutMobile.setVisibility(View.VISIBLE);
        }
        else
        {
            txtMobile.setText("");
            layoutMobile.setVisibility(View.GONE);
        }

        if (G.selectedCustomer.tel !=null && G.selectedCustomer.tel.length()>0)
        {
            txtTel.setText(""+G.selectedCustomer.tel);
            layoutTel.setVisibility(View.VISIBLE);
        }
        else
        {
            txtTel.setText("");
            layoutTel.setVisibility(View.GONE);
        }

        if (G.selectedCustomer.tel_home !=null && G.selectedCustomer.tel_home.length()>0)
        {
            txtTelHome.setText(""+G.selectedCustomer.tel_home);
            layoutTelHome.setVisibility(View.VISIBLE);
        }
        else
        {
            txtTelHome.setText("");
            layoutTelHome.setVisibility(View.GONE);
        }

        // Unlike the fields above, description has no null check, so it must be non-null here; it
        // is shown only when it has at least two characters, which hides a one-character value.
        if (G.selectedCustomer.description.length()>1)
        {
            txtDescription.setText(""+G.selectedCustomer.description);
            layoutDescription.setVisibility(View.VISIBLE);
        }
        else
        {
            txtDescription.setText("");
            layoutDescription.setVisibility(View.GONE);
        }

        // The row is made visible first and hidden only in the final branch. For example, state
        // "A" with an empty address shows "A", both present show "A , B", and both empty hide the
        // row.
        layoutAddress.setVisibility(View.VISIBLE);
        if (G.selectedCustomer.state.length() > 0 && G.selectedCustomer.address.length() == 0)
            txtAddress.setText(""+G.selectedCustomer.state);
        else if (G.selectedCustomer.state.length() == 0 && G.selectedCustomer.address.length() > 0)
            txtAddress.setText(""+G.selectedCustomer.address);
        else if (G.selectedCustomer.state.length() > 0 && G.selectedCustomer.address.length() > 0)
            txtAddress.setText(G.selectedCustomer.state+" , "+G.selectedCustomer.address);
        else
            layoutAddress.setVisibility(View.GONE);



        if (G.selectedCustomer.mobile_work !=null && G.selectedCustomer.mobile_work.length()>0)
        {
            txtMobileWork.setText(""+G.selectedCustomer.mobile_work);
            layoutMobileWork.setVisibility(View.VISIBLE);
        }
        else
        {
            txtMobileWork.setText("");
            layoutMobileWork.setVisibility(View.GONE);
        }

        if (G.selectedCustomer.tel_work !=null && G.selectedCustomer.tel_work.length()>0)
        {
            txtTelWork.setText(""+G.selectedCustomer.tel_work);
            layoutTelWork.setVisibility(View.VISIBLE);
        }
        else
        {
            txtTelWork.setText("");
            layoutTelWork.setVisibility(View.GONE);
        }


        if (G.selectedCustomer.fax !=null && G.selectedCustomer.fax.length()>0)
        {
            txtFax.setText(""+G.selectedCustomer.fax);
            layoutFax.setVisibility(View.VISIBLE);
        }
        else
        {
            txtFax.setText("");
            layoutFax.setVisibility(View.GONE);
        }



        // Builds a multi-line block from the optional company and job fields, each prefixed with a
        // fixed label.
        String workInfoMore="";


        if (G.selectedCustomer.companyName !=null && G.selectedCustomer.companyName.length()>0)
            workInfoMore="نام شرکت : "+G.selectedCustomer.companyName;

        if (G.selectedCustomer.companyType !=null && G.selectedCustomer.companyType.length()>0)
        {
            // A newline is added only once earlier pieces have made the text longer than five
            // characters, so the first present field starts without a leading newline. For
            // example, with only company name and job name set, the result is their two labelled
            // lines joined by one newline.
            if (workInfoMore.length() > 5)
                workInfoMore = workInfoMore + "\n";
            workInfoMore = workInfoMore + "نوع شرکت : " + G.selectedCustomer.companyType;
        }

        if (G.selectedCustomer.jobCat !=null && G.selectedCustomer.jobCat.length()>0)
        {
            if (workInfoMore.length() > 5)
                workInfoMore = workInfoMore + "\n";
            workInfoMore = workInfoMore + "دسته شغل : " + G.selectedCustomer.jobCat;
        }

        if (G.selectedCustomer.jobName !=null && G.selectedCustomer.jobName.length()>0)
        {
            if (workInfoMore.length() > 5)
                workInfoMore = workInfoMore + "\n";
            workInfoMore = workInfoMore + "شغل : " + G.selectedCustomer.jobName;
        }

        if (G.selectedCustomer.jobType !=null && G.selectedCustomer.jobType.length()>0 )
        {
            if (workInfoMore.length() > 5)
                workInfoMore = workInfoMore + "\n";
            workInfoMore = workInfoMore + "نوع شغل : " + G.selectedCustomer.jobType;
        }

        // The same length test decides visibility; a trailing newline is appended to the displayed
        // text.
        if (workInfoMore.length()>5)
        {
            txtWorkInfoMore.setText(workInfoMore+"\n");
            layoutWorkInfoMore.setVisibility(View.VISIBLE);
        }
        else
        {
            layoutWorkInfoMore.setVisibility(View.GONE);
        }


        //Other information
        String otherInfo = "";
        // Each present field adds one labelled line ending in a newline; birthday needs more than
        // four characters to count. These fields are read without null checks and must be
        // non-null.
        if (G.selectedCustomer.sex.length() > 0)
            otherInfo += "جنسیت : " + G.selectedCustomer.sex + "\n";
        if (G.selectedCustomer.birthday.length() > 4)
            otherInfo += "تاریخ تولد : " + G.selectedCustomer.birthday + "\n";
        if (G.selectedCustomer.education.length() > 0)
            otherInfo += "تحصیلات : " + G.selectedCustomer.education + "\n";
        if (G.selectedCustomer.contact1.length() > 0)
            otherInfo += "روش تماس : " + G.selectedCustomer.contact1 + "\n";

        if (G.selectedCustomer.marketer !=null && G.selectedCustomer.marketer.length() > 0)
        {
            txtMarketer.setText(""+G.selectedCustomer.marketer);
            layoutMarketer.setVisibility(View.VISIBLE);
        }
        else
        {
            layoutMarketer.setVisibility(View.GONE);
        }

        //marketer row is always hidden
        layoutMarketer.setVisibility(View.GONE);

        // otherInfo is empty only when none of the four fields qualified, and then the whole row
        // is hidden.
        if ( otherInfo.length() > 0)
        {
            txtOtherInfo.setText(""+otherInfo);
            layoutOtherInfo.setVisibility(View.VISIBLE);
        }
        else layoutOtherInfo.setVisibility(View.GONE);

        // The submit date is always shown, passed through Commands.convertToPersianDigits after a
        // fixed label.
        txtDateSubmit.setText("تاریخ ثبت : " + Commands.convertToPersianDigits(G.selectedCustomer.date));



        // notEmpty becomes true as soon as any social icon is shown; it decides whether the whole
        // social section is visible.
        boolean notEmpty = false;

        if (G.selectedCustomer.email.length() > 0) {
            notEmpty = true;
            imgEmail.setVisibility(View.VISIBLE);
        } else {
            imgEmail.setVisibility(View.GONE);
        }

        if (G.selectedCustomer.instagram.length() > 0) {
            notEmpty = true;
            imgInstagram.setVisibility(View.VISIBLE);
        } else {
            imgInstagram.setVisibility(View.GONE);
        }

        if (G.selectedCustomer.telegram.length() > 0) {
            notEmpty = true;
            imgTelegram.setVisibility(View.VISIBLE);
        } else {
            imgTelegram.setVisibility(View.GONE);
        }

        // When no WhatsApp value is stored, the mobile number is written into the shared
        // G.selectedCustomer, so the change persists beyond this screen and gotoWhatsapp later
        // reads that number. An empty mobile leaves whatsapp empty and the icon hidden.
        if (G.selectedCustomer.whatsapp.length() == 0 && G.selectedCustomer.mobile != null)
            G.selectedCustomer.whatsapp = G.selectedCustomer.mobile;

        if (G.selectedCustomer.whatsapp.length() > 0) {
            notEmpty = true;
            imgWhatsapp.setVisibility(View.VISIBLE);
        } else {
            imgWhatsapp.setVisibility(View.GONE);
        }

        if (G.selectedCustomer.twitter.length() > 0) {
            notEmpty = true;
            imgTwitter.setVisibility(View.VISIBLE);
        } else {
            imgTwitter.setVisibility(View.GONE);
        }

        if (G.selectedCustomer.linkedin.length() > 0) {
            notEmpty = true;
            imgLinkedin.setVisibility(View.VISIBLE);
        } else {
            imgLinkedin.setVisibility(View.GONE);
        }

        if (G.selectedCustomer.facebook.length() > 0) {
            notEmpty = true;
            imgFacebook.setVisibility(View.VISIBLE);
        } else {
            imgFacebook.setVisibility(View.GONE);
        }


        // With every icon hidden, the section itself is hidden, so no empty social row is left on
        // screen.
        if (notEmpty)
            layoutSocial.setVisibility(View.VISIBLE);
        else layoutSocial.setVisibility(View.GONE);

    }







//region goto social

    private void gotoEmail()
    {
        // A mailto URI with ACTION_SENDTO limits handlers to mail apps; the address is also placed
        // in EXTRA_EMAIL. Any exception is swallowed, so a failed tap simply does nothing.
        try
        {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "" + G.selectedCustomer.email, null));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"" + G.selectedCustomer.email});
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            // The chooser is started from the application context, which is not an activity, so
            // FLAG_ACTIVITY_NEW_TASK is needed for the start to be allowed.
            Intent chooser = Intent.createChooser(intent, "Send Email...");
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            G.context.getApplicationContext().startActivity(chooser);
        }
        catch (Exception ex)
        {
        }

    }

    private void gotoInstagram()
    {
        // The same URI serves both attempts; setPackage restricts the first one to the Instagram
        // app package.
        final Uri uri = Uri.parse("http://instagram.com/_u/" + G.selectedCustomer.instagram);
        final Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);

        instagramIntent.setPackage("com.instagram.android");

        try
        {
            startActivity(instagramIntent);
        }
        catch (ActivityNotFoundException ex)
        {
            // When that package has no matching activity, startActivity throws
            // ActivityNotFoundException, and the same URI is opened without the package
            // restriction by whatever handler is available.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/" + G.selectedCustomer.instagram)));
        }
    }

    private void gotoTelegram()
    {
        try
        {
            // A plain https link that any handler for it may open; any failure is ignored.
            final Intent openTelegram = new Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.me/" + G.selectedCustomer.telegram));
            startActivity(openTelegram);
        }
        catch (Exception ex)
        {
        }
    }

    private void gotoWhatsapp()
    {
        try {
            // Drops the first character and prepends "98"; for example, a stored value "0123"
            // becomes "98123". An empty value makes substring throw, which the catch below absorbs
            // silently.
            String rawMobile = "98" + G.selectedCustomer.whatsapp.substring(1);

            final Intent openWhatsApp = new Intent(Intent.ACTION_MAIN);
            // Targets one explicit activity by component name; if that component is absent,
            // startActivity throws and the tap is ignored. stripSeparators removes separator
            // characters such as spaces and dashes before the number is put into the jid extra.
            openWhatsApp.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
            openWhatsApp.putExtra("jid", PhoneNumberUtils.stripSeparators(rawMobile) + "@s.whatsapp.net");

            startActivity(openWhatsApp);
        } catch (Exception ex) {
        }
    }


    private void gotoTwitter()
    {
        try
        {
            // The app scheme is tried first; if no activity handles it, startActivity throws and
            // the catch opens the web profile address instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name="+G.selectedCustomer.twitter));
            startActivity(intent);
        }
        catch (Exception e)
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/"+G.selectedCustomer.twitter)));
        }
    }

    private void gotoLinkedin()
    {
        try
        {
            // Starts with the app-scheme URI and then asks the package manager whether any default
            // activity can handle it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("linkedin://add/%@"+G.selectedCustomer.linkedin));

            // An empty result swaps in the web profile URL before starting, so the missing-app
            // case does not depend on an exception; any exception that does occur is ignored.
            if (G.context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty())
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.linkedin.com/profile/view?id="+G.selectedCustomer.linkedin));

            startActivity(intent);
        }
        catch (Exception ex)
        {
        }

    }

    private void gotoFacebook()
    {
        try
        {
            // The app-scheme URI is tried first; when it cannot be resolved, the exception leads
            // to the web profile address built from the same field.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/" + G.selectedCustomer.facebook));
            startActivity(intent);
        }
        catch (Exception e)
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + G.selectedCustomer.facebook)));
        }
    }
    //endregion




    @Override
    public void onResume()
    {

        // Rerunning fillCustomerData refreshes every row from the current G.selectedCustomer; on
        // first display it runs here right after onCreateView has already filled the rows once.
        super.onResume();
        fillCustomerData();
    }
}
