/*
 * Builds and shows a modal spinner dialog. It inflates the progress layout, starts the frame
 * animation on the spinner image's background, and turns off cancelling by back key and outside
 * touch. The caller gets the shown Dialog back and must dismiss it itself.
 */
package com.telrilio.dialog.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.talvevan.ringtosscn.R;

public class WaitingDialog {

    public static Dialog show(Context context) {

        Dialog dialog = new Dialog(context, R.style.waiting_dialog);
        
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(
                R.layout.telrilio_progress_hud, null);
        // 加载旋转动画
        ImageView iv_spinner = (ImageView) view.findViewById(R.id.iv_spinner);
        // The cast requires the spinner's background in the layout to be an AnimationDrawable; any
        // other drawable throws ClassCastException.
        AnimationDrawable drawable = (AnimationDrawable) iv_spinner
                .getBackground();
        drawable.start();
        dialog.setContentView(view);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        return dialog;
    }
}
