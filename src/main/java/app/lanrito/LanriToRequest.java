package app.lanrito;

import android.os.SystemClock;
import android.text.TextUtils;

import com.anythink.core.common.HeaderBidResponse;
import com.anythink.core.common.BidRequestParams;
import com.anythink.core.common.BidResult;
import com.anythink.core.common.BidRequestCallback;
import com.anythink.core.common.WonOfferStore;
import com.anythink.core.common.util.SdkUtil;
import com.anythink.core.common.util.AdapterLoader;

import app.ads.core.cache.AdCacheEntry;
import app.ads.core.model.AdError;
import app.ads.model.AdDataHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * According to the format of AdCacheEntry.AdInfo to generate a different network request
 */
public final class LanriToRequest extends BaseBidding {

    final String adType = "LanriTo";
    /**
     * Keys are the network type followed by the bidder key, e.g. type 6 and key "k1" give "6k1".
     * finishBidding looks responses up with strictfp__3 + switch__3, so both must build the key
     * the same way.
     */
    ConcurrentHashMap<String, AdCacheEntry.AdInfo> pendingBids = new ConcurrentHashMap<>();
    List<BaseBidRequest> bidRequests = new ArrayList<>();
    List<AdCacheEntry.AdInfo> failedBids = new ArrayList<>();
    List<AdCacheEntry.AdInfo> successfulBids = new ArrayList<>();
    BidResultCallback listener;
    long startTime;
    /**
     * Set by the first finishBidding call. A response, a failure, an error or a timeout may each
     * arrive, but only one completes the bidding.
     */
    boolean finished = false;
    String placementId;
    String unitId;
    String appId;
    String requestId;

    public LanriToRequest(BidRequestParams bidParams) {
        super(bidParams);
        initBidders(bidParams);
    }

    /**
     * Initializes bidding by iterating through the ad sources (`adInfos`)
     * and creating specific bid requests for each network.
     *
     * @param bidParams The parameters containing information about the ad sources.
     */
    private void initBidders(BidRequestParams bidParams) {
        placementId = bidParams.placementId;
        unitId = bidParams.unitId;
        appId = bidParams.appId;
        List<AdCacheEntry.AdInfo> adInfos = bidParams.adSources;
        int adFormat = bidParams.format;
        requestId = SdkUtil.makeRequestId(bidParams.context, placementId, unitId, adFormat, 0).toString();
        if (this.debugEnabled) {
            JSONObject jobj = new JSONObject();

            try {
                jobj.put("Start LanriTo List", this.toJsonArray(adInfos));
            } catch (Exception e) {
            }

            com.anythink.core.common.short_.SdkRuntime.getInstance();
            com.anythink.core.common.short_.SdkRuntime.logDebug("LanriTo", jobj.toString());
        }

        // Every ad source ends up either in pendingBids and bidRequests or in failedBids.
        for (AdCacheEntry.AdInfo adInfo : adInfos) {
            AdDataHolder adapter = AdapterLoader.createAdapterForConfig(adInfo);
            if (adapter == null) {
                addFailedBid(adInfo, "There is no Network SDK.", 0L);
            } else {
                // The network SDK is initialised before its bidder is built. Type 13 depends on
                // this for its account id.
                adapter.networkSDKInit(params.context, params.networkSettings.getSourceSettings(unitId, placementId, adInfo));
                int networkType = adInfo.networkType;
                switch (networkType) {
                    case 1:
                        DefaultBidder lineItemBidder = new DefaultBidder(params.context, String.valueOf(adFormat), adInfo, adapter);

                        this.pendingBids.put(adInfo.networkType + lineItemBidder.getKey(), adInfo);
                        this.bidRequests.add(lineItemBidder);
                        break;

                    case 6:

                        AsyncBidder asyncBidRequest = new AsyncBidder(params.context, String.valueOf(adFormat), adInfo, adapter);
                        this.pendingBids.put(adInfo.networkType + asyncBidRequest.getKey(), adInfo);
                        this.bidRequests.add(asyncBidRequest);
                        break;
                    case 13:
                        AccountBidRequest accountBidRequest = new AccountBidRequest(params.context, String.valueOf(adFormat), adInfo, adapter);
                        // An empty account id means the SDK is not ready yet. The source fails now
                        // instead of being sent.
                        if (TextUtils.isEmpty(accountBidRequest.getAccountId())) {
                            addFailedBid(adInfo, adapter.getNetworkName() + " is initializing.", 0L);
                            break;
                        }
                        this.pendingBids.put(adInfo.networkType + accountBidRequest.getKey(), adInfo);
                        this.bidRequests.add(accountBidRequest);

                        break;
                    case 32:

                        ContextBidder contextBidRequest = new ContextBidder(params.context, String.valueOf(adFormat), adInfo, adapter);
                        this.pendingBids.put(adInfo.networkType + contextBidRequest.getKey(), adInfo);
                        this.bidRequests.add(contextBidRequest);
                        break;
                    case 66:
                        // Type 66 is built without the adapter or context and takes a value from
                        // the shared import__2 instance.
                        OfferBidRequest offerBidRequest = new OfferBidRequest(String.valueOf(adFormat), adInfo, com.anythink.core.common.short_.SdkRuntime.getInstance().getShownEcpOffers());
                        this.pendingBids.put(adInfo.networkType + offerBidRequest.getKey(), adInfo);
                        this.bidRequests.add(offerBidRequest);
                        break;
                    default:
                        addFailedBid(adInfo, "This network don't support head bidding in current TopOn's version.", 0L);
                        break;
                }

            }
        }
    }

    /**
     * Finishes bidding once: handles the received bid responses, or treats every
     * pending bid as a request error when there are none, then notifies the listener.
     *
     * @param bidResponses The list of received bid responses, or null if the request failed or timed out.
     * @param bidTime      The total time taken for the bidding process.
     */
    private synchronized void finishBidding(List<HeaderBidResponse> bidResponses, long bidTime) {
        // Synchronized together with the flag, so later callers return without notifying the
        // listener again.
        if (finished) return;
        finished = true;
        if (bidResponses != null && bidResponses.size() > 0) {
            for (HeaderBidResponse bidResponse : bidResponses) {
                // The token is reported only for ad format 4, network 66 and a non-empty class__2,
                // before the result is handled.
                if (params.format == Integer.parseInt("4") && bidResponse.networkFirmId == 66
                        && !TextUtils.isEmpty(bidResponse.offer)) {
                    WonOfferStore.getInstance();
                    WonOfferStore.keepWonOffer(params.context, bidResponse.adSourceId, bidResponse.offer);
                }
                // This lookup only finds the source when the key matches the one stored in
                // initBidders.
                AdCacheEntry.AdInfo adInfo = pendingBids.get(bidResponse.networkFirmId + bidResponse.requestKey);
                onBidResult(adInfo, bidResponse, bidTime);
            }
            // The sort uses the natural ordering of AdInfo.
            Collections.sort(successfulBids);
        } else {
            // With no responses, each pending source is kept if it is retryable, or otherwise
            // fails with the same message.
            for (AdCacheEntry.AdInfo adInfo : pendingBids.values()) {
                if (isRetryable(adInfo, "Bid request error.")){
                    successfulBids.add(adInfo);
                    continue;
                }
                addFailedBid(adInfo, "Bid request error.", bidTime);
            }

            if (successfulBids.size() >= 2) {
                Collections.sort(successfulBids);
            }
        }
        if (this.debugEnabled) {
            JSONObject jobj = new JSONObject();

            try {
                jobj.put("LanriTo Success List", this.toJsonArray(successfulBids));
                jobj.put("LanriTo Fail List", this.toJsonArray(failedBids));
            } catch (Exception e) {
            }

            com.anythink.core.common.short_.SdkRuntime.getInstance();
            com.anythink.core.common.short_.SdkRuntime.logDebug("LanriTo", jobj.toString());
        }
         // onSuccess runs only with a non-empty list. onFailure and onEmpty always run, in that
         // order, even when failedBids is empty.
         if (this.successfulBids.size() > 0) {
             listener.onSuccess(this.successfulBids);
         }
        listener.onFailure(failedBids);
        listener.onEmpty();

    }

    /**
     * Sends the bid requests and hands their outcome to finishBidding.
     *
     * @param listener Receives the bidding results.
     */
    @Override
    protected final void startBidding(BidResultCallback listener) {
        this.startTime = SystemClock.elapsedRealtime();
        this.listener = listener;
        // With no bidders, pendingBids is also empty, so bidding finishes at once with zero time.
        // Every source is already in failedBids.
        if (bidRequests.size() == 0) {
            finishBidding(null, 0L);
            return;
        }
        BidDispatcher bidDispatcher = new BidDispatcher(appId, unitId, placementId, bidRequests, requestId);
        bidDispatcher.dispatch(0, new BidRequestCallback() {
            @Override
            public final void onStart() {

            }

            @Override
            public final void onSuccess(Object responseList) {
                // elapsedRealtime is monotonic, so wall-clock changes do not skew the bid time.
                long biddingTime = SystemClock.elapsedRealtime() - startTime;
                finishBidding(parseBidResponses(responseList), biddingTime);

            }

            @Override
            public final void onNoAnswer() {
                // No responses here, so every pending source goes through the retry-or-fail path.
                finishBidding(null, SystemClock.elapsedRealtime() - startTime);

            }

            @Override
            public final void onFail(String code, AdError adError2) {
                finishBidding(null, SystemClock.elapsedRealtime() - startTime);

            }
        });
    }

    /**
     * Handles the result of a bidding response from an individual network. A successful
     * response is added to 'successfulBids'; a failed one is added to 'successfulBids'
     * if it is retryable, otherwise to 'failedBids'.
     *
     * @param adInfo The AdInfo object representing the ad source.
     * @param t      The bid result.
     * @param time   The duration of the bidding request for this specific source.
     */
    @Override
    protected final void onBidResult(AdCacheEntry.AdInfo adInfo, BidResult t, long time) {
        // Results that are not HeaderBidResponse are ignored and leave the source in neither list.
        if (t instanceof HeaderBidResponse) {
            HeaderBidResponse bidResponse = (HeaderBidResponse) t;

            if (bidResponse.success) {
                adInfo.bidTime = time;
                successfulBids.add(adInfo);
                // Network 66 brings its own lifetime; others use the ad source's default
                if (bidResponse.networkFirmId == 66) {
                    // The expiry is an absolute wall-clock time, e.g. a lifetime of 1800000 ms at
                    // time T expires at T + 1800000.
                    bidResponse.expireTime = bidResponse.offerTtl + System.currentTimeMillis();
                } else {
                    bidResponse.expireTime = adInfo.defaultTtl + System.currentTimeMillis();
                }
                markSuccess(adInfo,bidResponse);
            } else {
                // Retryable failures join successfulBids, so they reach onSuccess like winners.
                if (isRetryable(adInfo, "errorCode:[" + bidResponse.errorCode + "],errorMsg:[" + bidResponse.errorMessage + "]")){
                    successfulBids.add(adInfo);
                    return;
                }
                addFailedBid(adInfo, "errorCode:[" + bidResponse.errorCode + "],errorMsg:[" + bidResponse.errorMessage + "]", time);
            }
        }
    }

    /**
     * Called when a timeout occurs during the bidding process. This triggers
     * the 'finishBidding' method with a null response list to handle the timeout.
     */
    @Override
    protected final void onTimeout() {
        // The elapsed time is measured from startBidding. If bidding already finished, the
        // finished flag makes this a no-op.
        finishBidding(null, SystemClock.elapsedRealtime() - startTime);
    }

    /**
     * Parses a response object into a list of bid responses.
     *
     * @param responseObj The raw response object, expected to be a JSONArray.
     * @return A list of parsed bid responses.
     */
    private static List parseBidList(Object responseObj) {
        // A non-array input yields an empty list. Each element is parsed from its string form, one
        // response per element.
        List responses = new ArrayList();
        if (responseObj instanceof JSONArray) {
            JSONArray array = (JSONArray) responseObj;
            for (int i = 0; i < array.length(); i++) {
                String item = array.optString(i);
                responses.add(HeaderBidResponse.fromJson(item));
            }
        }
        return responses;
    }

    private static List<HeaderBidResponse> parseBidResponses(Object responseObj) {
        // A non-array or empty input gives an empty list, which finishBidding handles the same way
        // as a failed request.
        List<HeaderBidResponse> responses = new ArrayList();
        if (responseObj instanceof JSONArray) {
            JSONArray array = (JSONArray) responseObj;
            for (int i = 0; i < array.length(); i++) {
                String item = array.optString(i);
                responses.add(HeaderBidResponse.fromJson(item));
            }
        }
        return responses;
    }

    /**
     * Reports the bid response's token, if it has one.
     *
     * @param response The bid response.
     */
    private void cacheBidResult(HeaderBidResponse response) {
        // This uses the same token check as finishBidding, without the ad format and network
        // conditions.
        if (!TextUtils.isEmpty(response.offer)) {
            WonOfferStore.getInstance();
            WonOfferStore.keepWonOffer(params.context, response.adSourceId, response.offer);
        }
    }

    /**
     * Marks the ad source as failed and adds it to the `failedBids` list.
     *
     * @param adInfo The AdInfo object representing the ad source that failed to bid.
     * @param msg    The error message describing the failure.
     * @param time   The duration of the bidding request for this specific source.
     */
    private void addFailedBid(AdCacheEntry.AdInfo adInfo, String msg, long time) {
        // The source is marked before it is listed, so anything reading failedBids sees the
        // message and time already set.
        markFailed(adInfo, msg, time);
        failedBids.add(adInfo);
    }

    /**
     * Sets whether debugging is enabled for this object.
     * @param debugEnabled true to enable debugging, false to disable.
     */
    @Override
    public final void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }
}
