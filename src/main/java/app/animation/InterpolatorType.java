package app.animation;

/**
 * toString always returns name, which starts as "identity" and is never reassigned here.
 */
public class InterpolatorType {
    String name = "identity";

    @Override
    public String toString() {
        return name;
    }

    // An instance is created as soon as the class is loaded.
    static {
        new InterpolatorType();
    }

    public static String[] NAMES = {
            "standard",
            "accelerate",
            "decelerate",
            "linear"
    };
}
