/*
 * Stores currency and amount; exposes neither.
 */
package com.scoreloop.client.android.core.model;

import java.math.BigDecimal;

/** Stand-in client: a challenge's stake. */
public final class Money {
	@SuppressWarnings("unused")
	private final String currency;
	@SuppressWarnings("unused")
	private final BigDecimal amount;

	public Money(String currency, BigDecimal amount) {
		this.currency = currency;
		this.amount = amount;
	}
}
