package app.core;

/**
 * Static, non-final ints: any code may reassign them at run time.
 */
public abstract class DrawableIds {

    //resource identifiers
    public static int drawableIdA = 2131623936;
    public static int drawableIdB = 2131623937;
    public static int drawableIdC = 2131623938;

}
