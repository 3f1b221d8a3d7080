/*
 * Adapts one month's list of StructCalendar cells to grid views, reusing each cell view through a
 * ViewHolder kept in its tag. fill resets every color and background before applying new ones,
 * because a recycled view still carries the styling of the cell it showed before.
 */
package calendar;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;

import java.util.ArrayList;

public class AdapterDayDatePick extends ArrayAdapter<StructCalendar> {

    private GridView gridView;
    /**
     * Grid position where today's cell was last drawn; it is 50 until one is drawn.
     */
    private static int todayPos = 50;

    public AdapterDayDatePick(ArrayList<StructCalendar> calendar) {
        // ArrayAdapter works on the list it is given, so the fragment's later clear and addAll on
        // that list appear after notifyDataSetChanged.
        super(G.context, R.layout.adapter_day_date_pick, calendar);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        StructCalendar _day = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder holder; // view lookup cache stored in tag
        if (convertView == null) {
            // If there's no view to re-use, inflate a brand new view for row
            convertView = G.inflater.inflate(R.layout.adapter_day_date_pick, parent, false);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // set value into view
        holder.fill(AdapterDayDatePick.this, _day, position, parent);
        return convertView;
    }

    private static class ViewHolder {
        
        public TextView txtC1Day;
        public ViewGroup layoutDay;

        public ViewHolder(View convertView) {
            txtC1Day = convertView.findViewById(R.id.txtC1Day);
            layoutDay = convertView.findViewById(R.id.layoutDay);
            txtC1Day.setTextColor(Color.BLACK);
        }

        public void fill(ArrayAdapter<StructCalendar> adapter, StructCalendar _day, int position, ViewGroup parent) {
            txtC1Day.setTextColor(Color.BLACK);
            txtC1Day.setBackgroundResource(R.color.Transparent);
            // Day 0 marks the padding cells before and after the month, which are hidden.
            if (_day.daySH == 0) {
                layoutDay.setVisibility(View.GONE);
            } else {
                layoutDay.setVisibility(View.VISIBLE);
                txtC1Day.setText(String.valueOf(_day.daySH));
            }

            // Every seventh cell (positions 6, 13, 20 and so on) and each holiday turns red.
            if ((position + 1) % 7 == 0 || _day.holiday) {
                txtC1Day.setTextColor(Color.RED);
            }

            // Compares the cell's solar fields with G.Today, so padding cells, whose fields stay
            // 0, never get the today background.
            if (_day.yearSH == G.Today.year && _day.monthSH == G.Today.month && _day.daySH == G.Today.day) {
                txtC1Day.setBackgroundResource(R.drawable.selector_today);
                todayPos = position;
            }
        }

    }


}
