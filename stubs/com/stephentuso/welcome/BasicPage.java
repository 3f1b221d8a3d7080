// Stand-in for the com.stephentuso.welcome library, which no registry serves: only the members
// this app calls. One intro page: a drawable, a title and a description on a background colour.
package com.stephentuso.welcome;

public class BasicPage {
    final int drawableResId;
    final String title;
    final String description;
    /** Colour resource id, or 0 for the configuration's default background. */
    int backgroundColorResId;

    public BasicPage(int drawableResId, String title, String description) {
        this.drawableResId = drawableResId;
        this.title = title;
        this.description = description;
    }

    /** Sets the page's background to a colour resource. */
    public BasicPage background(int colorResId) {
        backgroundColorResId = colorResId;
        return this;
    }
}
