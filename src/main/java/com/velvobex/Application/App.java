/*
 * Holds the current Driver in the process-wide Application object; dd stays null until setDriver
 * is called.
 */
package com.velvobex.Application;

import android.app.Application;

import com.velvobex.Date.Driver;

public class App extends Application{

	public Driver dd;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	public void setDriver(Driver driver) {
		this.dd = driver;
	}

	public Driver getDriver() {
		return this.dd;
	}


}
