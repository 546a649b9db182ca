/*
 * Stand-in for com.android.support:support-dynamic-animation 28.0.0 (not served here): the spring
 * that drives a SpringAnimation, with its final position, damping ratio and stiffness.
 */
package android.support.animation;

public final class SpringForce {
    public static final float STIFFNESS_MEDIUM = 1500f;
    public static final float DAMPING_RATIO_MEDIUM_BOUNCY = 0.5f;

    private double finalPosition;
    private double dampingRatio = DAMPING_RATIO_MEDIUM_BOUNCY;
    private double stiffness = STIFFNESS_MEDIUM;

    public SpringForce() {
    }

    public SpringForce(float finalPosition) {
        this.finalPosition = finalPosition;
    }

    public SpringForce setStiffness(float stiffness) {
        if (stiffness <= 0) {
            throw new IllegalArgumentException("Spring stiffness constant must be positive.");
        }
        this.stiffness = stiffness;
        return this;
    }

    public float getStiffness() {
        return (float) stiffness;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        if (dampingRatio < 0) {
            throw new IllegalArgumentException("Damping ratio must be non-negative");
        }
        this.dampingRatio = dampingRatio;
        return this;
    }

    public float getDampingRatio() {
        return (float) dampingRatio;
    }

    public SpringForce setFinalPosition(float finalPosition) {
        this.finalPosition = finalPosition;
        return this;
    }

    public float getFinalPosition() {
        return (float) finalPosition;
    }

    /** Acceleration of a unit mass at this position and velocity: -k(x - x0) - c v, c = 2 zeta sqrt(k). */
    float acceleration(float position, float velocity) {
        return (float) (-stiffness * (position - finalPosition) - 2 * dampingRatio * Math.sqrt(stiffness) * velocity);
    }

    boolean isAtEquilibrium(float position, float velocity) {
        return Math.abs(velocity) < 1f && Math.abs(position - finalPosition) < 0.5f;
    }
}
