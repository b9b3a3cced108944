package dravotor.magiceffect.photoeditor;

import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SinTypeEvaluator implements TypeEvaluator<Number>{

	public SinTypeEvaluator(){

	}

	@Override
	public Number evaluate(float fraction, Number startValue, Number endValue) {
		// One positive half of a sine wave over the fraction, scaled by the distance
		double deltaDistance = endValue.floatValue() - startValue.floatValue();
		// The result is an offset, not a value between the endpoints. For start 10, end 30, f
		// 0.25, it returns 20.
		return Math.max(0.0, Math.sin(fraction * Math.PI * 2.0)) * deltaDistance;

	}
}
