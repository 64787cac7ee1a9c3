/*
 * Callback a tab host can call when a tab is selected again.
 */
package com.norlero.education.interf;

/**
 * 功能：onTabReselect 事件
 */
public interface OnTabReselectListener {
    void onTabReselect();
}
