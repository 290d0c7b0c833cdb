/*
 * Callback for NavigationBar button clicks; which is the slot index, 0 for left or 1 for right.
 */
package ezek.base;

public interface NavigationBarListener {
	public void OnNavigationButtonClick(int which);
}
