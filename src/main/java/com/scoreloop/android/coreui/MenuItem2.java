package com.scoreloop.android.coreui;

/**
 * A row of the home screen's menu; the id picks what a click opens (MenuClickListener), 0 for none.
 */
final class MenuItem2 {
	private final String title;
	private final int id;
	private String description;
	private String actionText;

	MenuItem2(String title, int id) {
		this.title = title;
		this.id = id;
	}

	MenuItem2(String title) {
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
