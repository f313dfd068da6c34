package com.scoreloop.client.android.core.model;

import java.util.HashMap;
import java.util.Map;

/** Stand-in client: a social network; no sign-in service is rebuilt, so nobody is connected. */
public final class SocialProvider {
	public static final String TWITTER_IDENTIFIER = "com.twitter.v1";
	private static final Map<String, SocialProvider> providers = new HashMap<String, SocialProvider>();

	private final String identifier;

	private SocialProvider(String identifier) {
		this.identifier = identifier;
	}

	public static synchronized SocialProvider getSocialProviderForIdentifier(String identifier) {
		SocialProvider provider = providers.get(identifier);
		if (provider == null) {
			provider = new SocialProvider(identifier);
			providers.put(identifier, provider);
		}
		return provider;
	}

	public String getIdentifier() {
		return identifier;
	}

	public boolean isUserConnected(User user) {
		// Always false here; the Scoreloop client reports whether the user has linked this
		// network.
		return false;
	}
}
