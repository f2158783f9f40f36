/*
 * Shows one custom-styled short toast at a time. register must be called first, which
 * MyApp.onCreate does, and every size is Width720P times a value for a 1280-wide screen. showShort
 * runs showToast directly on the main thread or posts it there from other threads. Each new toast
 * cancels the one before it through the shared static field.
 */
package com.melneza.clean;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 项目名称：ST
 *
 * 描述：toast封装
 *
 */
public class ST {

    /**
     * The last toast shown, kept so the next call can cancel it first.
     */
    public static Toast toast;
    public static Context mContext;

    public static void register(Context context) {
        mContext = context;
    }

    public static void showToast(Object s, int time) {
        if (mContext == null)
            throw new RuntimeException("unRegister Context in Application");
        if (toast != null) {
            toast.cancel();
        }
        TextView textView = new TextView(mContext);
        textView.setBackgroundResource(R.drawable.bg_toast);
        textView.setTextColor(mContext.getResources().getColor(R.color.white));
        // Padding of 20 and 10 px at 1280 width. With Width720P 0.84375, that is 16.875 and
        // 8.4375, cast down to 16 and 8.
        textView.setPadding((int) (MyApp.getInstance().Width720P * 20), (int) (MyApp.getInstance().Width720P * 10), (int) (MyApp.getInstance().Width720P * 20), (int) (MyApp.getInstance().Width720P * 10));
        String message = "";
        try {
            // An Integer is treated as a string resource id. If the lookup throws, the catch shows
            // the number itself.
            if (s instanceof Integer) {
                message = mContext.getString((Integer) s);
            } else {
                message = s.toString();
            }
        } catch (Exception e) {
            message = "" + s;
        }
        textView.setText(message);
        // Pixel size 25 scaled by width, e.g. 21.09 px at scale 0.84375.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,MyApp.getInstance().Width720P* 25);

        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER);
        LinearLayout layout = new LinearLayout(mContext);
        layout.addView(textView);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        toast = new Toast(mContext);
        toast.setDuration(time);
        toast.setView(layout);
        // Spans the screen width, lifted 188 scaled px from the bottom.
        toast.setGravity(Gravity.BOTTOM|Gravity.FILL_HORIZONTAL, 0, (int) (MyApp.getInstance().Width720P*188));
        toast.show();
    }

    /**
     * 显示时间短的吐丝
     *
     * @param message
     */
    public static void showShort(final Object message) {
        // A null message shows nothing.
        if (message == null)
            return;
        // Toasts are built on the main thread. Other threads post the same call to the main
        // looper.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            showToast(message, Toast.LENGTH_SHORT);
        } else {
            try {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showToast(message, Toast.LENGTH_SHORT);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}
