/*
 * Exposes the app's array resource ids from R as static int fields, so other code reads those ids
 * through this class.
 */
package app.core;

import com.syvemex.mot.R;

public abstract class ArrayIds {

    //named resource identifiers, from R
    public static int linkTitles = R.array.link_titles;
    public static int linkUrls = R.array.link_urls;
    public static int electricTitles = R.array.electric_titles;
    public static int electricUrls = R.array.electric_urls;
}
