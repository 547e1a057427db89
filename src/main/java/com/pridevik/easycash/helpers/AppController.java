/*
 * Holds the running Application in a static field so helpers can get a Context, and turns epoch
 * seconds into dd/MM/yyyy strings.
 */
package com.pridevik.easycash.helpers;

import android.app.Application;
import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Locale;

public class AppController extends Application {

    private static AppController instance = null;

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static String formatDate(long mills) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        // Input is seconds, scaled to milliseconds.
        cal.setTimeInMillis(mills*1000);
        return DateFormat.format("dd/MM/yyyy", cal).toString();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext throws NullPointerException before this runs.
        instance = this;
    }
}
