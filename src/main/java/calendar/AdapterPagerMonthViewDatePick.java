/*
 * Supplies 1000 month pages to the pager, each a fragment built from its position, which the
 * fragment maps to a month.
 */
package calendar;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class AdapterPagerMonthViewDatePick extends FragmentStatePagerAdapter {

    private Context context;
    private int currentPosion;

    public AdapterPagerMonthViewDatePick(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 gets the same id as 500, so both show the current month.
        if (position == 0 || position == 500) {
            return FragmentCalendarMonthViewDatePick.newInstance(500);
        }
        return FragmentCalendarMonthViewDatePick.newInstance(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "Page " + position;
    }

    @Override
    public int getCount() {
        return 1000;
    }

}
