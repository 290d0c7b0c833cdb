package ezek.component.popover;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.pthgrr.R;

/**
 * Popup list with a title. Only the vertical form (orientation 1) is built; width and height are
 * in dp.
 */
public class QuickAction {
	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private LayoutInflater mInflater;
	private PopupWindow mWindow;
	private ViewGroup mTracks;
	private OnActionItemClickListener mListener;

	public QuickAction(Context context, int orientation, int width, int height,
			String title) {
		mInflater = LayoutInflater.from(context);
		// Inflated with no parent, so layout sizes on the layout's root are dropped. The
		// PopupWindow size below is what applies.
		View root = mInflater.inflate(R.layout.popup_vertical, null);
		((TextView) root.findViewById(R.id.popup_title)).setText(title);
		mTracks = (ViewGroup) root.findViewById(R.id.tracks);

		float density = context.getResources().getDisplayMetrics().density;
		// Converts dp to px, and the cast truncates: 200 dp at density 1.5 gives 300 px. The true
		// flag makes the popup focusable, so it receives keys such as back.
		mWindow = new PopupWindow(root, (int) (width * density),
				(int) (height * density), true);
		// A background lets touches outside and the back key dismiss the popup.
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mWindow.setOutsideTouchable(true);
	}

	public void addActionItem(final ActionItem item) {
		// The row's index when it was added, captured for the click. This class only appends rows,
		// so it stays the row's position.
		final int pos = mTracks.getChildCount();
		// attachToRoot is false so the row gets mTracks' layout params but is added explicitly
		// below.
		View row = mInflater.inflate(R.layout.action_item_vertical, mTracks, false);
		((TextView) row.findViewById(R.id.tv_title)).setText(item.getTitle());
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener the click still dismisses the popup.
				if (mListener != null) {
					mListener.onItemClick(QuickAction.this, pos, item.getActionId());
				}
				mWindow.dismiss();
			}
		});
		mTracks.addView(row);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * Marks the row at pos as selected and clears the others; -1 marks none.
	 */
	public void setActionItemSelected(int pos) {
		for (int i = 0; i < mTracks.getChildCount(); i++) {
			// Any pos outside 0 to count-1, such as -1, clears every row.
			mTracks.getChildAt(i).setSelected(i == pos);
		}
	}

	public void show(View anchor) {
		mWindow.showAsDropDown(anchor);
	}
}
