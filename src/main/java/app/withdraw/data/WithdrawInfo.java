/*
 * Holds the current withdrawable cash, the next tier's cash and the coins that tier needs. Fields
 * are package-private with only getters, so they can be set only from app.withdraw.data and
 * default to 0.
 */
package app.withdraw.data;

public class WithdrawInfo {
    float curWithdrawCash;  // 当前可提现的红包额度
    float nextWithdrawCash;  // 下一档提现的红包额度
    int nextWithdrawNeedCoins;  // 下一档提现所需的金币数

    public int getNextWithdrawNeedCoins() {
        return nextWithdrawNeedCoins;
    }

    public float getNextWithdrawCash() {
        return nextWithdrawCash;
    }

    public float getCurWithdrawCash() {
        return curWithdrawCash;
    }

    @Override
    public String toString() {
        return "ToWithdrawInfo{" +
                "curWithdrawCash=" + curWithdrawCash +
                ", nextWithdrawCash=" + nextWithdrawCash +
                ", nextWithdrawNeedCoins=" + nextWithdrawNeedCoins +
                '}';
    }
}
