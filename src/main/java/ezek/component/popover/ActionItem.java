package ezek.component.popover;

/**
 * One row of a QuickAction: an id handed back on click and the text shown.
 */
public class ActionItem {
	/**
	 * Handed back unchanged to onItemClick. Uniqueness is not checked.
	 */
	private int mActionId;
	private String mTitle;

	public ActionItem(int actionId, String title) {
		mActionId = actionId;
		mTitle = title;
	}

	public int getActionId() {
		return mActionId;
	}

	public String getTitle() {
		return mTitle;
	}
}
