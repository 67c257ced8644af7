/*
 * Collects game options and launches GameActivity. onCreate binds the radio buttons and check
 * boxes, shows the current mute state from SoundHelper and adds a banner ad. On the start click,
 * the game type and speed come from the radio buttons, and speed and mute are written to the
 * static Settings and SoundHelper. The player indices received from MenuActivity are then
 * forwarded along with the duplication and partner choices. Any exception in either method is
 * swallowed, so the screen simply does not respond.
 */
package com.beldazo.cartdev;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.google.android.gms.ads.AdSize;
import com.beldazo.cartdev.ads.AdmobHelper;
import com.beldazo.cartdev.analytics.AnalyticActivity;
import com.beldazo.cartdev.analytics.AnalyticsUtils;
import com.beldazo.cartdev.game.constant.GAME_TYPE;
import com.beldazo.cartdev.game.constant.Settings;
import com.beldazo.cartdev.game.helper.SoundHelper;

public class OptionsActivity extends AnalyticActivity implements View.OnClickListener
{
	RadioButton mComplexRadioButton;
	RadioButton mFastRadioButton;
	CheckBox mPartnerBox,mDuplicationBox,mSoundBox;
	Button startButton;
	LinearLayout mAdLinearLayout;
	AdmobHelper mAdmobHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	try
		{
		setContentView(R.layout.activity_options);
		
		super.onCreate(savedInstanceState);
		
		 mComplexRadioButton=(RadioButton)findViewById(R.id.complexRB);
		 mFastRadioButton=(RadioButton)findViewById(R.id.fastRB);
		 mDuplicationBox=(CheckBox)findViewById(R.id.checkBoxDuplication);
		 mPartnerBox=(CheckBox)findViewById(R.id.checkBoxPartner);
		 mSoundBox=(CheckBox)findViewById(R.id.muteCheckBox);
		 startButton=(Button)findViewById(R.id.startButton);
		mAdLinearLayout=(LinearLayout)findViewById(R.id.adLinearLayout);
		
		startButton.setOnClickListener(this);
		// Pre-checks the mute box from the global sound state so the user sees the current
		// setting.
		mSoundBox.setChecked(SoundHelper.isSilent());
		
		mAdmobHelper=new AdmobHelper(this,AdSize.SMART_BANNER);
		mAdmobHelper.loadAd();
		mAdLinearLayout.addView(mAdmobHelper.getAdView());
		}catch(Exception ex){}
	}
	
	@Override
	public void onClick(View v)
	{
		try
		{
		GAME_TYPE type;
		// The type comes only from the radio buttons: COMPLEX when that button is checked,
		// otherwise KINGDOMS.
		if(mComplexRadioButton.isChecked()){
			type=GAME_TYPE.COMPLEX;
		}else
		{
			type=GAME_TYPE.KINGDOMS;
		}
		
		// These static values are set before the intent is sent, so they are already in place when
		// GameActivity starts.
		Settings.isSpeed=mFastRadioButton.isChecked();
		SoundHelper.setSilent(mSoundBox.isChecked());
		
		
		Intent intent=new Intent(this,GameActivity.class);
		intent.putExtra("gameType",type.name());
		// Indices missing from the incoming intent default to 0.
		intent.putExtra("topPlayerIndex",getIntent().getIntExtra("topPlayerIndex",0));
		intent.putExtra("rightPlayerIndex",getIntent().getIntExtra("rightPlayerIndex",0));
		intent.putExtra("leftPlayerIndex",getIntent().getIntExtra("leftPlayerIndex",0));
		intent.putExtra("allowDuplication",mDuplicationBox.isChecked());
		intent.putExtra("needPartner", mPartnerBox.isChecked());
		
		AnalyticsUtils.sendEventTraker(this,"Settings","gameType",type.name());
		// The booleans are sent as the strings "true" or "false".
		AnalyticsUtils.sendEventTraker(this,"Settings","allowDuplication",mDuplicationBox.isChecked()+"");
		AnalyticsUtils.sendEventTraker(this,"Settings","needPartner",mPartnerBox.isChecked()+"");
		
		startActivity(intent);
		}catch(Exception ex){}
	}
	
	@Override
	protected void onDestroy()
	{
		try
		{
			if(mAdmobHelper!=null)mAdmobHelper.destroy();
		}catch(Exception ex){}
		super.onDestroy();
	}

	@Override
	public String getScreenName() 
	{
		return "Settings";
	}
}
