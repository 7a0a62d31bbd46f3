package app.withdraw.data;

/**
 * Contract exposing withdrawal availability, several counts and a refresh hook.
 */
public interface WithdrawStatus {
    boolean isAvailable();
    int getCoinCount();
    int getCashCount();
    int getRequiredCount();
    int getMinCount();
    void onRefresh();
    int getDayCount();
}
