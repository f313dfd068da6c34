/*
 * Preference dialog that edits the player name in a single text field prefilled with the current
 * value. On a positive close the text is reduced to ASCII letters, digits and underscores, and a
 * non-empty result is stored in ASettings.playerName and persisted through GameManager.save.
 */
package com.ralnoro.basketball.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralnoro.basketball.game.GameManager;

public class ADialogPreference extends DialogPreference
{
	private EditText editText; 
	private Context context;
	public ADialogPreference(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
	}
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) 
	{
		LinearLayout layout = new LinearLayout(context);
		// Width is 220 dp scaled by AGame.scaleDp, while the padding of 20 is in raw pixels.
		layout.setLayoutParams(new LinearLayout.LayoutParams((int)AGame.scaleDp(220.0F), LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setMinimumWidth((int)AGame.scaleDp(220.0F));
		layout.setPadding(20, 20, 20, 20);
		editText = new EditText(context);
		editText.setMaxLines(1);
		InputFilter[] fa = new InputFilter[1];
		// Caps typed input at 12 characters, so the filtered name is at most 12.
		fa[0] = new InputFilter.LengthFilter(12);
		editText.setFilters(fa);
		editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		editText.setText(ASettings.playerName);
		editText.setSingleLine();
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
		layout.addView(editText);

		builder.setView(layout);
		super.onPrepareDialogBuilder(builder);
	}
	@Override
	protected void onDialogClosed(boolean positiveResult) 
	{
		// Cancelling leaves the stored name untouched.
		if (positiveResult)
		{
			String name = "";
			try
			{
				String tn = editText.getText().toString();
				StringBuffer sb = new StringBuffer();
				for(int c = 0; c < tn.length(); c++)
				{
					char t = tn.charAt(c);
					if((t >= '0' && t <= '9') || (t >= 'A' && t <= 'Z') || (t >= 'a' && t <= 'z') || t == '_')
						sb.append(t);
				}
				name = sb.toString();
			}
			catch(Exception e)
			{
			}
			// If filtering removes everything, the previous name is kept.
			if (name.length() > 0)
			{
				ASettings.playerName = name;
				GameManager.save();
			}
		}
	}
}
