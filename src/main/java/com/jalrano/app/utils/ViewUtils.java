/*
 * Re-enables a view two seconds later; new Handler() binds to the calling thread's Looper, so call
 * it from a thread that has one.
 */
package com.jalrano.app.utils;

import android.os.Handler;
import android.view.View;

public class ViewUtils {


    public static void enableViewInFewSeconds(View view){

        Handler handler=new Handler();
        handler.postDelayed(() -> {
            if(view!=null) view.setEnabled(true);
        }, 2000);
    }


}
