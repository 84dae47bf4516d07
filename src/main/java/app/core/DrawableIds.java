/*
 * Holds drawable resource IDs as public static ints that are not final, some as fixed literals and
 * some copied from the generated R class when the class is first loaded.
 */
package app.core;

import com.syvemex.mot.R;

public abstract class DrawableIds {

    //resource identifiers
    public static int drawableIdA = 2131623936;
    public static int drawableIdB = 2131623937;
    public static int drawableIdC = 2131623938;

    //named resource identifiers, from R
    public static int round_green_bl = R.drawable.round_green_bl;
    public static int round_red_bl = R.drawable.round_red_bl;
    public static int actionBarIcon = R.drawable.action_bar_icon;

}
