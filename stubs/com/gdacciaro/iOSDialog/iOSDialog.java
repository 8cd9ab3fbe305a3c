/*
 * Stand-in for the iOSDialog library's dialog, which no registry serves, written from this app's
 * calls: a rounded white dialog with a bold centred title, a subtitle and a row of up to two
 * buttons (negative, positive); a tapped button calls its listener with this dialog.
 */
package com.gdacciaro.iOSDialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class iOSDialog {
    private final Dialog dialog;

    iOSDialog(iOSDialogBuilder b) {
        dialog = new Dialog(b.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(b.cancelable);
        float dp = b.context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);

        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(14 * dp);
        root.setBackground(bg);

        TextView title = text(b, b.title, 17, Color.BLACK, true);
        title.setPadding(pad, pad, pad, pad / 4);
        root.addView(title);
        TextView subtitle = text(b, b.subtitle, 13, Color.DKGRAY, false);
        subtitle.setPadding(pad, 0, pad, pad);
        root.addView(subtitle);

        LinearLayout buttons = new LinearLayout(b.context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int blue = Color.rgb(0, 122, 255);
        if (b.negativeLabel != null) {
            buttons.addView(button(b, b.negativeLabel, false, blue, b.negativeListener),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        if (b.positiveLabel != null) {
            buttons.addView(button(b, b.positiveLabel, b.boldPositiveLabel, blue, b.positiveListener),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(buttons);

        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private TextView text(iOSDialogBuilder b, String s, int sp, int color, boolean bold) {
        TextView t = new TextView(b.context);
        t.setText(s);
        t.setTextSize(sp);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        if (bold) t.setTypeface(Typeface.DEFAULT_BOLD);
        return t;
    }

    private TextView button(iOSDialogBuilder b, String label, boolean bold, int color,
                            final iOSDialogClickListener listener) {
        TextView t = text(b, label, 16, color, bold);
        int pad = (int) (12 * b.context.getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        t.setClickable(true);
        t.setOnClickListener(v -> {
            if (listener != null) listener.onClick(this);
            else dismiss();
        });
        return t;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
