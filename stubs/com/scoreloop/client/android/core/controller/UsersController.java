package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Server;
import com.scoreloop.client.android.core.model.SocialProvider;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.List;

/** Stand-in client: searches the other players by login or social network. */
public class UsersController extends RequestController {
	public enum LoginSearchOperator {
		EXACT_MATCH
	}

	/** Searches finding more players than this list none of them. */
	private static final int LIMIT = 25;

	private boolean searchesGlobal;
	private List<User> users = new ArrayList<User>();
	private int countOfUsers;

	public UsersController(RequestControllerObserver observer) {
		super(observer);
	}

	/** Exact match is the only operator, and the one searches use. */
	public void setSearchOperator(LoginSearchOperator operator) {
	}

	/** False limits searches to the session player's buddies. */
	public void setSearchesGlobal(boolean searchesGlobal) {
		this.searchesGlobal = searchesGlobal;
	}

	public void searchByLogin(String login) {
		search(login, null);
	}

	public void searchBySocialProvider(SocialProvider provider) {
		search(null, provider);
	}

	private void search(final String login, final SocialProvider provider) {
		final boolean global = searchesGlobal;
		send(() -> {
			final List<User> found = Server.findUsers(login, global, provider);
			countOfUsers = found.size();
			users = isOverLimit() ? new ArrayList<User>() : found;
			return true;
		});
	}

	public boolean isOverLimit() {
		return countOfUsers > LIMIT;
	}

	public int getCountOfUsers() {
		return countOfUsers;
	}

	public List<User> getUsers() {
		return users;
	}
}
