/*
 * Keeps a static reference to the running Application and, at startup, computes screen scale
 * factors against a 1280 by 720 landscape baseline.
 */
package com.melneza.clean;

import android.app.Application;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Description: App 启动Application
 */

public class MyApp extends Application {
    /**
     * Null until onCreate runs.
     */
    static MyApp myApp;




    /**
     * 横向1280*720
     */

    public float Height720P;
    public float Width720P;


    public static MyApp getInstance(){
        return myApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        myApp = this;

        InitDisplay();

        //注册Toast
        ST.register(this);

    }
    /**
     * 获取当前分辨率并计算各个分辨率个基准像素点
     */
    private void InitDisplay() {
        //横向1280*720
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        // Heights under 720 are raised to 720, so Height720P is never below 1; a 1080 by 1920
        // portrait screen gives 2.67, and Width720P is 0.84.
        int screenHeight = (dm.heightPixels <720?720:dm.heightPixels);
        int screenWidth = dm.widthPixels;
        Height720P = screenHeight / 720.0f;
        Width720P = screenWidth / 1280.0f;


    }


}
