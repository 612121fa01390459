/*
 * Provides one shared instance, created on the first getInstance call under a class lock with a
 * second null check, and exposes startTimer, which takes a request.
 */
package com.dorletix.im.manager;

import com.dorletix.im.packets.SJBRequest;

/*** 针对超时管理的处理器，配套使用的功能 
 *
 */
public class ResponeTimerManager{

	private static ResponeTimerManager mInstance=null;
	public static ResponeTimerManager getInstance(){
		if(mInstance == null){
			synchronized (ResponeTimerManager.class) {
				if(mInstance==null){
					mInstance=new ResponeTimerManager();
				}
			}
		}
		return mInstance;
	}
	
	
	
	public void startTimer(SJBRequest mRequest){
	}
}
