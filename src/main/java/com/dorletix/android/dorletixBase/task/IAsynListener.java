/*
 * Declares pre-, main- and post-execution callbacks, each receiving arbitrary varargs data.
 */
package com.dorletix.android.dorletixBase.task;

public interface IAsynListener {


	void onPreExecute(Object... data);

	void doExecute(Object... data);

	void onPostExecute(Object... data);

}
