/*
 * Compound field: inflates an edit text and a clear button into this horizontal row, copies the
 * android:hint from the layout XML onto the inner field, and wires the button to empty it.
 * getEditText exposes the inner field.
 */
package ezek.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.pthgrr.R;

/**
 * EditText with a button beside it that empties the field.
 */
public class ClearableEditText extends LinearLayout {
	private EditText mEditText;

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Attaching to this row lets the finds below search the inflated views. It must run before
		// them.
		LayoutInflater.from(context).inflate(R.layout.clearable_edit_text, this, true);
		mEditText = (EditText) findViewById(R.id.clearable_edit);
		// The layout's hint names the field.
		mEditText.setHint(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "hint"));
		findViewById(R.id.clearable_button_clear).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mEditText.setText("");
					}
				});
	}

	public EditText getEditText() {
		return mEditText;
	}
}
