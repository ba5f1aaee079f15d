/*
 * Plain dialog that shows the dialog_weight layout with one OK button that dismisses it, and
 * stretches its window to nearly fill the screen.
 */
package com.brilaro.fit.ui.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brilaro.fit.R;

public class WeightAnalyseDialog extends Dialog {
	private Context context;
	public WeightAnalyseDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public void init() {
		View conentView = LayoutInflater.from(context).inflate(R.layout.dialog_weight, null);
		conentView.findViewById(R.id.txtOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(conentView);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); 
		// Window is 95% of screen width and height, truncated to whole pixels; a 1080×2340 px
		// display gives 1026×2223 px.
		lp.width = (int) (d.widthPixels * 0.95); 
		lp.height = (int) (d.heightPixels * 0.95); 
		dialogWindow.setAttributes(lp);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be dropped before init calls setContentView, as Android rejects
		// feature requests after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		init();
	}
	
	
}
