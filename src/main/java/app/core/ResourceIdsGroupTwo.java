/*
 * Holds resource IDs as public static ints that can be reassigned. There are five literal values,
 * and one menu ID is copied from the generated R class when the class first loads.
 */
package app.core;

import com.syvemex.mot.R;

public abstract class ResourceIdsGroupTwo {

    //resource identifiers
    public static int idGroupTwoA = 2131230852;
    public static int idGroupTwoB = 2131230877;
    public static int idGroupTwoC = 2131230880;
    public static int idGroupTwoD = 2131230881;
    public static int idGroupTwoE = 2131230975;

    //named resource identifiers, from R
    public static int report_menu = R.menu.report_menu;

}
