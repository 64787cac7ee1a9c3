/*
 * Shows confirmation popups built on the FlycoDialog library, each at 80% of the screen width with
 * fixed text sizes. Every method configures a dialog, shows it, then registers click listeners
 * that dismiss it and report the choice to an optional DialogInterfaceControl through onCancel or
 * onConfirm. The listeners are attached after show(), which works because clicks only arrive later
 * on the UI thread. The callback may be null, and each listener checks for that before calling it.
 */
package com.caltezo.utils;

import android.content.Context;
import android.graphics.Color;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.NormalDialog;

public class DialogUtil {

    /**
     * One-button variant, using btnNum(1) and the label 确认. Two listeners are still passed, cancel
     * first and confirm second, and NormalDialog's own button mapping decides which of them the
     * single button fires.
     */
    public static void setNormalOneBtnDialog(Context context,String text,final DialogInterfaceControl interfaceControl){
        final NormalDialog normalDialog=new NormalDialog(context);
        // The title is hidden, so a newline is put before the text to add a blank first line. A
        // null text would show as a newline followed by the word null, because Java string
        // concatenation writes null that way.
        normalDialog.widthScale(0.8f)
                .style(NormalDialog.STYLE_TWO)
                .isTitleShow(false)
                .btnText("确认")
                .btnNum(1)
                .titleTextSize(16)
                .titleTextColor(Color.BLACK)
                .btnTextSize(15)
                .contentTextSize(15)
                .content("\n" + text)
                .show();
        normalDialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // Dismissing first means the callback runs with this dialog already
                        // closed, so it can open another dialog without stacking on top of this
                        // one.
                        normalDialog.dismiss();
                        if (interfaceControl!=null){
                            interfaceControl.onCancel();
                        }
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        normalDialog.dismiss();
                        if (interfaceControl!=null){
                            interfaceControl.onConfirm();
                        }
                    }
                });
    }

    /**
     * Two-button variant with the library's default button labels and no title. The listener order
     * is the same as above: cancel first, confirm second.
     */
    public static void setNormalDialog(Context context,String text,final DialogInterfaceControl interfaceControl){
        final NormalDialog normalDialog=new NormalDialog(context);
        normalDialog.widthScale(0.8f)
                .style(NormalDialog.STYLE_TWO)
                .isTitleShow(false)
                .titleTextSize(16)
                .titleTextColor(Color.BLACK)
                .btnTextSize(15)
                .contentTextSize(15)
                .content("\n" + text)
                .show();
        normalDialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        normalDialog.dismiss();
                        if (interfaceControl!=null){
                            interfaceControl.onCancel();
                        }
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        normalDialog.dismiss();
                        if (interfaceControl!=null){
                            interfaceControl.onConfirm();
                        }
                    }
                });

    }

    /**
     * Titled variant. The content is shown exactly as given, without the leading newline that the
     * untitled variants add.
     */
    public static void setNormalDialog(Context context,String title,String content,final DialogInterfaceControl interfaceControl){
        final NormalDialog normalDialog=new NormalDialog(context);
        normalDialog.widthScale(0.8f)
                .style(NormalDialog.STYLE_TWO)
                .title(title)
                .titleTextColor(Color.BLACK)
                .titleTextSize(16)
                .btnTextSize(15)
                .contentTextSize(15)
                .content(content)
                .show();
        normalDialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        normalDialog.dismiss();
                        if (interfaceControl!=null){
                            interfaceControl.onCancel();
                        }
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        normalDialog.dismiss();
                        if (interfaceControl!=null){
                            interfaceControl.onConfirm();
                        }
                    }
                });
    }

    /**
     * MaterialDialog variant. The first button only dismisses, so onCancel is never called from
     * here. The second button dismisses and calls onConfirm.
     */
    public static void setMaterialDialog(Context context,String text,final DialogInterfaceControl interfaceControl){
        final MaterialDialog materialDialog=new MaterialDialog(context);
        materialDialog.widthScale(0.8f)
                .titleTextSize(16)
                .btnTextSize(15)
                .titleTextColor(Color.BLACK)
                .contentTextSize(15)
                .content(text)
                .show();
        materialDialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        materialDialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        materialDialog.dismiss();
                        if (interfaceControl!=null){
                            interfaceControl.onConfirm();
                        }
                    }
                });

    }
    /**
     * Same as the untitled two-button dialog, but the button labels come from the varargs. btnText
     * and setOnBtnClickL both take their arguments in order, so label one pairs with the cancel
     * listener and label two with the confirm listener.
     */
    public static void setNormalDialogWithBtText(Context context,String text,final DialogInterfaceControl interfaceControl,String... text1){
        final NormalDialog normalDialog=new NormalDialog(context);
        normalDialog.widthScale(0.8f)
                .style(NormalDialog.STYLE_TWO)
                .isTitleShow(false)
                .titleTextSize(16)
                .titleTextColor(Color.BLACK)
                .btnTextSize(15)
                .contentTextSize(15)
                .btnText(text1)
                .content("\n" + text)
                .show();
        normalDialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        normalDialog.dismiss();
                        if (interfaceControl!=null){
                            interfaceControl.onCancel();
                        }
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        normalDialog.dismiss();
                        if (interfaceControl!=null){
                            interfaceControl.onConfirm();
                        }
                    }
                });
    }
}
