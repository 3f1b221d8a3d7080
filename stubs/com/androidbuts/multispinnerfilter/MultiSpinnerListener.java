// Stand-in for the com.androidbuts.multispinnerfilter library, which no registry serves: only the
// callback this app implements.
package com.androidbuts.multispinnerfilter;

import java.util.List;

public interface MultiSpinnerListener {
    /** Called with the whole item list (each item's isSelected tells its state) after a change. */
    void onItemsSelected(List<KeyPairBoolData> items);
}
