package com.velvobex.wheelview;

/**
 * Notified when wheel scrolling starts and again when it stops.
 */
public interface OnWheelScrollListener {
	/**
	 * 回调方法用来监听wheelview正在滚动 
	 * 
	 * @param wheel the wheel view whose state has changed
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 回调方法用来监听wheelview停止滚动
	 * 	 
	 * @param wheel the wheel view whose state has changed
	 */
	void onScrollingFinished(WheelView wheel);
}
