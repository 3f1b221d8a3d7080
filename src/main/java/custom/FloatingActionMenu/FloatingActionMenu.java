/*
 * Builds its whole UI in code: a vertical LinearLayout with four text buttons stacked above one
 * round toggle button. The toggle flips a single open flag through setOpen, which shows or hides
 * every action button together and rotates the toggle. An action tap first closes the column, then
 * passes that button's array index to the registered ClickEvent, if one is set. All three
 * constructors end in build, so the children exist however the view is created.
 */
package custom.FloatingActionMenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A round "+" button that opens a column of four actions above it: 0 note, 1 share, 2 SMS,
 * 3 call. Tapping an action closes the column and reports its index to the ClickEvent.
 */
public class FloatingActionMenu extends LinearLayout {

    public interface ClickEvent {
        void onClick(int index);
    }

    private static final String[] ITEMS = {"یادداشت", "اشتراک", "پیامک", "تماس"};

    /**
     * Parallel to ITEMS: items[i] is the button that shows ITEMS[i]; build fills it and setOpen
     * walks it.
     */
    private final Button[] items = new Button[ITEMS.length];
    private Button toggle;
    /**
     * Starts false, which matches the GONE visibility that every action button is created with.
     */
    private boolean open;
    private ClickEvent clickEvent;

    public FloatingActionMenu(Context context) {
        super(context);
        build();
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        build();
    }

    public FloatingActionMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        build();
    }

    public void setClickEvent(ClickEvent clickEvent) {
        this.clickEvent = clickEvent;
    }

    private void build() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        float dp = getResources().getDisplayMetrics().density;

        for (int i = 0; i < ITEMS.length; i++) {
            // Copy of i so that each anonymous listener captures its own button's index, for
            // example 2 for the third label.
            final int index = i;
            Button item = new Button(getContext());
            item.setText(ITEMS[i]);
            item.setTextColor(Color.WHITE);
            item.setAllCaps(false);
            // Sizes are written in dp and multiplied by density; at density 2.0 the 20 dp corner
            // radius becomes 40 pixels.
            item.setBackground(shape(Color.parseColor("#546E7A"), GradientDrawable.RECTANGLE, 20 * dp));
            item.setPadding((int) (16 * dp), 0, (int) (16 * dp), 0);
            item.setVisibility(GONE);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing runs before the callback, so the column is already hidden when the
                    // listener runs.
                    setOpen(false);
                    if (clickEvent != null) clickEvent.onClick(index);
                }
            });
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (40 * dp));
            params.setMargins(0, 0, 0, (int) (8 * dp));
            addView(item, params);
            items[i] = item;
        }

        toggle = new Button(getContext());
        toggle.setText("+");
        toggle.setTextSize(24);
        toggle.setTextColor(Color.WHITE);
        toggle.setPadding(0, 0, 0, 0);
        toggle.setBackground(shape(Color.parseColor("#1E88E5"), GradientDrawable.OVAL, 0));
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setOpen(!open);
            }
        });
        // Added last, so in the vertical layout the toggle sits below all four actions.
        addView(toggle, new LayoutParams((int) (56 * dp), (int) (56 * dp)));
    }

    private void setOpen(boolean open) {
        this.open = open;
        for (Button item : items) {
            item.setVisibility(open ? VISIBLE : GONE);
        }
        // Turned by 45 degrees the "+" reads as a close mark.
        toggle.setRotation(open ? 45 : 0);
    }

    /**
     * The corner radius applies only to rectangles; the oval toggle passes 0, and that value is
     * never used.
     */
    private static GradientDrawable shape(int color, int shape, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(color);
        if (shape == GradientDrawable.RECTANGLE) drawable.setCornerRadius(radius);
        return drawable;
    }
}
