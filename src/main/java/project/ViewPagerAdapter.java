/*
 * Keeps two parallel lists that addFragment fills in step, so position i gives both a page and its
 * tab title. FragmentPagerAdapter reads getCount, getItem and getPageTitle by position.
 */
package project;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Tabs of ActivityCustomer and ActivitySetting: the fragments in the order added, with the titles
 * that TabLayout.setupWithViewPager shows.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Only addFragment writes these lists, so they always have equal length. getPageTitle depends
     * on that for every position below getCount.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to getCount()-1 throws IndexOutOfBoundsException rather than
        // returning null.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
