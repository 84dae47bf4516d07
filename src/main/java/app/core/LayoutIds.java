/*
 * Collects layout resource IDs as public static ints that can be reassigned. The literal values
 * are fixed numbers and do not follow later changes to generated resources. The R-based fields
 * below are read from the generated class when LayoutIds first initializes.
 */
package app.core;

import com.syvemex.mot.R;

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

    //named resource identifiers, from R
    public static int activity_taxmot_status = R.layout.activity_taxmot_status;
    public static int activityRoadTax = R.layout.activity_road_tax;
    public static int activity_what_is_mot = R.layout.activity_what_is_mot;
    public static int activityCheck = R.layout.activity_check;
    public static int activityLinks = R.layout.activity_links;
    public static int activityElectric = R.layout.activity_electric;
    public static int listItem = R.layout.list_item;
    public static int activityVehicle = R.layout.activity_vehicle;
    public static int activityMotHistory = R.layout.activity_mot_history;
    public static int activityMyWebview = R.layout.activity_my_webview;

}
