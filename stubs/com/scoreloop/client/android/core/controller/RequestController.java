/*
 * Stand-in for the online service's client: each controller sends its request to the in-process
 * stand-in service (model.Server) and answers on the main thread, telling its observer.
 */
package com.scoreloop.client.android.core.controller;

import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Server;

public abstract class RequestController {
	/** A request's work against the stand-in service; false when it told the observer of a failure. */
	interface Request {
		boolean run();
	}

	private final RequestControllerObserver observer;

	RequestController(RequestControllerObserver observer) {
		this.observer = observer;
	}

	final void send(final Request request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Server.answered();
				final boolean answered;
				try {
					answered = request.run();
				} catch (RuntimeException e) {
					observer.requestControllerDidFail(RequestController.this, e);
					return;
				}
				if (answered) {
					observer.requestControllerDidReceiveResponse(RequestController.this);
				}
			}
		});
	}
}
