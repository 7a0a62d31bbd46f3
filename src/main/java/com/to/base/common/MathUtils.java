/*
 * Float versions of java.lang.Math functions, plus distance, min, max, clamp, interpolation and
 * random helpers. Each java.lang.Math call works on doubles and casts the result back to float.
 * All random helpers draw from one shared Random, so calling setSeed first makes their sequence
 * repeat. The private constructor prevents instances.
 */
package com.to.base.common;

import java.util.Random;

public final class MathUtils {
    /**
     * Degrees-to-radians and radians-to-degrees factors; toRadians and toDegrees repeat these
     * values as literals instead of reading the fields.
     */
    private static final float DEG_TO_RAD = 0.017453292F;
    private static final float RAD_TO_DEG = 57.295784F;
    /**
     * Shared by randomScaled, randomRange, randomRangeInt and randomIntBelow; setSeed reseeds it
     * for all of them.
     */
    private static final Random random = new Random();

    private MathUtils() {
    }

    public static float pow(float x, float y) {
        return (float) Math.pow((double) x, (double) y);
    }

    public static float atan(float x) {
        return (float) Math.atan((double) x);
    }

    public static float length3D(float x, float y, float z) {
        // The squares are summed in float before widening, so very large components can reach
        // infinity before the root is taken.
        return (float) Math.sqrt((double) ((x * x + y * y + z * z)));
    }

    public static float log(float x) {
        return (float) Math.log((double) x);
    }

    public static float exp(float x) {
        return (float) Math.exp((double) x);
    }

    /**
     * Uniform in [0, value) for a positive value.
     */
    public static float randomScaled(float value) {
        return random.nextFloat() * value;
    }

    public static float length2D(float x, float y) {
        return (float) Math.sqrt((double) (x * x + y * y));
    }

    public static float tan(float x) {
        return (float) Math.tan((double) x);
    }

    public static float distance2D(float xa, float ya, float xb, float yb) {
        float x = xb - xa;
        float y = yb - ya;
        return (float) Math.sqrt((double) (x * x + y * y));
    }


    public static float asin(float x) {
        return (float) Math.asin((double) x);
    }

    /**
     * An empty or reversed range returns start; (2, 5) gives a value in [2, 5).
     */
    public static float randomRange(float start, float end) {
        if (start >= end) {
            return start;
        }
        return random.nextFloat() * (end - start) + start;
    }

    public static float acos(float x) {
        return (float) Math.acos((double) x);
    }


    public static float distance3D(float xa, float ya, float za, float xb, float yb, float zb) {
        float x = xb - xa;
        float y = yb - ya;
        float z = zb - za;
        return (float) Math.sqrt((double) (x * x + y * y + z * z));
    }

    public static int randomRangeInt(int start, int end) {
        if (start >= end) {
            return start;
        }
        // The cast truncates, so (3, 6) yields 3, 4 or 5 and never 6.
        return (int) (start + random.nextFloat() * (end - start));
    }

    public static float atan2(float y, float x) {
        return (float) Math.atan2((double) y, (double) x);
    }

    public static int randomIntBelow(int max) {
        // Truncation gives 0 to max - 1 for a positive max.
        return (int) (random.nextFloat() * max);
    }

    public static void setSeed(long seed) {
        random.setSeed(seed);
    }

    public static float toDegrees(float radius) {
        return radius * 57.295784f;
    }

    /**
     * Ties go to the later argument: (1, 1, 2) fails a < b, then b < c holds, so b is returned.
     */
    public static float min3(float a, float b, float c) {
        if (a < b) {
            if (a < c) {
                return a;
            }
        } else if (b < c) {
            return b;
        }
        return c;
    }

    public static float min(float a, float b) {
        return a < b ? a : b;
    }

    public static float max3(float a, float b, float c) {
        if (a > b) {
            if (a > c) {
                return a;
            }
        } else if (b > c) {
            return b;
        }
        return c;
    }

    public static float max(float a, float b) {
        return a > b ? a : b;
    }

    /**
     * Same choice as min3 on ints, returned as float; (3, 1, 2) takes the b branch, and 1 < 2, so
     * the result is 1.0.
     */
    public static float min3Ints(int a, int b, int c) {
        return a < b ? a >= c ? (float) c : (float) a : b >= c ? (float) c : (float) b;
    }

    /**
     * Gives the fraction of the way value lies from a to b: (10, 20, 15) gives 0.5. When a equals
     * b, float division yields infinity or NaN.
     */
    public static float inverseLerp(float a, float b, float value) {
        return (value - a) / (b - a);
    }

    /**
     * Not clamped: with value 1.5 the result extrapolates past b.
     */
    public static float lerp(float a, float b, float value) {
        return a + (b - a) * value;
    }

    public static float minToFloat(int a, int b) {
        return a < b ? (float) a : (float) b;
    }

    public static float max3Ints(int a, int b, int c) {
        return a > b ? a <= c ? (float) c : (float) a : b <= c ? (float) c : (float) b;
    }

    public static float square(float value) {
        return value * value;
    }

    public static float abs(float value) {
        return value > 0.0f ? value : -value;
    }

    /**
     * Both bounds are inclusive; the lower bound is tested first.
     */
    public static float clamp(float value, float lower, float upper) {
        if (value < lower) {
            value = lower;
        } else if (value > upper) {
            value = upper;
        }
        return value;
    }

    /**
     * Maps value's position in [start, end] onto [newStart, newEnd]: remap(0, 10, 100, 200, 5)
     * gives 150.
     */
    public static float remap(float start, float end, float newStart, float newEnd, float value) {
        return newStart + ((value - start) / (end - start)) * (newEnd - newStart);
    }


    public static float maxToFloat(int a, int b) {
        return a > b ? (float) a : (float) b;
    }

    public static int clampInt(int value, int lower, int upper) {
        if (value < lower) {
            value = lower;
        } else if (value > upper) {
            value = upper;
        }
        return value;
    }

    public static long clampLong(long value, long lower, long upper) {
        if (value < lower) {
            value = lower;
        } else if (value > upper) {
            value = upper;
        }
        return value;
    }

    public static float toRadians(float radius) {
        return radius * 0.017453292f;
    }
}
