package net.jalrilix.phone.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp与px的换算。
 */
public final class DensityUtil {

	/**
	 * 工具类不可实例化
	 */
	private DensityUtil() {

	}

	/**
	 * dp换算为px，四舍五入，例如density为2时180dp为360px
	 */
	public static int dpToPx(Resources resources, float dp) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				resources.getDisplayMetrics()) + 0.5f);
	}

	public static int toPixels(Resources resources, float dp) {
		return dpToPx(resources, dp);
	}
}
