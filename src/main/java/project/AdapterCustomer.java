/*
 * Binds a list of StructCustomer records to RecyclerView rows showing name, mobile and customer
 * code. A row is hidden when it has neither a name nor a usable mobile number. Tapping the mobile
 * opens the phone dialer. Tapping the name or the menu icon stores the customer in
 * G.selectedCustomer and opens ActivityCustomer. The ViewHolder applies the shared text and icon
 * typefaces once per row view.
 */
package project;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;

import java.util.ArrayList;

import listener.OnDialogMoreListener;

import modules.ModuleDialogMore;

import struct.StructCustomer;

public class AdapterCustomer extends RecyclerView.Adapter<AdapterCustomer.ViewHolder> {

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Stored by reference, so the caller's later changes to the list show up once the adapter is
     * notified.
     */
    private ArrayList<StructCustomer> data;
    private ViewGroup Parent;

    // data is passed into the constructor
    public AdapterCustomer(Context context, ArrayList<StructCustomer> data) {
        this.context = context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);

    }

    // inflates the row layout from xml when needed
    @Override
    public AdapterCustomer.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        Parent = parent;
        View view = layoutInflater.inflate(R.layout.adapter_customer, parent, false);
        return new AdapterCustomer.ViewHolder(view);
    }

    // binds the data to the textView in each row
    @Override
    public void onBindViewHolder(AdapterCustomer.ViewHolder holder, int position)
    {

        // The item is captured by the click listeners below, so each listener acts on the customer
        // bound at this position.
        final StructCustomer item = data.get(position);
        boolean hasName = false, hasMobile = false;

        if ((item.name != null) && (item.name.length() > 0))
        {
            holder.txtName.setText("" + item.name);
            hasName = true;
        }
        else
        {
            // Setting empty text in each else branch clears text left by the item this recycled
            // row showed before.
            holder.txtName.setText("");
        }

        // A mobile counts only with at least 10 characters. For example, "0123456789" passes,
        // while "123456" is blanked and is not dialable.
        if ((item.mobile != null) && (item.mobile.length() > 9))
        {
            holder.txtMobile.setText("" + item.mobile);
            hasMobile = true;
        }
        else
        {
            holder.txtMobile.setText("");
        }

        if ((item.customer_code != null) && (item.customer_code.length() > 0)) {
            holder.txtCustomerCode.setText("" + item.customer_code);
        } else {
            holder.txtCustomerCode.setText("");
        }


        // A row with only a customer code is hidden as well.
        if ((hasMobile==false) && (hasName==false))
        {
            holder.layoutMain.setVisibility(View.GONE);
        }
        else
        {
            holder.layoutMain.setVisibility(View.VISIBLE);
        }


        // The anonymous listener below can capture only effectively final values, and hasMobile is
        // reassigned above.
        final boolean finalHasMobile = hasMobile;

        holder.txtMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a usable number, the tap does nothing.
                if (finalHasMobile) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.mobile));
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context used is not
                    // an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    G.context.startActivity(intent);
                }
            }
        });


        holder.txtIconMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customer is handed over through the static G.selectedCustomer rather than
                // intent extras, so it is assigned before the activity starts.
                G.selectedCustomer = item;
                Intent intent = new Intent(G.currentActivity, ActivityCustomer.class);
                G.currentActivity.startActivity(intent);
            }
        });

        holder.txtName.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                G.selectedCustomer = item;
                Intent intent = new Intent(G.currentActivity, ActivityCustomer.class);
                G.currentActivity.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtMobile, txtName, txtIconMenu, txtCustomerCode;
        public ViewGroup layoutMain;

        public ViewHolder(View itemView)
        {
            super(itemView);

            layoutMain = itemView.findViewById(R.id.layoutMain);
            txtMobile = itemView.findViewById(R.id.txtMobile);
            txtName = itemView.findViewById(R.id.txtName);
            txtIconMenu = itemView.findViewById(R.id.txtIconMenu);
            txtCustomerCode = itemView.findViewById(R.id.txtCustomerCode);

            txtMobile.setTypeface(G.typefaceFont);
            txtName.setTypeface(G.typefaceFont);
            txtCustomerCode.setTypeface(G.typefaceFont);

            txtIconMenu.setTypeface(G.typefaceIcon);
            // The icon glyph is fixed at 16sp, unlike the text fields.
            txtIconMenu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);

        }

    }

    /**
     * Shows a more-options dialog with options 1 to 3 visible and 4 and 5 hidden. Only option 2
     * does anything: it dials G.selectedCustomer.mobile, so that field must be set before this
     * runs.
     */
    private void showDialogMore()
    {

        OnDialogMoreListener dialogListener = new OnDialogMoreListener()
        {
            @Override
            public void OnDialogMore(int op)
            {

                if (op == 2) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + G.selectedCustomer.mobile));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    G.context.startActivity(intent);
                }

            }
        };

        new ModuleDialogMore()
                .listener(dialogListener)
                .Op1V(View.VISIBLE)
                .Op2V(View.VISIBLE)
                .Op3V(View.VISIBLE)
                .Op4V(View.GONE)
                .Op5V(View.GONE)
                .execute(G.currentActivity);
    }

}
