package app.lanrito;

import android.os.Handler;
import android.os.Looper;

import com.anythink.core.common.BidRequestCallback;

import java.util.List;

/**
 * Sends one header-bidding round (the bid requests of a placement) to the mediation's bid server
 * and hands its answer on. There is no bid server here: the round gets no answer.
 */
public class BidDispatcher {
    public BidDispatcher(String appId, String unitId, String placementId, List<BaseBidRequest> requests,
                         String requestId) {
    }

    public void dispatch(int retry, final BidRequestCallback callback) {
        callback.onStart();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onNoAnswer();
            }
        });
    }
}
