package com.scoreloop.client.android.core.controller;

/** Stand-in client: a request that was called off. */
public class RequestCancelledException extends Exception {
	private static final long serialVersionUID = 1L;
}
