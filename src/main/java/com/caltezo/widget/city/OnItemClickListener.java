package com.caltezo.widget.city;

/**
 * A name picked in an AddressSelector: the tab it was picked on and its position in that tab's list.
 */
public interface OnItemClickListener {

    void itemClick(AddressSelector addressSelector, int tabPosition, int position);
}
