package app.core;

/**
 * Static and not final, so these are not compile-time constants. Any code may reassign them.
 */
public abstract class LayoutIds {

    //resource identifiers
    public static int layoutIdA = 2131492892;
    public static int layoutIdB = 2131492893;
    public static int layoutIdC = 2131492894;
    public static int layoutIdD = 2131492895;
    public static int layoutIdE = 2131492896;
    public static int layoutIdF = 2131492897;
    public static int layoutIdG = 2131492898;
    public static int layoutIdH = 2131492920;
    public static int layoutIdI = 2131492940;
    public static int layoutIdJ = 2131492973;
    public static int layoutIdK = 2131492984;
    
}
