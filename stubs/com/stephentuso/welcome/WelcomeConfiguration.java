// Stand-in for the com.stephentuso.welcome library, which no registry serves: only the members
// this app calls. Holds the pages and options a WelcomeActivity shows.
package com.stephentuso.welcome;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WelcomeConfiguration {
    final int defaultBackgroundColorResId;
    final List<BasicPage> pages;
    final boolean swipeToDismiss;

    private WelcomeConfiguration(Builder builder) {
        defaultBackgroundColorResId = builder.defaultBackgroundColorResId;
        pages = Collections.unmodifiableList(new ArrayList<BasicPage>(builder.pages));
        swipeToDismiss = builder.swipeToDismiss;
    }

    public static class Builder {
        private int defaultBackgroundColorResId;
        private final List<BasicPage> pages = new ArrayList<BasicPage>();
        private boolean swipeToDismiss;

        public Builder(Context context) {
        }

        /** Colour resource used by pages that set no background of their own. */
        public Builder defaultBackgroundColor(int colorResId) {
            defaultBackgroundColorResId = colorResId;
            return this;
        }

        public Builder page(BasicPage page) {
            pages.add(page);
            return this;
        }

        /** When true, swiping past the last page finishes the screen as completed. */
        public Builder swipeToDismiss(boolean swipeToDismiss) {
            this.swipeToDismiss = swipeToDismiss;
            return this;
        }

        /** The app passes false; this stand-in has no skip button, so there is nothing to turn off. */
        public Builder canSkip(boolean canSkip) {
            return this;
        }

        public WelcomeConfiguration build() {
            return new WelcomeConfiguration(this);
        }
    }
}
