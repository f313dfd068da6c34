/*
 * Asks the player for a name and stores a filtered version of it. On the confirm button only ASCII
 * letters, digits and underscores are kept; a non-empty result becomes ASettings.playerName, is
 * saved to preferences and closes the screen. Any click then opens AText with mode 3, and key
 * presses set an empty name to "Player 1".
 */
package com.ralnoro.basketball.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralnoro.basketball.R;

public class ADialog extends Activity implements View.OnClickListener
{
	private EditText nameEdit;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_name);
		Button yes = (Button)findViewById(R.id.dialog_yes);
		ColorStateList cl = null;
		try
		{
			// If the color list cannot be loaded, the button keeps its default text color.
			cl = ColorStateList.createFromXml(getResources(), getResources().getXml(R.color.cmmenu));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		if (cl != null)
			yes.setTextColor(cl);
		yes.setOnClickListener(this);
		nameEdit = (EditText)findViewById(R.id.dialog_edit1);
		nameEdit.setSingleLine();
		nameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
		setTitle("Please enter your name:");		
	}
	@Override
	public void onClick(View view) 
	{
		if (view.getId() == R.id.dialog_yes)
		{
			String name = "";
			try
			{
				String tn = nameEdit.getText().toString();
				StringBuffer sb = new StringBuffer();
				for(int c = 0; c < tn.length(); c++)
				{
					char t = tn.charAt(c);
					// E.g. "Jo Ann!" becomes "JoAnn".
					if((t >= '0' && t <= '9') || (t >= 'A' && t <= 'Z') || (t >= 'a' && t <= 'z') || t == '_')
						sb.append(t);
				}
				name = sb.toString();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			// Input with no allowed characters, such as "!!", leaves the name unchanged and the
			// dialog open.
			if (name.length() > 0)
			{
				ASettings.playerName = name;
				ASettings.saveSettings(getSharedPreferences("BBallPrefs", MODE_PRIVATE));
				this.finish();
			}
		}
		
		// Runs on every click, whether or not a name was accepted.
		Intent i = new Intent(this, AText.class);
		i.putExtra("mode", 3);
		startActivity(i);		
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		if (ASettings.playerName.length() <= 0)
			ASettings.playerName = "Player 1";
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (ASettings.playerName.length() <= 0)
			ASettings.playerName = "Player 1";
		return super.onKeyDown(keyCode, event);
	}
}
