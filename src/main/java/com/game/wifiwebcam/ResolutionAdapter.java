/*
 * Array adapter of resolution labels whose drop-down checks the row given at construction. That
 * row is fixed, so a later selection moves the check only once a new adapter is made.
 */
package com.game.wifiwebcam;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

/**
 * The drop-down shows the checkedItem row checked.
 */
public class ResolutionAdapter extends ArrayAdapter<String> {
    private int checkedItem;

    public ResolutionAdapter(Context context, int resource, String[] items, int checkedItem) {
        super(context, resource, items);
        this.checkedItem = checkedItem;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The row resource must inflate a CheckedTextView, or this cast throws.
        CheckedTextView view = (CheckedTextView) super.getDropDownView(position, convertView, parent);
        view.setChecked(position == checkedItem);
        return view;
    }
}
