/*
 * Splits a placement's ad sources into three groups by source type, runs one request per group,
 * and merges their results into a single callback. Successes and failures are held in shared
 * synchronized lists. They are flushed when the timer task fires, at once for instant-source
 * successes, and one last time when every group has reported empty. After that last flush it sends
 * onFinished and drops its references. setBidding must be called before start for the flag to
 * reach the group requests.
 */
package app.lanrito;

import app.ads.core.cache.AdCacheEntry.AdInfo;
import com.anythink.core.common.BidRequestParams;
import com.anythink.core.common.SourceLoader;
import com.anythink.core.common.util.TimedLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

public class BatchAdLoader extends TimedLoader implements SourceLoader.Loader {

    public static final String adType = "short";

    //LanriToRequest 竞价控制类
    private LanriToRequest primaryLoader;
    /**
     * Request for SOURCE_TYPE_NORMAL sources; stays null when the placement has none.
     */
    private NormalSourceRequest secondaryLoader;
    /**
     * Request for SOURCE_TYPE_INSTANT sources; stays null when the placement has none.
     */
    private LogFileCleaner tertiaryLoader;
    /**
     * Set by start and nulled once finished, so flushes after onFinished reach no one.
     */
    private SourceLoader.Callback listener;

    //是否竞价
    private boolean bidding;

    //竞价的时间控制
    private long timeoutMillis;
    /**
     * Handed to startCacheTimer when start runs.
     */
    private long cacheTime;

    /**
     * Runs TimeoutTask; cancelled and nulled on finish so it cannot flush after onFinished.
     */
    private Timer timer2;

    //两类列表的存储
    private List<AdInfo> successResults = Collections.synchronizedList(new ArrayList<AdInfo>());
    /**
     * Both buffers are drained together by dispatchPending.
     */
    private List<AdInfo> failureResults = Collections.synchronizedList(new ArrayList<AdInfo>());

    private String placementId;
    /**
     * Package-private so TimeoutTask can set it; once true, every addResults call flushes straight
     * away.
     */
    boolean timeoutReached;
    //完成接口是否接受到 完成或者没有填充信息
    private boolean primaryEmpty;
    private boolean secondaryEmpty;
    private boolean tertiaryEmpty;
    /**
     * Guards finishIfReady so onFinished fires at most once.
     */
    private boolean finished;

    /**
     * Copies placement id, timeout and cache time, then buckets the sources by type and builds a
     * request only for groups that have sources.
     */
    public BatchAdLoader(BidRequestParams aTopArticle) {
        placementId = aTopArticle.placementId;
        timeoutMillis = aTopArticle.timeout;
        cacheTime = aTopArticle.cacheTime;

        List<AdInfo> aTopArticles = aTopArticle.adSources;
        int length = aTopArticles.size();

        List<AdInfo> primaryArticles = null;
        List<AdInfo> secondaryArticles = null;
        List<AdInfo> tertiaryArticles = null;

        // Sources whose type matches none of the branches are dropped; each list is presized to
        // the total count.
        for (int i = 0; i < length; i++) {
            AdInfo info = aTopArticles.get(i);
            int sourceType = info.sourceType;
            if (sourceType == AdInfo.SOURCE_TYPE_HEAD_BIDDING || sourceType == AdInfo.SOURCE_TYPE_HEAD_BIDDING_EXTRA) {
                if (primaryArticles == null) {
                    primaryArticles = new ArrayList<>(length);
                }
                primaryArticles.add(info);
            } else if (sourceType == AdInfo.SOURCE_TYPE_NORMAL) {
                if (secondaryArticles == null) {
                    secondaryArticles = new ArrayList<>(length);
                }
                secondaryArticles.add(info);
            } else if (sourceType == AdInfo.SOURCE_TYPE_INSTANT) {
                if (tertiaryArticles == null) {
                    tertiaryArticles = new ArrayList<>(length);
                }
                tertiaryArticles.add(info);
            }
        }
        // A group with no sources is marked empty up front so finishIfReady does not wait for it;
        // with only NORMAL sources, finishing depends on the secondary request's onEmpty alone.
        if(primaryArticles!=null&&primaryArticles.size()>0){
            primaryLoader = new LanriToRequest(aTopArticle.withHeaderBidSources(primaryArticles));
        }else {
            primaryEmpty = true;
        }
        if(secondaryArticles!=null&&secondaryArticles.size()>0){
            secondaryLoader = new NormalSourceRequest(aTopArticle.withSources(secondaryArticles));
        }else {
            secondaryEmpty = true;
        }
        if(tertiaryArticles!=null&&tertiaryArticles.size()>0){
            tertiaryLoader = new LogFileCleaner(aTopArticle.withSources(tertiaryArticles));
        }else {
            tertiaryEmpty = true;
        }
    }

    @Override
    public final void setBidding(boolean v) {
        bidding = v;
    }

    @Override
    protected final void onTimeout() {
        // Forwards the timeout only to group requests that exist and have not yet reported empty.
        if (!primaryEmpty && primaryLoader != null) {
            primaryLoader.onTimeout();
        }
        if (!secondaryEmpty && secondaryLoader != null) {
            secondaryLoader.onTimeout();
        }
        if (!tertiaryEmpty && tertiaryLoader != null) {
            tertiaryLoader.onTimeout();
        }
    }

    /**
     * 准备完成状态通过
     */
    private synchronized void finishIfReady() {
        // Runs only after all three groups are empty. The buffers are flushed before onFinished so
        // the callback receives the last results before the finish signal.
        if (!finished && primaryEmpty && secondaryEmpty && tertiaryEmpty) {
            finished = true;

            if(timer2!=null){
                timer2.cancel();
                timer2 = null;
            }

            stopCacheTimer();

            dispatchPending();

            //获取完成
            if (listener != null) {
                listener.onFinished(placementId);
            }
            // Done after onFinished, so the listener is still set while the final results are
            // delivered.
            clearLoaders();
        }
    }

    private void clearLoaders() {
        if (primaryLoader != null) {
            primaryLoader = null;
        }
        if (secondaryLoader != null) {
            secondaryLoader = null;
        }
        listener = null;
    }

    /**
     * Package-private so TimeoutTask can call it. Copies and clears both buffers under the lock,
     * then reports successes and failures separately. For example, two buffered successes and no
     * failures give one onSourcesLoaded call with two items and no onSourcesFailed call.
     */
    final void dispatchPending() {
        synchronized (this) {
            int ssize = successResults.size();
            int fsize = failureResults.size();

            // With nothing buffered, no callback is made.
            if (ssize > 0 || fsize > 0) {
                List<AdInfo> tmpSuccess = new ArrayList<AdInfo>();
                List<AdInfo> tmpFailure = new ArrayList<AdInfo>();

                synchronized (this) {
                    if (ssize > 0) {
                        tmpSuccess.addAll(successResults);
                        successResults.clear();
                    }
                    if (fsize > 0) {
                        tmpFailure.addAll(failureResults);
                        failureResults.clear();
                    }
                }
                if (listener != null) {
                    if (tmpSuccess.size() > 0) {
                        // Successes are sorted by AdInfo's natural ordering before delivery.
                        Collections.sort(tmpSuccess);
                        listener.onSourcesLoaded(placementId,tmpSuccess);

                    }
                    if (tmpFailure.size() > 0) {

                        listener.onSourcesFailed(placementId,tmpFailure);
                    }
                }
            }
        }
    }

    @Override
    public final void start(SourceLoader.Callback callback) {
        //监听
        listener = callback;

        // The timer starts before any request so the timeout counts from start.
        timer2 = new Timer();
        timer2.schedule(new TimeoutTask(this), getTimeoutMillis());

        super.startCacheTimer(cacheTime);

        // Each group request is started only if it exists, gets the bidding flag, and reports
        // through its own callback; onEmpty marks only that group done.
        if (primaryLoader != null) {
            primaryLoader.setBidding(bidding);
            primaryLoader.start(new BidResultCallback() {

                @Override
                public final void onSuccess(List<AdInfo> infoList) {
                    addResults(true, infoList, false);
                }

                @Override
                public final void onFailure(List<AdInfo> infoList) {
                    addResults(false, infoList, false);
                }

                @Override
                public final void onEmpty() {
                    primaryEmpty = true;
                    finishIfReady();
                }
            });
        }
        if (secondaryLoader != null) {
            secondaryLoader.setBidding(bidding);
            secondaryLoader.start(new BidResultCallback() {

                @Override
                public final void onSuccess(List<AdInfo> infoList) {
                    addResults(true, infoList, false);
                }

                @Override
                public final void onFailure(List<AdInfo> infoList) {
                    addResults(false, infoList, false);
                }

                @Override
                public final void onEmpty() {
                    secondaryEmpty = true;
                    finishIfReady();
                }
            });
        }
        if (tertiaryLoader != null) {
            tertiaryLoader.setBidding(bidding);
            tertiaryLoader.start(new BidResultCallback() {

                // Instant successes pass true as the last argument, so they flush immediately even
                // before the timeout; instant failures stay buffered.
                @Override
                public final void onSuccess(List<AdInfo> infoList) {
                    addResults(true, infoList, true);
                }

                @Override
                public final void onFailure(List<AdInfo> infoList) {
                    addResults(false, infoList, false);
                }

                @Override
                public final void onEmpty() {
                    tertiaryEmpty = true;
                    finishIfReady();
                }
            });
        }
    }

    /**
     * Buffers under the lock, then flushes if the timeout has passed or the caller asked for an
     * immediate flush.
     */
    private void addResults(boolean success,List<AdInfo> infoList,boolean justPlusList){
        synchronized (this){
            if(success){
                successResults.addAll(infoList);
            }else {
                failureResults.addAll(infoList);
            }
        }
        if (timeoutReached || justPlusList) {
            dispatchPending();
        }
    }

    /**
     * A non-positive timeout falls back to 2000 ms; 0 gives 2000, 1500 stays 1500.
     */
    private long getTimeoutMillis() {
        return timeoutMillis > 0 ? timeoutMillis : 2000;
    }

}
