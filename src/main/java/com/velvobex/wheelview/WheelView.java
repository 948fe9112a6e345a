package com.velvobex.wheelview;

/**
 * The wheel that OnWheelChangedListener and OnWheelScrollListener report on.
 */
public class WheelView {
}
