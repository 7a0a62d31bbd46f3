package app.withdraw.data.constant;

/**
 * Description : 提现请求错误码
 */
public interface ResultCodes {

    /** 请求现金成功 */
    int codeSuccess = 100100;

    /** 余额不足 */
    int codeNotEnough = 10040;

    /** 用户未绑定手机号 */
    int codeNeedBind = 100004;

    /** 金币不足 */
    int codeCoinShort = 100015;

    /** 用户风控拦截 */
    int codeRiskBlocked = 100017;

    /** 超过每日提现次数 */
    int codeDailyLimit = 10010033;
}
