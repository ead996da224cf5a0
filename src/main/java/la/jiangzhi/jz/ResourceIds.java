/*
 * Arrays of attribute ids, one per custom styleable group, laid out in the form Android's
 * obtainStyledAttributes takes. In that form, each attribute's TypedArray index is its position in
 * its array, so the order of entries is part of the contract with whatever reads them.
 */
package la.jiangzhi.jz;

public final class ResourceIds {

    /**
     * Index 0 is the width, 1 the height and 2 the line length.
     */
    public static final int[] STYLE_GROUP_A = new int[]{R.attr.csq_Width, R.attr.csq_Height,
            R.attr.csq_LineLength};
    public final static int[] STYLE_GROUP_B = new int[]{R.attr.lib_err_canvas_col_color,
            R.attr.lib_err_canvas_col_width, R.attr.lib_err_canvas_col_num};
    /**
     * Fifteen entries; for example, lefttop_x is at index 10 and sel_color at index 12. Inserting
     * or reordering an entry shifts every later index.
     */
    public final static int[] STYLE_GROUP_C = new int[]{R.attr.lib_err_canvas_sq_max,
            R.attr.lib_err_canvas_sq_color, R.attr.lib_err_canvas_sq_circle_r, R.attr.lib_err_canvas_sq_crude_color,
            R.attr.lib_err_canvas_sq_crude_stroke_len, R.attr.lib_err_canvas_sq_err_color,
            R.attr.lib_err_canvas_sq_err_r, R.attr.lib_err_canvas_sq_grid_color,
            R.attr.lib_err_canvas_sq_grid_max_num, R.attr.lib_err_canvas_sq_grid_sel_color,
            R.attr.lib_err_canvas_sq_lefttop_x, 2130771997,
            R.attr.lib_err_canvas_sq_sel_color, R.attr.lib_err_canvas_sq_w, R.attr.lib_err_canvas_sq_width};
    public final static int[] STYLE_GROUP_D = new int[]{R.attr.lib_err_canvas_lefttopdis_x};
    /**
     * Eight entries, from col_w at index 0 to textcol_color at index 7.
     */
    public final static int[] STYLE_GROUP_E = new int[]{R.attr.lib_err_canvas_col_w,
            R.attr.lib_err_canvas_row_color, R.attr.lib_err_canvas_row_h, R.attr.lib_err_canvas_row_num,
            R.attr.lib_err_canvas_row_width, R.attr.lib_err_canvas_sqleft_x, R.attr.lib_err_canvas_sqtop_y,
            R.attr.lib_err_canvas_textcol_color};
    public final static int[] STYLE_GROUP_F = new int[]{R.attr.lib_input_font_circle_color,
            R.attr.lib_input_font_circle_size, R.attr.lib_input_font_line_color};
    /**
     * border_width is at 0, border_color at 1 and inset at 2.
     */
    public final static int[] CIRCLE_IMAGE_VIEW = new int[]{R.attr.civ_border_width,
            R.attr.civ_border_color, R.attr.civ_inset};
    public final static int[] CIRCLE_IMAGE_BUTTON = new int[]{R.attr.cib_text, R.attr.cib_text_size,
            R.attr.cib_text_color};

}
