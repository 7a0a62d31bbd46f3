/*
 * Abstract presenter hooks for amount, error and load; onRefresh defaults to doing nothing.
 */
package app.withdraw.data;

public abstract class BaseWithdrawPresenter {

    public abstract void onAmountChanged(float cash, int nextGoal);
    public abstract void onError(String error);
    public void onRefresh() {}

    public abstract void onLoad();
}
