/*
 * Adds shared options-menu handling for the app's screens and records the foreground screen in
 * G.currentActivity on every resume. Menu items with id 1 open ActivityRoot and clear the task.
 * Items with id 2 open ActivitySetting. The action-bar up arrow finishes the current screen.
 */
package ir.fenmetra.ghasedak;

import android.content.Intent;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import project.ActivityRoot;
import project.ActivitySetting;

public abstract class ActivityEnhanced extends AppCompatActivity {
    private static final int Home = 1;
    private static final int SETTING = 2;

    @Override
    protected void onResume() {
        // Set before super.onResume() so that G.currentActivity already names this screen when
        // onOptionsItemSelected builds intents from it.
        G.currentActivity = this;
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case Home:
                intent = new Intent(G.currentActivity, ActivityRoot.class);
                G.currentActivity.startActivity(intent);
                // finishAffinity needs API 16. On older devices ActivityRoot opens on top of the
                // existing back stack, which is left as it was.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    G.currentActivity.finishAffinity();
                }
                break;
            case SETTING:
                intent = new Intent(G.currentActivity, ActivitySetting.class);
                G.currentActivity.startActivity(intent);
                break;
            case android.R.id.home:
                G.currentActivity.finish();
        }
        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

}
