/*
 * Shows a static about page with a toolbar back button, and opens a web address for each of eight
 * buttons in whatever app can handle a view intent. onCreate applies the app font, makes the
 * toolbar the action bar, fills in its title and sets the back image to close the screen. onClick
 * maps the clicked view's id to an address and shows a long toast if starting the view intent
 * fails.
 */
package project;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import ir.fenmetra.ghasedak.ActivityEnhanced;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;

import modules.HelperUiFont;

/**
 * ActivityAboutUs Class
 * Responsible for About Page
 */
public class ActivityAboutUs extends ActivityEnhanced {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);

		// Apply app font
		HelperUiFont.setFont((ViewGroup) this.getWindow().getDecorView());

		definePageComponents();
		defaultPageCondition();

		// Define Activity Toolbar
		Toolbar appToolbar = findViewById(R.id.appToolbar);
		// The toolbar becomes the action bar before its title text view is filled in below.
		setSupportActionBar(appToolbar);


		// set Activity Title
		TextView txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
		txtToolbarTitle.setText(G.context.getResources().getString(R.string.ActivityAboutUs));

		// Back Button
		ImageView imgBack = findViewById(R.id.imgBack);
		// Tapping the back image only finishes this activity and keeps no result or state.
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * The clicked view's id picks the address, and ids btn1 to btn8 always end with a non-empty
	 * one.
	 */
	public void onClick(View v){
		int btn = v.getId();
		// btn3 and btn4 keep this default page
		String url = "https://studio.example/%D8%B3%D8%A6%D9%88-%D8%B3%D8%A7%DB%8C%D8%AA/";

		switch (btn){
			case R.id.btn1:
				url = "https://studio.example/%d8%b7%d8%b1%d8%a7%d8%ad%db%8c-%d8%b3%d8%a7%db%8c%d8%aa/";
				break;

			case R.id.btn2:
				url = "https://studio.example/%d8%b7%d8%b1%d8%a7%d8%ad%db%8c-%d8%a7%d9%be%d9%84%db%8c%da%a9%db%8c%d8%b4%d9%86-%d8%a7%d9%86%d8%af%d8%b1%d9%88%db%8c%d8%af/";
				break;

			case R.id.btn3:
				break;

			case R.id.btn4:
				break;

			case R.id.btn5:
				url = "https://studio.example/%d8%aa%d8%a8%d9%84%db%8c%d8%ba%d8%a7%d8%aa-%d8%af%d8%b1-%da%af%d9%88%da%af%d9%84/";
				break;

			case R.id.btn6:
				url = "https://studio.example/%d8%aa%d8%a8%d9%84%db%8c%d8%ba%d8%a7%d8%aa-%d8%af%d8%b1-%d8%b4%d8%a8%da%a9%d9%87-%d9%87%d8%a7%db%8c-%d8%a7%d8%ac%d8%aa%d9%85%d8%a7%d8%b9%db%8c/";

				break;

			case R.id.btn7:
				url = "https://studio.example/%d8%aa%d8%a8%d9%84%db%8c%d8%ba%d8%a7%d8%aa-%d9%88%db%8c%da%98%d9%87-%d8%ad%d9%88%d8%b2%d9%87-%d8%b5%d9%86%d8%b9%d8%aa-%d8%b3%d8%a7%d8%ae%d8%aa%d9%85%d8%a7%d9%86/";

				break;

			case R.id.btn8:
				url = "https://studio.example/scms/";
				break;

			// Any other id clears the address, so the intent is built with an empty Uri instead of
			// the default page.
			default:
				url = "";
				break;
		}

		// Any exception from building or starting the intent, such as no installed app being able
		// to open the address, ends in the toast below instead of crashing the screen.
		try{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		}
		catch(Exception e){
			// The toast and its string come from the application-wide context held in G, not from
			// this activity.
			Toast.makeText(G.context
					, G.context.getResources().getString(R.string.Persian_CantShowPage)
					, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * definePageComponents()
	 * Define Activity Components Here
	 */
	private void definePageComponents() {

	}

	/**
	 * defaultPageCondition()
	 * Define Activity Default Condition Here
	 */
	private void defaultPageCondition() {

	}

}
