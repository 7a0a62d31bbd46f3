/*
 * Callback pair: results arrive with an ad flag, then completion is signalled once.
 */
package app.callback;

public interface Callback2 {
	// 获取结果
	public void onResult(String result, boolean isAd);
	// 结束
	public void onDone();
}
