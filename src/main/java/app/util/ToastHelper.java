/*
 * Shows toasts in a custom layout through one shared helper that keeps at most one toast alive.
 * Each show cancels the previous toast, writes the text into a single cached view and picks the
 * duration from the message length. The two show paths differ only in how they apply gravity.
 */
package app.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsavo.baselibrary.R;

public class ToastHelper {
    private static ToastHelper instance = null;

    /**
     * The toast currently shown, or null after cancelToast. Each show replaces it with a new
     * Toast.
     */
    private Toast toast = null;

    /**
     * Inflated on the first show and reused by every later toast, with textView pointing into it.
     */
    private View view;

    private TextView textView;

    /**
     * Messages shorter than shortLength get LENGTH_SHORT, and every other length gets LENGTH_LONG.
     * For example, 14 characters is short, while 15 and 40 are both long.
     */
    private final int shortLength = 15;
    private final int longLength = 30;

    private ToastHelper() {
    }

    public static ToastHelper getInstance() {
        synchronized (ToastHelper.class) {
            if (instance == null) {
                instance = new ToastHelper();
            }
        }
        return instance;
    }

    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * A null context does nothing, and an unknown id makes getString throw.
     */
    public void showToastRes(Context context, int id) {
        if (context != null) {
            showToastText(context, context.getResources().getString(id));
        }
    }

    public void showToastResWithGravity(Context context, int id,int gravity) {
        if (context != null) {
            showToastTextWithGravity(context, context.getResources().getString(id), gravity);
        }
    }


    public void showToastText(Context context, String message) {
        if (context != null) {
            // Because the view and toast use the application context, the cached view holds no
            // reference to the passed-in context.
            Context application = context.getApplicationContext();
            cancelToast();
            if (view == null) {
                view = LayoutInflater.from(application).inflate(R.layout.view_toast, null);
                textView = view.findViewById(R.id.text_toast);
            }
            textView.setText(message);
            toast = new Toast(application);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(view);
            // message must be non-null, because its length is read here.
            if(message.length() < shortLength){
                toast.setDuration(Toast.LENGTH_SHORT);
            }else if(message.length() > longLength){
                toast.setDuration(Toast.LENGTH_LONG);
            }else{
                toast.setDuration(Toast.LENGTH_LONG);
            }
            toast.show();
        }
    }

    public void showToastTextWithGravity(Context context, String message, int gravity) {
        if (context != null) {
            Context application = context.getApplicationContext();
            cancelToast();
            if (view == null) {
                view = LayoutInflater.from(application).inflate(R.layout.view_toast, null);
                textView = view.findViewById(R.id.text_toast);
            }
            textView.setText(message);
            toast = new Toast(application);

            // Only Gravity.CENTER is applied. Any other value leaves the toast at its default
            // position.
            if (gravity == Gravity.CENTER){
                toast.setGravity(gravity, 0, 0);
            }
            toast.setView(view);
            if(message.length() < shortLength){
                toast.setDuration(Toast.LENGTH_SHORT);
            }else if(message.length() > longLength){
                toast.setDuration(Toast.LENGTH_LONG);
            }else{
                toast.setDuration(Toast.LENGTH_LONG);
            }
            toast.show();
        }
    }

}
