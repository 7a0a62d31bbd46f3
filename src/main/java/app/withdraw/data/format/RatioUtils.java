/*
 * Divides two ints as BigDecimal values, truncating toward zero at a fixed scale; formatRatio
 * prints the two-decimal result.
 */
package app.withdraw.data.format;

import java.math.BigDecimal;

public class RatioUtils {
  // 保留两位小数，多余位数直接舍去
  public static String formatRatio(int dividend, int divisor) {
    return String.format("%.2f", divideRatio(dividend, divisor).floatValue());
  }

  public static BigDecimal divideRatio(int dividend, int divisor) {
    // Example: 7 / 3 gives 2.33 and -7 / 3 gives -2.33; a zero divisor makes BigDecimal.divide
    // throw ArithmeticException.
    return BigDecimal.valueOf((long) dividend).divide(BigDecimal.valueOf((long) divisor), 2, BigDecimal.ROUND_DOWN);  // 舍去多余位数
  }

  public static BigDecimal divideRatioWithScale(int dividend, int divisor, int scale) {
    return BigDecimal.valueOf((long) dividend).divide(BigDecimal.valueOf((long) divisor), scale, BigDecimal.ROUND_DOWN);
  }
}
