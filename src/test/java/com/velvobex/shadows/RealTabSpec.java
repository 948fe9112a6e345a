package com.velvobex.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Replaces Robolectric's fake TabSpec shadow so that the real one runs. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
