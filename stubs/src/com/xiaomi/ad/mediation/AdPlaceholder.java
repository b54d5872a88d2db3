// Part of the stand-in for the Xiaomi ad mediation SDK (the ad service can't be had here): the
// plain placeholder that a shown ad puts up. A tap on its label counts as a click on the ad, the
// close button as the user closing it.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdPlaceholder {

    public static View view(Context context, String label, Runnable onClick, Runnable onClose) {
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(Color.rgb(0xFF, 0xF5, 0x9D));
        TextView ad = new TextView(context);
        ad.setText(label);
        ad.setTextColor(Color.BLACK);
        ad.setPadding(24, 24, 24, 24);
        ad.setOnClickListener(v -> onClick.run());
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(v -> onClose.run());
        layout.addView(ad);
        layout.addView(close);
        return layout;
    }

    public static void dialog(Activity activity, String label, Runnable onShown, Runnable onClick, Runnable onClose) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view(activity, label, onClick, () -> {
            dialog.dismiss();
            onClose.run();
        }));
        dialog.show();
        onShown.run();
    }
}
