/*
 * Plain holder of coin counts and a withdrawal count, with public fields set directly by callers
 * and a toString listing all three.
 */
package app.withdraw.data;

public class WidgetInfo {
    public int currentCoin;  // 当前拥有的金币数量
    public int targetCoin;  // 下一档提现的目标金币数
    public int totalWithdrawCount;  // 已提现次数


    @Override
    public String toString() {
        return "ToWidgetInfo{" +
                "currentCoin=" + currentCoin +
                ", targetCoin=" + targetCoin +
                ", totalWithdrawCount=" + totalWithdrawCount +
                '}';
    }
}
