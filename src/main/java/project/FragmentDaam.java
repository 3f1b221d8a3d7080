/*
 * Shows four optional livestock-related details of the selected customer, each in its own row with
 * an icon. onCreateView looks up the rows, labels and icon views and styles the icons with the
 * shared icon typeface. It then fills the labels from G.selectedCustomer. onResume repeats the
 * fill, so each display reflects whatever that customer object holds at the time.
 */
package project;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;

public class FragmentDaam extends Fragment {
    private ViewGroup layout;
    private ViewGroup layoutDaam, layoutDaamType, layoutDaamdariType, layoutNahadehType, layoutCarType;
    private TextView txtDaamType, txtDaamdariType, txtNahadehType, txtCarType;
    private TextView txtIconDaamType, txtIconDaamdariType, txtIconNahadehType, txtIconCarType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_daam, container, false);

        definePageComponents();
        defaultPageCondition();
        fillCustomerData();

        return layout;
    }

    private void definePageComponents() {
        layoutDaam = layout.findViewById(R.id.layoutDaam);
        layoutDaamType = layout.findViewById(R.id.layoutDaamType);
        layoutDaamdariType = layout.findViewById(R.id.layoutDaamdariType);
        layoutNahadehType = layout.findViewById(R.id.layoutNahadehType);
        layoutCarType = layout.findViewById(R.id.layoutCarType);

        txtDaamType = layout.findViewById(R.id.txtDaamType);
        txtDaamdariType = layout.findViewById(R.id.txtDaamdariType);
        txtNahadehType = layout.findViewById(R.id.txtNahadehType);
        txtCarType = layout.findViewById(R.id.txtCarType);

        txtIconDaamType = layout.findViewById(R.id.txtIconDaamType);
        txtIconDaamdariType = layout.findViewById(R.id.txtIconDaamdariType);
        txtIconNahadehType = layout.findViewById(R.id.txtIconNahadehType);
        txtIconCarType = layout.findViewById(R.id.txtIconCarType);

        // The icon glyphs need the shared icon typeface; the car icon is drawn one sp smaller (14)
        // than the other three (15).
        txtIconDaamType.setTypeface(G.typefaceIcon);
        txtIconDaamdariType.setTypeface(G.typefaceIcon);
        txtIconNahadehType.setTypeface(G.typefaceIcon);
        txtIconCarType.setTypeface(G.typefaceIcon);

        txtIconDaamType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        txtIconDaamdariType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        txtIconNahadehType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        txtIconCarType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    private void defaultPageCondition() {
    }

    /**
     * For each of the four fields, a non-null, non-empty value is shown after a fixed label and
     * its row made visible. Null or empty clears the text and hides the row with GONE so it takes
     * no space. E.g. daamType "" hides layoutDaamType just as null does.
     */
    private void fillCustomerData() {
        if (G.selectedCustomer.daamType != null && G.selectedCustomer.daamType.length() > 0) {
            txtDaamType.setText("نوع دام : " + G.selectedCustomer.daamType);
            layoutDaamType.setVisibility(View.VISIBLE);
        } else {
            // Text is cleared as well as hidden, so no value from an earlier customer stays in the
            // view.
            txtDaamType.setText("");
            layoutDaamType.setVisibility(View.GONE);
        }

        if (G.selectedCustomer.daamdariType != null && G.selectedCustomer.daamdariType.length() > 0) {
            txtDaamdariType.setText("نوع دامداری : " + G.selectedCustomer.daamdariType);
            layoutDaamdariType.setVisibility(View.VISIBLE);
        } else {
            txtDaamdariType.setText("");
            layoutDaamdariType.setVisibility(View.GONE);
        }

        if (G.selectedCustomer.nahadehType != null && G.selectedCustomer.nahadehType.length() > 0) {
            txtNahadehType.setText("نهاده مورد نیاز : " + G.selectedCustomer.nahadehType);
            layoutNahadehType.setVisibility(View.VISIBLE);
        } else {
            txtNahadehType.setText("");
            layoutNahadehType.setVisibility(View.GONE);
        }

        if (G.selectedCustomer.carType != null && G.selectedCustomer.carType.length() > 0) {
            txtCarType.setText("نوع ماشین : " + G.selectedCustomer.carType);
            layoutCarType.setVisibility(View.VISIBLE);
        } else {
            txtCarType.setText("");
            layoutCarType.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again on resume, so on first display the fields are filled twice, once from
        // onCreateView and once here. This refresh picks up whatever G.selectedCustomer holds when
        // the fragment returns.
        fillCustomerData();
    }
}
