package app.lanrito;

import com.anythink.core.common.BidRequestParams;

/**
 * The round of a placement's instant ad sources: like the normal ones, all of them go on to
 * loading.
 */
public class LogFileCleaner extends NormalSourceRequest {

    public LogFileCleaner(BidRequestParams params) {
        super(params);
    }
}
