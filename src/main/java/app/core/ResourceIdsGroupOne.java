/*
 * Holds four numeric resource IDs as public static ints that can be reassigned and have no link to
 * the generated R class.
 */
package app.core;

public abstract class ResourceIdsGroupOne {

    //resource identifiers
    public static int idGroupOneA = 2130903040;
    public static int idGroupOneB = 2130903041;
    public static int idGroupOneC = 2130903042;
    public static int idGroupOneD = 2130903043;

}
