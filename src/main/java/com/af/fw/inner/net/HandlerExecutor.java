/*
 * Executor that posts every command to the given Handler, so commands run in order on that
 * Handler's looper thread; NetRequestQueue supplies the main looper.
 */
package com.af.fw.inner.net;

import android.os.Handler;

import java.util.concurrent.Executor;

final class HandlerExecutor implements Executor{ 
        final ExecutorDelivery delivery;
		private final Handler handler;
        HandlerExecutor(ExecutorDelivery delivery,final Handler handler) { 
            this.delivery = delivery;
        	this.handler = handler;
        }

    
        public final void execute(Runnable command) {  
            handler.post(command);
        }
    }
