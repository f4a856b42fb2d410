package com.obvalio.huozhu.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.obvalio.huozhu.R;

public class BottomDialog extends Dialog {

	Context ownerContext;
	
	public BottomDialog(Context context, View content) {
		super(context, R.style.processDialog);

		ownerContext = context;
		setContentView(content);
		
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.bottomDialog);
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

}
