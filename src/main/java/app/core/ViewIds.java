/*
 * Gathers view IDs as public static ints that are not final, in two kinds. The first kind is
 * literal numbers grouped under letter-suffixed names, which stay fixed whatever the generated
 * resources become. The second kind is copied from the generated R class when ViewIds first
 * initializes. Code that finds views through these fields depends on the literals still matching
 * the built resources. Any assignment to a field affects every later reader in the process.
 */
package app.core;

import com.syvemex.mot.R;

public abstract class ViewIds {

    //resource identifiers
    public static int viewIdA = 2131296548;
    public static int viewIdB = 2131296552;
    public static int viewIdC = 2131296554;
    public static int viewIdD = 2131296616;
    public static int viewIdE = 2131296617;
    public static int viewIdF = 2131296672;
    public static int viewIdG = 2131296674;
    public static int viewIdH = 2131296675;
    public static int viewIdI = 2131296679;
    public static int viewIdJ = 2131296682;
    public static int viewIdK = 2131296717;
    public static int viewIdL = 2131296760;
    public static int viewIdM = 2131296776;
    public static int viewIdN = 2131296784;
    public static int viewIdO = 2131296785;
    public static int viewIdP = 2131296786;
    public static int viewIdQ = 2131296787;
    public static int viewIdR = 2131296788;
    public static int viewIdS = 2131296789;
    public static int viewIdT = 2131296790;
    public static int viewIdU = 2131296791;
    public static int viewIdV = 2131296792;
    public static int viewIdW = 2131296793;
    public static int viewIdX = 2131296794;
    public static int viewIdY = 2131296795;
    public static int viewIdZ = 2131296796;

    /**
     * The names with a trailing 0 are separate fields with their own values, not aliases of the
     * plain-letter fields. Some letters have no 0 variant.
     */
    public static int viewIdSmallA = 2131296327;
    public static int viewIdSmallA0 = 2131296797;
    public static int viewIdSmallB = 2131296368;
    public static int viewIdSmallB0 = 2131296798;
    public static int viewIdSmallC = 2131296369;
    public static int viewIdSmallC0 = 2131296799;
    public static int viewIdSmallD = 2131296370;
    public static int viewIdSmallD0 = 2131296800;
    public static int viewIdSmallE = 2131296371;
    public static int viewIdSmallE0 = 2131296801;
    public static int viewIdSmallF = 2131296372;
    public static int viewIdSmallF0 = 2131296815;
    public static int viewIdSmallG = 2131296373;
    public static int viewIdSmallG0 = 2131296819;
    public static int viewIdSmallH = 2131296374;
    public static int viewIdSmallH0 = 2131296855;
    public static int viewIdSmallI = 2131296375;
    public static int viewIdSmallI0 = 2131296856;
    public static int viewIdSmallJ = 2131296376;
    public static int viewIdSmallK = 2131296377;
    public static int viewIdSmallL = 2131296378;
    public static int viewIdSmallM = 2131296379;
    public static int viewIdSmallN = 2131296380;
    public static int viewIdSmallO = 2131296381;
    public static int viewIdSmallP = 2131296382;
    public static int viewIdSmallQ = 2131296383;
    public static int viewIdSmallR = 2131296384;
    public static int viewIdSmallS = 2131296385;
    public static int viewIdSmallT = 2131296386;
    public static int viewIdSmallU = 2131296387;
    public static int viewIdSmallV = 2131296388;
    public static int viewIdSmallW = 2131296389;
    public static int viewIdSmallX = 2131296415;
    public static int viewIdSmallY = 2131296447;
    public static int viewIdSmallZ = 2131296542;

    //named resource identifiers, from R
    public static int toolbar = R.id.toolbar;
    public static int adView = R.id.adView;
    public static int adViewSmall = R.id.adViewSmall;
    public static int bRoadTax = R.id.bRoadTax;
    public static int bMOTinfo = R.id.bMOTinfo;
    public static int bVehicle = R.id.bVehicle;
    public static int bPlate = R.id.bPlate;
    public static int tvTax = R.id.tvTax;
    public static int tvmot3 = R.id.tvmot3;
    public static int tvmake = R.id.tvmake;
    public static int tvmodel = R.id.tvmodel;
    public static int firstreg = R.id.firstreg;
    public static int manyear = R.id.manyear;
    public static int tvcc = R.id.tvcc;
    public static int tvco2 = R.id.tvco2;
    public static int tvfuel = R.id.tvfuel;
    public static int tveuro = R.id.tveuro;
    public static int email = R.id.email;
    public static int export = R.id.export;
    public static int tax2 = R.id.tax2;
    public static int colour = R.id.colour;
    public static int type = R.id.type;
    public static int wheel = R.id.wheel;
    public static int weight = R.id.weight;
    public static int msg = R.id.msg;
    public static int llx = R.id.llx;
    public static int view_details = R.id.view_details;
    public static int share = R.id.share;
    public static int info = R.id.info;
    public static int clear_hist = R.id.clear_hist;
    public static int pdf_report = R.id.pdf_report;
    public static int roadTaxWebView = R.id.roadTaxWebView;
    public static int web = R.id.web;
    public static int checksWebView = R.id.checksWebView;
    public static int listView = R.id.listView;
    public static int webView = R.id.webView;
    public static int etPlate = R.id.etPlate;
    public static int bCheck = R.id.bCheck;
    public static int bWhatIsMot = R.id.bWhatIsMot;
    public static int bMotChecks = R.id.bMotChecks;
    public static int bLinks = R.id.bLinks;
    public static int bElectric = R.id.bElectric;

}
