/* Stand-in for FlycoTabLayout's OnTabSelectListener (no fitting version is served): tab taps. */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
