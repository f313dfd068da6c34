package com.scoreloop.android.coreui;

/**
 * A row of the home screen's menu; the id picks what a click opens (MenuClickListener), 0 for none.
 */
final class MenuEntry {
	private final String title;
	private final int id;
	private String description;
	private String actionText;

	MenuEntry(String title, int id) {
		this.title = title;
		this.id = id;
	}

	MenuEntry(String title) {
		this(title, 0);
	}

	String getTitle() {
		return title;
	}

	int getId() {
		return id;
	}

	String getDescription() {
		return description;
	}

	void setDescription(String description) {
		this.description = description;
	}

	String getActionText() {
		return actionText;
	}

	void setActionText(String actionText) {
		this.actionText = actionText;
	}
}
