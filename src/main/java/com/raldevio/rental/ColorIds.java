/*
 * Maps color resource names to int ids as static final constants, with no methods or other state.
 * The 128 values cover each integer from 2131623936 through 2131624063 exactly once, so no two
 * names share an id. Fields are ordered by name, not by value: twelve ids, 2131624052 to
 * 2131624063, are spread among a run of 116 that otherwise climbs with the names. A field's place
 * in the list therefore says nothing about its number. Being compile-time constants, the values
 * are copied into the classes that read them, so changing one needs those classes recompiled.
 */
package com.raldevio.rental;

/** Color resource ids. */
public final class ColorIds {
    /**
     * Lowest id in the range, 2131623936; it sorts first because uppercase letters come before
     * lowercase ones.
     */
    public static final int ECECEC = 2131623936;
    /**
     * This field and the next two take 2131624052 to 2131624054 from the high block;
     * abc_input_method_navigation_guard then returns to the low run at 2131623937.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131624052;
    public static final int abc_background_cache_hint_selector_material_light = 2131624053;
    public static final int abc_color_highlight_material = 2131624054;
    public static final int abc_input_method_navigation_guard = 2131623937;
    /**
     * Another high-block stretch, 2131624055 to 2131624059, before the url_text normal, pressed
     * and selected entries return to 2131623938 to 2131623940.
     */
    public static final int abc_primary_text_disable_only_material_dark = 2131624055;
    public static final int abc_primary_text_disable_only_material_light = 2131624056;
    public static final int abc_primary_text_material_dark = 2131624057;
    public static final int abc_primary_text_material_light = 2131624058;
    public static final int abc_search_url_text = 2131624059;
    public static final int abc_search_url_text_normal = 2131623938;
    public static final int abc_search_url_text_pressed = 2131623939;
    public static final int abc_search_url_text_selected = 2131623940;
    /**
     * The last two abc entries take 2131624060 and 2131624061, again from the high block.
     */
    public static final int abc_secondary_text_material_dark = 2131624060;
    public static final int abc_secondary_text_material_light = 2131624061;
    /**
     * From here the low run climbs with the names, one id per field from 2131623941, until
     * switch_thumb_material_dark.
     */
    public static final int accent_material_dark = 2131623941;
    public static final int accent_material_light = 2131623942;
    /**
     * Most theme colors come as _dark and _light pairs with adjacent ids, such as 2131623943 and
     * 2131623944 here.
     */
    public static final int background_floating_material_dark = 2131623943;
    public static final int background_floating_material_light = 2131623944;
    public static final int background_material_dark = 2131623945;
    public static final int background_material_light = 2131623946;
    /**
     * Danger and info button colors each have base, disabled and pressed variants plus an _edge
     * for each, six ids per group and 2131623947 to 2131623958 in all.
     */
    public static final int bbutton_danger = 2131623947;
    public static final int bbutton_danger_disabled = 2131623948;
    public static final int bbutton_danger_disabled_edge = 2131623949;
    public static final int bbutton_danger_edge = 2131623950;
    public static final int bbutton_danger_pressed = 2131623951;
    public static final int bbutton_danger_pressed_edge = 2131623952;
    public static final int bbutton_info = 2131623953;
    public static final int bbutton_info_disabled = 2131623954;
    public static final int bbutton_info_disabled_edge = 2131623955;
    public static final int bbutton_info_edge = 2131623956;
    public static final int bbutton_info_pressed = 2131623957;
    public static final int bbutton_info_pressed_edge = 2131623958;
    public static final int bg_dialog_option_pressed = 2131623959;
    public static final int bluetooth_state = 2131623960;
    public static final int border = 2131623961;
    public static final int bright_foreground_disabled_material_dark = 2131623962;
    public static final int bright_foreground_disabled_material_light = 2131623963;
    public static final int bright_foreground_inverse_material_dark = 2131623964;
    public static final int bright_foreground_inverse_material_light = 2131623965;
    public static final int bright_foreground_material_dark = 2131623966;
    public static final int bright_foreground_material_light = 2131623967;
    public static final int button_material_dark = 2131623968;
    public static final int button_material_light = 2131623969;
    /**
     * Six category colors, a to f, take consecutive ids 2131623970 to 2131623975.
     */
    public static final int category_a = 2131623970;
    public static final int category_b = 2131623971;
    public static final int category_c = 2131623972;
    public static final int category_d = 2131623973;
    public static final int category_e = 2131623974;
    public static final int category_f = 2131623975;
    public static final int colorAccent = 2131623976;
    public static final int colorPrimary = 2131623977;
    public static final int colorPrimaryDark = 2131623978;
    public static final int config = 2131623979;
    public static final int contract_text = 2131623980;
    public static final int deep_yellow = 2131623981;
    public static final int deep_yellow_bg = 2131623982;
    public static final int deongaree = 2131623983;
    public static final int deongaree_gray = 2131623984;
    public static final int dim_foreground_disabled_material_dark = 2131623985;
    public static final int dim_foreground_disabled_material_light = 2131623986;
    public static final int dim_foreground_material_dark = 2131623987;
    public static final int dim_foreground_material_light = 2131623988;
    public static final int error_prompt = 2131623989;
    public static final int foreground_material_dark = 2131623990;
    public static final int foreground_material_light = 2131623991;
    public static final int gray = 2131623992;
    public static final int gray2 = 2131623993;
    public static final int highlighted_text_material_dark = 2131623994;
    public static final int highlighted_text_material_light = 2131623995;
    public static final int hint = 2131623996;
    public static final int hint_foreground_material_dark = 2131623997;
    public static final int hint_foreground_material_light = 2131623998;
    public static final int hint_title = 2131623999;
    public static final int light_yellow = 2131624000;
    public static final int main_down = 2131624001;
    public static final int main_footerbar_txetcolor = 2131624002;
    public static final int main_footerbar_txetcolor_normal = 2131624003;
    public static final int main_gray = 2131624004;
    public static final int main_txetcolor = 2131624005;
    /**
     * Palette entries keep their shade number in the name but are sorted as text, so grey_50 comes
     * after grey_300 and before grey_600.
     */
    public static final int material_blue_grey_800 = 2131624006;
    public static final int material_blue_grey_900 = 2131624007;
    public static final int material_blue_grey_950 = 2131624008;
    public static final int material_deep_teal_200 = 2131624009;
    public static final int material_deep_teal_500 = 2131624010;
    public static final int material_grey_100 = 2131624011;
    public static final int material_grey_300 = 2131624012;
    public static final int material_grey_50 = 2131624013;
    public static final int material_grey_600 = 2131624014;
    public static final int material_grey_800 = 2131624015;
    public static final int material_grey_850 = 2131624016;
    public static final int material_grey_900 = 2131624017;
    public static final int more_style_bg = 2131624018;
    public static final int nick_title = 2131624019;
    public static final int order = 2131624020;
    public static final int order_money = 2131624021;
    public static final int pricebg = 2131624022;
    public static final int primary_dark_material_dark = 2131624023;
    public static final int primary_dark_material_light = 2131624024;
    public static final int primary_material_dark = 2131624025;
    public static final int primary_material_light = 2131624026;
    public static final int primary_text_default_material_dark = 2131624027;
    public static final int primary_text_default_material_light = 2131624028;
    public static final int primary_text_disabled_material_dark = 2131624029;
    public static final int primary_text_disabled_material_light = 2131624030;
    public static final int prompt = 2131624031;
    public static final int prompt_text = 2131624032;
    public static final int ripple_material_dark = 2131624033;
    public static final int ripple_material_light = 2131624034;
    public static final int secondary_text_default_material_dark = 2131624035;
    public static final int secondary_text_default_material_light = 2131624036;
    public static final int secondary_text_disabled_material_dark = 2131624037;
    public static final int secondary_text_disabled_material_light = 2131624038;
    public static final int software_textColor_selected = 2131624039;
    public static final int software_textColor_unselected = 2131624040;
    /**
     * Four swipe-refresh colors, numbered 1 to 4, take ids 2131624041 to 2131624044.
     */
    public static final int swiperefresh_color1 = 2131624041;
    public static final int swiperefresh_color2 = 2131624042;
    public static final int swiperefresh_color3 = 2131624043;
    public static final int swiperefresh_color4 = 2131624044;
    /**
     * The disabled thumb pair stays in the low run at 2131624045 and 2131624046, but the next pair
     * jumps to the top two ids.
     */
    public static final int switch_thumb_disabled_material_dark = 2131624045;
    public static final int switch_thumb_disabled_material_light = 2131624046;
    /**
     * Highest ids, 2131624062 and 2131624063; the normal thumb pair after them drops back to
     * 2131624047.
     */
    public static final int switch_thumb_material_dark = 2131624062;
    public static final int switch_thumb_material_light = 2131624063;
    public static final int switch_thumb_normal_material_dark = 2131624047;
    public static final int switch_thumb_normal_material_light = 2131624048;
    public static final int title_background = 2131624049;
    public static final int white = 2131624050;
    /**
     * Last field by name; 2131624051 tops the low run, one below the first high-block id on
     * abc_background_cache_hint_selector_material_dark.
     */
    public static final int window_background = 2131624051;
}
