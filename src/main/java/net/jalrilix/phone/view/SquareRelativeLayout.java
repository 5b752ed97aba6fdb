package net.jalrilix.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

	public SquareRelativeLayout(Context context) {
		super(context);
	}
	
	public SquareRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	 @Override
	 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		 // The base measure runs first so the children get measured. The result is then
		 // overwritten with the measured width for both sides.
		 super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		 
		 /* square: use the width spec for both dimensions */
		 setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	 }
}
