/*
 * Has no members, and the private constructor stops instances from being made.
 */
package rewardvideo;

public final class RewardVideoUtil {

    private RewardVideoUtil() {}
}
