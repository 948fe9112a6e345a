package com.velvobex.wheelview;

/**
 * Notified when the wheel's current item changes to another value.
 */
public interface OnWheelChangedListener {
	/**
	 * 回调方法用来监听wheelview值改变
	 * 	@param wheel the wheel view whose state has changed
	 *  @param oldValue the old value of current item
	 *  @param newValue the new value of current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
