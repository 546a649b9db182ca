/*
 * Stand-in for com.android.support:support-dynamic-animation 28.0.0 (not served here): animates a
 * property to the spring's final position, integrating the spring's force frame by frame.
 */
package android.support.animation;

public final class SpringAnimation extends DynamicAnimation<SpringAnimation> {
    private SpringForce spring;

    public <K> SpringAnimation(K object, FloatPropertyCompat<K> property) {
        super(object, property);
    }

    public <K> SpringAnimation(K object, FloatPropertyCompat<K> property, float finalPosition) {
        super(object, property);
        spring = new SpringForce(finalPosition);
    }

    public SpringForce getSpring() {
        return spring;
    }

    public SpringAnimation setSpring(SpringForce force) {
        spring = force;
        return this;
    }

    @Override
    public void start() {
        if (spring == null) {
            throw new UnsupportedOperationException("Incomplete SpringAnimation: Either final position or a spring force needs to be set.");
        }
        super.start();
    }

    /**
     * The support library evaluates the spring's exact solution for the elapsed frame time rather
     * than stepping it numerically, so values between frames differ slightly from this stub's.
     */
    @Override
    boolean updateValueAndVelocity(long deltaMs) {
        // Semi-implicit Euler in 4 ms steps keeps stiff springs stable.
        long remaining = deltaMs;
        while (remaining > 0) {
            float dt = Math.min(remaining, 4) / 1000f;
            velocity += spring.acceleration(value, velocity) * dt;
            value += velocity * dt;
            remaining -= 4;
        }
        if (spring.isAtEquilibrium(value, velocity)) {
            value = spring.getFinalPosition();
            velocity = 0;
            return true;
        }
        return false;
    }
}
