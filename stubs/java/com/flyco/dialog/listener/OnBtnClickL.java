/* Stand-in for FlycoDialog's OnBtnClickL (no fitting version is served): a button tap of an alert dialog. */
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
