/*
 * A single view holder shared by several adapters, with public slots for text views, images,
 * layouts and buttons. Each adapter fills only the fields its layout uses.
 */
package com.syvezo.wall.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Holder {

	 public TextView label1, label2, label3, label4,label5,label6;
	 public ImageView iv,iv2;
	 public LinearLayout ll,ll2,ll3;
	 public RelativeLayout rl;
	 /**
	  * Despite the name, cb is a RadioButton; the CheckBox slot is checkbox.
	  */
	 public RadioButton cb;
	 public Button bt;
	 public CheckBox checkbox;
	
}
