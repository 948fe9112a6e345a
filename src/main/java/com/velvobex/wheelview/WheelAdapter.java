package com.velvobex.wheelview;

/**
 * Supplies item text, item count and widest text length to a wheel.
 */
public interface WheelAdapter {
	
	/**
	 * wheel当前item的文本值
	 * 
	 * @param index the item index
	 * @return the text value
	 */
	public String getItem(int index);
	
	/**
	 * 获取wheel中item的总数
	 * @return items count
	 */
	public int getItemsCount();
	
	/**
	 * 获取文本项item的最大长度
	 * @return max length
	 */
	public int getMaximumLength();
}
