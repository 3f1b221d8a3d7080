/*
 * Walks a view tree recursively and gives each TextView a typeface from G chosen by its tag,
 * compared case-insensitively; untagged or unmatched text views get G.typefaceFont.
 */
package modules;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.fenmetra.ghasedak.G;

public class HelperUiFont {

    /**
     * Nested groups are fully descended before later siblings; tags must be strings or null, since
     * the cast fails on any other type. The "icon" tag also sets the text size to 18 scaled
     * pixels.
     */
    public static void setFont(ViewGroup group) {
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = group.getChildAt(i);
            if (v instanceof ViewGroup) {
                setFont((ViewGroup) v);
            } else if (v instanceof TextView) {
                String tag = (String) v.getTag();
                if (tag != null && tag.equalsIgnoreCase("icon")) {
                    ((TextView) v).setTypeface(G.typefaceIcon);
                    ((TextView) v).setTextSize(18);
                } else if (tag != null && tag.equalsIgnoreCase("bold")) {
                    ((TextView) v).setTypeface(G.typefaceFontBold);
                } else if (tag != null && tag.equalsIgnoreCase("medium")) {
                    ((TextView) v).setTypeface(G.typefaceFontMedium);
                } else if (tag != null && tag.equalsIgnoreCase("light")) {
                    ((TextView) v).setTypeface(G.typefaceFontLight);
                } else if (tag != null && tag.equalsIgnoreCase("ultralight")) {
                    ((TextView) v).setTypeface(G.typefaceFontUltraLight);
                } else {
                    ((TextView) v).setTypeface(G.typefaceFont);
                }
            }
        }
    }

}
