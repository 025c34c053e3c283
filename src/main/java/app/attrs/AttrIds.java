/*
 * Holds five static groups of integer attribute ids, one array per widget kind; the arrays are
 * plain constants with no behavior of their own.
 */
package app.attrs;

public abstract class AttrIds {
    public static final int[] sliderAttrs = {16843173, 16843551, 16844359, 2130903043, 2130903083};
    public static final int[] textAttrs = {2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071,
            2130903072};
    public static final int[] progressAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903065,
            2130903073, 2130903074, 2130903075, 2130903140};
    public static final int[] itemAttrs = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
            16843275, 16844048, 16844049, 16844050, 16844051};
    /**
     * The first id here also opens sliderAttrs, so one id can belong to several groups.
     */
    public static final int[] spinnerAttrs = {16843173, 16844052};
}
