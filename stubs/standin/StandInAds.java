// Shared by the outside ad SDK stand-ins in stubs/ (Pangle, GDT, Kuaishou, Baidu, Anythink): they
// fill no real ads. A request with a unit id fills with a plain placeholder; an empty id gets no
// fill. Answers go to the main Looper, as the real SDKs deliver them.
package standin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class StandInAds {
    /** Error code the stand-ins give for a request without a unit id. */
    public static final int NO_FILL = -1;
    public static final String NO_FILL_MSG = "no fill: empty ad unit id";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAds() {
    }

    public static boolean fills(String unitId) {
        return unitId != null && !unitId.trim().isEmpty();
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    /** A plain grey block with the word "AD" and the network's name, standing for the ad creative. */
    public static TextView placeholder(Context context, String network) {
        TextView view = new TextView(context);
        view.setText("AD - " + network);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(0xFFB0BEC5);
        view.setMinHeight((int) (120 * context.getResources().getDisplayMetrics().density));
        return view;
    }

    /** Runs the task once the view is attached to a window, i.e. when it is on screen. */
    public static void onShown(View view, final Runnable task) {
        if (view.isAttachedToWindow()) {
            post(task);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(task);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
