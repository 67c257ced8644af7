/*
 * Creates a fixed roster of fifteen Player objects once, in the constructor, and hands out that
 * same Vector through getPlayers, so changes a caller makes to the list or its players are seen by
 * every later caller of this instance. Each icon is decoded from a drawable resource at
 * construction, one decode per getIcon call even where players share a drawable.
 */
package com.beldazo.cartdev.game.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.beldazo.cartdev.R;
import com.beldazo.cartdev.game.constant.PLAYER_DEGREE;
import com.beldazo.cartdev.game.constant.PLAYER_POSITION;
import com.beldazo.cartdev.game.modal.Player;

import java.util.Vector;

public class PlayerHelper {
	Vector<Player> mPlayers;
	public PlayerHelper(Context pContext){
		
		mPlayers = new Vector<Player>();
		
		
		// Players come in five groups of three sharing the first constructor argument, from 5 down
		// to 1; all get true as the third argument, while position and PLAYER_DEGREE vary within
		// each group.
		Player vPlayer0 = new Player(5, "مدحت", true, PLAYER_POSITION.RIGHT, getIcon(pContext, R.drawable.boy1), PLAYER_DEGREE.MAX_SCORE );
		Player vPlayer1 = new Player(5, "تيسير", true, PLAYER_POSITION.LEFT, getIcon(pContext, R.drawable.boy6), PLAYER_DEGREE.MIN_SCORE );
		Player vPlayer2 = new Player(5, "أمجد", true, PLAYER_POSITION.LEFT, getIcon(pContext, R.drawable.boy4), PLAYER_DEGREE.AVERAGE );
		
		Player vPlayer3 = new Player(4, "لبنى", true, PLAYER_POSITION.LEFT, getIcon(pContext, R.drawable.girl6), PLAYER_DEGREE.MAX_SCORE );
		Player vPlayer4 = new Player(4, "سمير", true, PLAYER_POSITION.LEFT, getIcon(pContext, R.drawable.boy2), PLAYER_DEGREE.MIN_SCORE );
		Player vPlayer5 = new Player(4, "هاني", true, PLAYER_POSITION.LEFT, getIcon(pContext, R.drawable.boy3), PLAYER_DEGREE.AVERAGE );

		Player vPlayer6 = new Player(3, "غشاش1", true, PLAYER_POSITION.RIGHT, getIcon(pContext, R.drawable.cheat1), PLAYER_DEGREE.MAX_SCORE );
		Player vPlayer7 = new Player(3, "غشاش2", true, PLAYER_POSITION.RIGHT, getIcon(pContext, R.drawable.cheat1), PLAYER_DEGREE.AVERAGE );
		Player vPlayer8 = new Player(3, "غشاش3", true, PLAYER_POSITION.RIGHT, getIcon(pContext, R.drawable.cheat1), PLAYER_DEGREE.MIN_SCORE );

		Player vPlayer9 = new Player(2, "عثمان", true, PLAYER_POSITION.LEFT, getIcon(pContext, R.drawable.boy7), PLAYER_DEGREE.AVERAGE );
		Player vPlayer10 = new Player(2, "فاتن", true, PLAYER_POSITION.TOP, getIcon(pContext, R.drawable.girl), PLAYER_DEGREE.MIN_SCORE );
		Player vPlayer11 = new Player(2, "بلقيس", true, PLAYER_POSITION.LEFT, getIcon(pContext, R.drawable.girl2), PLAYER_DEGREE.AVERAGE );

		Player vPlayer12 = new Player(1, "فوزية", true, PLAYER_POSITION.LEFT, getIcon(pContext, R.drawable.girl4), PLAYER_DEGREE.MIN_SCORE );
		Player vPlayer13 = new Player(1, "صباح", true, PLAYER_POSITION.LEFT, getIcon(pContext, R.drawable.girl5), PLAYER_DEGREE.AVERAGE );
		Player vPlayer14 = new Player(1, "زعبوط", true, PLAYER_POSITION.LEFT, getIcon(pContext, R.drawable.boy5), PLAYER_DEGREE.MAX_SCORE );
		
		// Add order matches creation order, so index i in getPlayers holds vPlayer i.
		mPlayers.add(vPlayer0);
		mPlayers.add(vPlayer1);
		mPlayers.add(vPlayer2);
		
		mPlayers.add(vPlayer3);
		mPlayers.add(vPlayer4);
		mPlayers.add(vPlayer5);
		
		mPlayers.add(vPlayer6);
		mPlayers.add(vPlayer7);
		mPlayers.add(vPlayer8);
		
		mPlayers.add(vPlayer9);
		mPlayers.add(vPlayer10);
		mPlayers.add(vPlayer11);
		
		mPlayers.add(vPlayer12);
		mPlayers.add(vPlayer13);
		mPlayers.add(vPlayer14);
	}
	private Bitmap getIcon(Context pContext, int pId){
		// decodeResource returns null when the resource cannot be decoded, and that null is passed
		// to the Player as is.
		return BitmapFactory.decodeResource(pContext.getResources(), pId) ;
	}
	public Vector<Player> getPlayers(){
		return mPlayers;
	}
	
}
