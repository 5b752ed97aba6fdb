/*
 * Image view that brightens its drawable while pressed. A down event applies a colour matrix that
 * adds 28 to each pixel's red, green and blue and keeps alpha. Up, pointer-up or cancel clears it
 * and sets an identity matrix. mFilterFlag records whether the brighter filter is on.
 */
package net.jalrilix.phone.view;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class YiQiImageView extends ImageView{

	// 变亮效果
	private static final float BT_SELECTED[] = new float[]
	{
		1, 0, 0, 0, 28, 
		0, 1, 0, 0, 28, 
		0, 0, 1, 0, 28, 
		0, 0, 0, 1, 0
	};

	// 无变化
	private static final float BT_NOT_SELECTED[] = new float[]
    {
		1, 0, 0, 0, 0, 
		0, 1, 0, 0, 0, 
		0, 0, 1, 0, 0, 
		0, 0, 0, 1, 0
	};
 
	private boolean mFilterFlag = false;

	public YiQiImageView(Context context) {
		super(context);
		setClickable(true);
	}
	public YiQiImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}
	public YiQiImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setClickable(true);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_MASK strips the pointer index, so a second finger's pointer-down or pointer-up
		// matches its case.
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN: {//按下
				if (!mFilterFlag && getDrawable() != null) {
					getDrawable().setColorFilter(
							new ColorMatrixColorFilter(BT_SELECTED));
					invalidate();
					mFilterFlag = true;
				}
				break;
			}
	 
			case MotionEvent.ACTION_UP://抬起
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL: {
				if (mFilterFlag) {
					getDrawable().clearColorFilter();
					getDrawable().setColorFilter(
							new ColorMatrixColorFilter(BT_NOT_SELECTED));
					invalidate();
					mFilterFlag = false;
				}
				break;
			}
			default:
				break;
		}
	 
		// The constructors make the view clickable, so the base handling consumes the down and the
		// matching up or cancel is still delivered here.
		return super.onTouchEvent(event);
	}
	
}
