/*
 * Stand-in for com.android.support:support-dynamic-animation 28.0.0 (an AAR on Google's repository,
 * not served here): the members the app calls. A float property of an object, animated by
 * DynamicAnimation.
 */
package android.support.animation;

public abstract class FloatPropertyCompat<T> {
    final String mPropertyName;

    public FloatPropertyCompat(String name) {
        mPropertyName = name;
    }

    public abstract float getValue(T object);

    public abstract void setValue(T object, float value);
}
