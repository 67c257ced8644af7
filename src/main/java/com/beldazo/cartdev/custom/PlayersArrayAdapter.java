/*
 * List adapter that draws one row per player: an icon, a name and a row of star images, one for
 * each strength level. Rows come from the helper's player list, which also backs the adapter, and
 * recycled row views are reused. A single star bitmap is decoded when the adapter is built and
 * shared by every row.
 */
package com.beldazo.cartdev.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldazo.cartdev.R;
import com.beldazo.cartdev.game.helper.PlayerHelper;
import com.beldazo.cartdev.game.modal.Player;

public class PlayersArrayAdapter extends ArrayAdapter<Player> {

	PlayerHelper mHelper;

	Bitmap mStar;

	Activity mActivity;

	public PlayersArrayAdapter(Context context, int textViewResourceId,
			PlayerHelper helper) {
		super(context, textViewResourceId, helper.getPlayers());
		this.mHelper = helper;

		// The context must be an Activity; getView uses it for its layout inflater and to create
		// star views.
		mActivity = (Activity) context;

		// Decoded once here instead of once per row or per star.
		mStar = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.star);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// The player is read from the helper's list, so that list must hold at least position+1
		// entries.
		Player player = mHelper.getPlayers().get(position);

		// A new row is inflated only when there is no recycled view to reuse.
		if (row == null) {
			LayoutInflater inflater = mActivity.getLayoutInflater();
			row = inflater.inflate(R.layout.player_row, parent, false);
		}

		ImageView imageViewIcon = (ImageView) row
				.findViewById(R.id.imageViewIcon);

		TextView textViewName = (TextView) row.findViewById(R.id.textViewName);

		LinearLayout linearLayoutStars = (LinearLayout) row
				.findViewById(R.id.linearLayoutStars);

		imageViewIcon.setImageBitmap(player.getIcon());
		textViewName.setText(player.getName());

		// one star per strength level
		linearLayoutStars.removeAllViews();
		// Strength 3 adds three stars; zero or a negative level leaves the row empty.
		for (int i = 0; i < player.getStrongLevel(); i++) {
			ImageView imageView = new ImageView(mActivity);
			imageView.setImageBitmap(mStar);
			// Size is in pixels, not density-independent units, so stars look smaller on denser
			// screens.
			LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(16, 16);
			linearLayoutStars.addView(imageView, layParams);
		}

		return row;

	}

}
