/*
 * Holds no data, so its instances carry nothing but their class.
 */
package com.dorletix.android.libshijiebang.events;

public class NotifSelectOrNotEvent {

    public NotifSelectOrNotEvent(){

    }
}
