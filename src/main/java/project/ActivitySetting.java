/*
 * Shows the settings screen as two tabs in a ViewPager, with the advanced fragment at index 0 and
 * the general fragment at index 1. The shared font and a toolbar title from resources are applied
 * first. onCreate opens the general tab unless the launching intent carries FROM equal to
 * "Customer", in which case it opens the advanced tab.
 */
package project;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ir.fenmetra.ghasedak.ActivityEnhanced;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;

import modules.HelperUiFont;

public class ActivitySetting  extends ActivityEnhanced {

	private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Tab selected at start. 1 is the second fragment added in onCreate, and it becomes 0 only for
     * a "Customer" caller.
     */
    private int tabIndex=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);		
		HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());

		// Must run before the adapter is attached, because viewPager and tabLayout stay null until
		// they are found here.
		definePageComponents();
		defaultPageCondition();

		Toolbar toolbar = findViewById(R.id.appToolbar);
		setSupportActionBar(toolbar);

		TextView txtToolbarTitle=findViewById(R.id.txtToolbarTitle);
		txtToolbarTitle.setText(G.context.getResources().getString(R.string.Persian_Setting));
		
		Bundle bundle = this.getIntent().getExtras();// part of another activity    
        if((bundle!=null)  && (bundle.containsKey("FROM"))
            && (bundle.getString("FROM").equals("Customer")))
        {
            tabIndex=0;
        }

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FragmentSettingAdvanced(), "پیشرفته");
        adapter.addFragment(new FragmentSettingGeneral(), "عمومی");

        viewPager.setAdapter(adapter);
        // setupWithViewPager builds one tab per adapter page, so getTabAt below has a tab to
        // select only after this call.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.getTabAt(tabIndex).select();
	}

	private void definePageComponents()
	{
		tabLayout=findViewById(R.id.tabLayout);
        viewPager=findViewById(R.id.viewPager);
	}

	private void defaultPageCondition()
	{

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
