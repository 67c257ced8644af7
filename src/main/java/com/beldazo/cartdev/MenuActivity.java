/*
 * Lets the user pick the players for the top, left and right seats, then opens the options screen.
 * onCreate binds the views, loads a banner ad and calls setPlayers, which restores the saved
 * player indices and fills in each seat's icon and name. Tapping a seat records it in mPosition
 * and opens a player dialog. The choice comes back through onSelectPlayer, which updates that seat
 * and saves all three indices. The start button requires three distinct indices. When offline, it
 * also spends a free-play counter that online starts add to, then passes the indices to
 * OptionsActivity.
 */
package com.beldazo.cartdev;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.beldazo.cartdev.ads.AdmobHelper;
import com.beldazo.cartdev.analytics.AnalyticActivity;
import com.beldazo.cartdev.analytics.AnalyticsUtils;
import com.beldazo.cartdev.dialogs.DialogFactory;
import com.beldazo.cartdev.dialogs.interfaces.SelectPlayerInterface;
import com.beldazo.cartdev.game.constant.GAME_TYPE;
import com.beldazo.cartdev.game.constant.PLAYER_POSITION;
import com.beldazo.cartdev.game.helper.LockHelper;
import com.beldazo.cartdev.game.helper.PlayerHelper;
import com.beldazo.cartdev.game.modal.Player;

public class MenuActivity extends AnalyticActivity implements View.OnClickListener,SelectPlayerInterface
{
	Button mStartButton;
	AdmobHelper mAdmobHelper;
	LinearLayout mLayout;
	LinearLayout mTopLayout,mRightLayout,mLeftLayout;
	ImageView mTopImageView,mRightImageView,mLeftImageView;
	TextView mTopTextView,mRightTextView,mLeftTextView;
    PlayerHelper mPlayerHelper;
    /**
     * Which seat the open player dialog is for. onClick sets it before showing the dialog, and
     * onSelectPlayer reads it to route the chosen player.
     */
    PLAYER_POSITION mPosition;
    /**
     * Indices into mPlayerHelper.getPlayers(). The defaults 0, 1 and 2 apply until setPlayers
     * reads saved values, and all three must differ before a game can start.
     */
    int mTopPlayerIndex=0,mRightPlayerIndex=1,mLeftPlayerIndex=2;
    
    /**
     * Stays null if opening the preferences in setPlayers throws. onSelectPlayer then fails at
     * edit() inside its catch, so seat changes are shown on screen but not saved.
     */
    SharedPreferences mSharedPref;
    LockHelper mLockHelper;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		
		mStartButton=(Button)findViewById(R.id.startButton);
		mLayout=(LinearLayout)findViewById(R.id.linearLayout);
		
		mTopImageView=(ImageView)findViewById(R.id.imageViewTop);
		mTopTextView=(TextView)findViewById(R.id.textViewTopName);
		
		mLeftImageView=(ImageView)findViewById(R.id.ImageViewLeftIcon);
		mLeftTextView=(TextView)findViewById(R.id.textViewLeftName);
		
		mRightImageView=(ImageView)findViewById(R.id.imageViewRightIcon);
		mRightTextView=(TextView)findViewById(R.id.textViewRightName);
		
		mTopLayout=(LinearLayout)findViewById(R.id.linearLayoutTop);
		mRightLayout=(LinearLayout)findViewById(R.id.linearLayoutRight);
		mLeftLayout=(LinearLayout)findViewById(R.id.linearLayoutLeft);
		
		mTopLayout.setOnClickListener(this);
		mRightLayout.setOnClickListener(this);
		mLeftLayout.setOnClickListener(this);
		
		mStartButton.setOnClickListener(this);
		
		mPlayerHelper=new PlayerHelper(this);		
				
		// Ad setup failures are swallowed so the menu still works. mAdmobHelper can then be null,
		// which onDestroy tolerates through its own catch.
		try
		{
			mAdmobHelper=new AdmobHelper(this,AdSize.SMART_BANNER);
			mAdmobHelper.loadAd();
			mLayout.addView(mAdmobHelper.getAdView());
		}catch(Exception ex){ex.printStackTrace();}
		
		setPlayers();
		
		// If LockHelper construction fails, mLockHelper stays null and onClick treats offline
		// starts as having no free plays left.
		try
		{
			mLockHelper=new LockHelper(this);
		}catch(Exception ex){}
		
	}
	
	protected boolean canFit(int add)
	{
	    // Converts the dp width to pixels for this screen's density, then compares it with the
	    // screen width in pixels; e.g. 320 dp at density 2.0 gives 640 px, which fits a 720 px
	    // wide screen.
	    int widthAds=(int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, add,
	            getResources().getDisplayMetrics()));
	    DisplayMetrics metrics = getResources().getDisplayMetrics();
	    int width = metrics.widthPixels;
	    return width>=widthAds;
	}

	@Override
	protected void onDestroy()
	{
		try
		{
			mAdmobHelper.destroy();
		}catch(Exception ex){}
		
		super.onDestroy();
	}
	
	@Override
	public void onStart() 
	{
	   super.onStart();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.activity_menu, menu);
		return true;
	}

	@Override
	public void onClick(View v) 
	{
		GAME_TYPE type=GAME_TYPE.COMPLEX;
		
		if(v==mTopLayout){
			mPosition=PLAYER_POSITION.TOP;
			DialogFactory.getPlayerDialog(this, mPlayerHelper,this,mTopPlayerIndex);
		}else if(v==mLeftLayout){
			mPosition=PLAYER_POSITION.LEFT;
			DialogFactory.getPlayerDialog(this, mPlayerHelper,this,mLeftPlayerIndex);
		}else if(v==mRightLayout){
			mPosition=PLAYER_POSITION.RIGHT;
			DialogFactory.getPlayerDialog(this, mPlayerHelper,this,mRightPlayerIndex);
		}else{
			
			// Any two seats with the same index block the start; e.g. top 0, right 1, left 1 shows
			// the error.
			if(mTopPlayerIndex==mRightPlayerIndex || 
					mTopPlayerIndex==mLeftPlayerIndex ||
					mRightPlayerIndex==mLeftPlayerIndex){
				alert("Error", "Please change the similar players.");
			}else{
				
				try
				{
					// Each offline start uses up one unit of the lock counter, and each online
					// start adds one. With a counter of 2, two offline starts succeed (2 to 1 to
					// 0) and the third is refused.
					if(!isNetworkConnected())
					{
						AnalyticsUtils.sendEventTraker(this,"Internet","no connection","");
						if(mLockHelper!=null && mLockHelper.getValue()>0){
							if(mLockHelper!=null)mLockHelper.decrementValue();
						}else{
							AnalyticsUtils.sendEventTraker(this,"Internet","no connection","exceeded free playing");
							alert("Information", "This game requires a running internet connection to be started. please turn on your internet connection and try again.");
							return;
						}
					}else
					{
						if(mLockHelper!=null)mLockHelper.incrementValue();
					}
					
				}catch(Exception ex){}
				
				// Also reached when the network check throws, because the catch above falls
				// through to the launch. The seat indices travel as extras that OptionsActivity
				// forwards to the game.
				Intent intent=new Intent(this,OptionsActivity.class);
				intent.putExtra("gameType",type.name());
				intent.putExtra("topPlayerIndex",mTopPlayerIndex);
				intent.putExtra("rightPlayerIndex",mRightPlayerIndex);
				intent.putExtra("leftPlayerIndex",mLeftPlayerIndex);
				startActivity(intent);
			}
		}
	}
	
	private void alert(String title,String message) {
		 
		 AlertDialog.Builder dialog = new AlertDialog.Builder(this)
		    .setTitle(title)
		    .setMessage(message)
		    .setIcon(android.R.drawable.ic_dialog_alert)
		    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
	 
				@Override
				public void onClick(DialogInterface dialog, int which)
				{	
				}
		    });
		  
		    dialog.show();
		  }
	
	private boolean isNetworkConnected()
	{
		 // Any non-null active network info counts as connected; null means there is no active
		 // network.
		 ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		 NetworkInfo ni = cm.getActiveNetworkInfo();
	    if (ni == null)
	    {
	    	return false;
	    } else
	    	return true;
	 }
	
	private void setPlayers()
	{
	try
	{
		// Saved indices take priority over the field defaults, which are used only when a key is
		// absent.
		mSharedPref = getSharedPreferences("trix", MODE_PRIVATE);
		mTopPlayerIndex=mSharedPref.getInt("mTopPlayerIndex",mTopPlayerIndex);
		mRightPlayerIndex=mSharedPref.getInt("mRightPlayerIndex",mRightPlayerIndex);
		mLeftPlayerIndex=mSharedPref.getInt("mLeftPlayerIndex",mLeftPlayerIndex);
	}catch(Exception ex){}
	
	// get() throws for an index outside the player list, and this lookup is not inside the try.
	Player p=mPlayerHelper.getPlayers().get(mTopPlayerIndex);
	mTopImageView.setImageBitmap(p.getIcon());
	mTopTextView.setText(p.getName());
	
	p=mPlayerHelper.getPlayers().get(mLeftPlayerIndex);
	mLeftImageView.setImageBitmap(p.getIcon());
	mLeftTextView.setText(p.getName());
	
	p=mPlayerHelper.getPlayers().get(mRightPlayerIndex);
	mRightImageView.setImageBitmap(p.getIcon());
	mRightTextView.setText(p.getName());
	}
	
	
	

	@Override
	public void onSelectPlayer(Player p,int position)
	{	
		try
		{
			if(mPosition==PLAYER_POSITION.TOP){
				mTopImageView.setImageBitmap(p.getIcon());
				mTopTextView.setText(p.getName());
				mTopPlayerIndex=position;
				AnalyticsUtils.sendEventTraker(this, "Select Players", "top player",p.getName());
			}
			else if(mPosition==PLAYER_POSITION.LEFT){
				mLeftImageView.setImageBitmap(p.getIcon());
				mLeftTextView.setText(p.getName());
				mLeftPlayerIndex=position;
				AnalyticsUtils.sendEventTraker(this, "Select Players", "left player",p.getName());
			}
			else if(mPosition==PLAYER_POSITION.RIGHT){
				mRightImageView.setImageBitmap(p.getIcon());
				mRightTextView.setText(p.getName());
				mRightPlayerIndex=position;
				AnalyticsUtils.sendEventTraker(this, "Select Players", "right player",p.getName());
			}
			
			// All three indices are written each time, not just the seat that changed, and
			// commit() writes synchronously.
			SharedPreferences.Editor editor=mSharedPref.edit();
			editor.putInt("mTopPlayerIndex",mTopPlayerIndex);
			editor.putInt("mRightPlayerIndex",mRightPlayerIndex);
			editor.putInt("mLeftPlayerIndex",mLeftPlayerIndex);
			editor.commit();
		}catch(Exception ex){}
	}

	@Override
	public String getScreenName() {
		return "Select Players";
	}
}
