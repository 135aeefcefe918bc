/*
 * Callback interface for a player's prepared, error and completion events.
 */
package com.renronia.adview.ormma.util;

public interface OrmmaPlayerListener {
	public void onPrepared();
	public void onError();
	public void onComplete();
	
}
