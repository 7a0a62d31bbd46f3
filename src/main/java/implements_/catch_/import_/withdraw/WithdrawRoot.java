/*
 * Declares an empty class with no fields or methods.
 */
package implements_.catch_.import_.withdraw;

public class WithdrawRoot {
}
