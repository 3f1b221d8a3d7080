/*
 * Shows a help screen with four tappable headers, each expanding its own description panel, and
 * keeps at most one panel open at a time. onCreate binds the views and collapses every panel. It
 * then gives each header a listener that passes its own panel and arrow icon to showDes. showDes
 * closes all panels through hideLayouts and reopens the tapped panel only if it was closed.
 */
package project;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ir.fenmetra.ghasedak.ActivityEnhanced;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;

public class ActivityHelp extends ActivityEnhanced {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        setSupportActionBar(findViewById(R.id.appToolbar));
        TextView txtToolbar = findViewById(R.id.txtToolbarTitle);
        txtToolbar.setText(G.context.getResources().getString(R.string.ActivityHelp));

        // definePageComponents must run first, because hideLayouts and the listeners below
        // dereference the fields it fills, and those fields are null until then.
        definePageComponents();
        hideLayouts();

        layoutHelp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDes(layoutHelp1Des, imgHelp1);
            }
        });

        layoutHelp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDes(layoutHelp2Des, imgHelp2);
            }
        });

        layoutHelp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDes(layoutHelp3Des, imgHelp3);
            }
        });

        layoutHelp4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDes(layoutHelp4Des, imgHelp4);
            }
        });
    }

    /**
     * Toggles one section like an accordion. If panel 2 is open and header 1 is tapped,
     * hideLayouts closes panel 2 and resets its arrow, then panel 1 opens with an up arrow.
     * Tapping header 1 again leaves all four panels closed with down arrows.
     */
    private void showDes(ViewGroup layout, ImageView img) {
        if (layout.getVisibility() != View.VISIBLE) {
            hideLayouts();
            layout.setVisibility(View.VISIBLE);
            img.setImageDrawable(G.context.getResources().getDrawable(R.drawable.icon_arrow_up));
        } else {
            hideLayouts();
            img.setImageDrawable(G.context.getResources().getDrawable(R.drawable.icon_arrow_down));
        }
    }

    /**
     * Resets all four sections to collapsed: panels become GONE, so they take no layout space, and
     * every arrow points down.
     */
    private void hideLayouts() {
        layoutHelp1Des.setVisibility(View.GONE);
        layoutHelp2Des.setVisibility(View.GONE);
        layoutHelp3Des.setVisibility(View.GONE);
        layoutHelp4Des.setVisibility(View.GONE);
        imgHelp1.setImageDrawable(G.context.getResources().getDrawable(R.drawable.icon_arrow_down));
        imgHelp2.setImageDrawable(G.context.getResources().getDrawable(R.drawable.icon_arrow_down));
        imgHelp3.setImageDrawable(G.context.getResources().getDrawable(R.drawable.icon_arrow_down));
        imgHelp4.setImageDrawable(G.context.getResources().getDrawable(R.drawable.icon_arrow_down));
    }

    //VIEW TAGS
    private ViewGroup layoutHelp1, layoutHelp2, layoutHelp3, layoutHelp4;
    /**
     * Description panels and arrow icons pair with the headers by their number; each header's
     * listener hands showDes one matching pair.
     */
    private ViewGroup layoutHelp1Des, layoutHelp2Des, layoutHelp3Des, layoutHelp4Des;
    private ImageView imgHelp1, imgHelp2, imgHelp3, imgHelp4;

    private void definePageComponents() {
        layoutHelp1 = findViewById(R.id.layoutHelp1);
        layoutHelp2 = findViewById(R.id.layoutHelp2);
        layoutHelp3 = findViewById(R.id.layoutHelp3);
        layoutHelp4 = findViewById(R.id.layoutHelp4);

        layoutHelp1Des = findViewById(R.id.layoutHelp1Des);
        layoutHelp2Des = findViewById(R.id.layoutHelp2Des);
        layoutHelp3Des = findViewById(R.id.layoutHelp3Des);
        layoutHelp4Des = findViewById(R.id.layoutHelp4Des);

        imgHelp1 = findViewById(R.id.imgHelp1);
        imgHelp2 = findViewById(R.id.imgHelp2);
        imgHelp3 = findViewById(R.id.imgHelp3);
        imgHelp4 = findViewById(R.id.imgHelp4);
    }

}
