package com.caltezo.widget.TimePickerDialog.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the wheel adapters that show one text per item. Subclasses give the count and the text;
 * each item is the given layout (a plain TextView when the layout is 0) with the text put into
 * the TextView of the given id (or the layout itself when that id is 0).
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        inflater = LayoutInflater.from(context);
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public View getItem(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = itemResourceId == 0 ? new TextView(context) : inflater.inflate(itemResourceId, parent, false);
        }
        TextView textView = (TextView) (itemTextResourceId == 0 ? convertView : convertView.findViewById(itemTextResourceId));
        textView.setText(getItemText(index));
        return convertView;
    }
}
