package com.velvobex.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Replaces Robolectric's fake TabHost shadow so that the real TabHost adds tabs and starts their activities. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
