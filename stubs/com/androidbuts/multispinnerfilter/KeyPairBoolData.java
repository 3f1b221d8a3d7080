// Stand-in for the com.androidbuts.multispinnerfilter library, which no registry serves: only the
// members this app calls. One choice of a MultiSpinnerSearch: id, name and whether it is ticked.
package com.androidbuts.multispinnerfilter;

public class KeyPairBoolData {
    private long id;
    private String name;
    private boolean selected;

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return id + ":" + name + (selected ? " [x]" : " [ ]");
    }
}
