package com.brasavo.onlineHapi;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This public class is a simple scheduler, which allows to
 * set intervals for executing scheduled tasks
 */
public class BrasavoScheduler {
	private BrasavoScheduler (){		
	}
	private Timer timer = new Timer ();
	private static BrasavoScheduler instance;

    static BrasavoScheduler getInstance ()
    {
		if ( instance == null ) {
		    synchronized( BrasavoScheduler.class ) {
			if ( instance == null ) {
			    instance = new BrasavoScheduler();
			}
		    }
		}
		return instance;
	}

	/**
	 * One timer is shared by all views, and each call cancels the pending task. The interval is in
	 * seconds, e.g. 60 gives 60000 ms; 0 or less schedules nothing.
	 */
	synchronized void scheduleTask(TimerTask task, int refreshInterval) {
		if  ( timer != null ) {
		    timer.cancel();
		    timer = null;
		}
		if ( refreshInterval > 0 ) {
		    timer = new Timer ();
		    timer.schedule(task, 1000 * refreshInterval);
		}
	}
}
