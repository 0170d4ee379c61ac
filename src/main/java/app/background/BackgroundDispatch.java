/*
 * Translates a numeric side or corner code into calls on a BackgroundHelper, so one int picks
 * which radius, border style, border colour or border width gets the value. Start and end codes
 * resolve to right or left by the isRtl flag, codes 64 and 128 set two sides each, 255 uses the
 * helper's all-sides setter, and any other code is ignored without error.
 */
package app.background;

// Side flags: 1 left, 2 top, 4 right, 8 bottom, 16 start, 32 end,
// 64 left and right, 128 top and bottom, 255 all; corners combine two sides.
public class BackgroundDispatch {
    /**
     * Corner codes are the sum of two side flags: 3 is left plus top, 6 top plus right, 9 left
     * plus bottom, 12 right plus bottom. The logical corners 18 (top plus start, 2+16), 34, 24 and
     * 40 (bottom plus end, 8+32) are resolved by isRtl, so 18 with isRtl true sets the top-right
     * radius. Single-side codes such as 1 or 2 are not corners here and fall to default, leaving
     * radii unchanged.
     */
    public static void applyCorners(BackgroundHelper helper, int type, float ratio, boolean isRtl) {
        switch (type) {
            case 255:
                helper.setRadius(ratio);
                break;
            case 3:
                helper.setTopLeftRadius(ratio);
                break;
            case 6:
                helper.setTopRightRadius(ratio);
                break;
            case 18:
                if (isRtl) {
                    helper.setTopRightRadius(ratio);
                } else {
                    helper.setTopLeftRadius(ratio);
                }
                break;
            case 34:
                if (isRtl) {
                    helper.setTopLeftRadius(ratio);
                } else {
                    helper.setTopRightRadius(ratio);
                }
                break;
            case 9:
                helper.setBottomLeftRadius(ratio);
                break;
            case 12:
                helper.setBottomRightRadius(ratio);
                break;
            case 24:
                if (isRtl) {
                    helper.setBottomRightRadius(ratio);
                } else {
                    helper.setBottomLeftRadius(ratio);
                }
                break;
            case 40:
                if (isRtl) {
                    helper.setBottomLeftRadius(ratio);
                } else {
                    helper.setBottomRightRadius(ratio);
                }
                break;
            // Unknown codes do nothing and raise no exception, so a bad type is dropped without
            // any sign.
            default:
        }
    }

    /**
     * Single-side codes 1, 2, 4 and 8 map directly; 16 (start) and 32 (end) flip between left and
     * right on isRtl, so 16 in a right-to-left layout styles the right border. 64 and 128 each
     * make two calls, while 255 makes one all-sides call rather than four.
     */
    public static void applyBorderStyle(BackgroundHelper helper, int type, String style, boolean isRtl) {
        switch (type) {
            case 1:
                helper.setBorderLeftStyle(style);
                break;
            case 2:
                helper.setBorderTopStyle(style);
                break;
            case 4:
                helper.setBorderRightStyle(style);
                break;
            case 8:
                helper.setBorderBottomStyle(style);
                break;
            case 16:
                if (isRtl) {
                    helper.setBorderRightStyle(style);
                } else {
                    helper.setBorderLeftStyle(style);
                }
                break;
            case 32:
                if (isRtl) {
                    helper.setBorderLeftStyle(style);
                } else {
                    helper.setBorderRightStyle(style);
                }
                break;
            // Left is set before right, and both calls go to the same helper, which reuses one
            // drawable across them.
            case 64:
                helper.setBorderLeftStyle(style);
                helper.setBorderRightStyle(style);
                break;
            case 128:
                helper.setBorderTopStyle(style);
                helper.setBorderBottomStyle(style);
                break;
            case 255:
                helper.setBorderAllStyle(style);
                break;
            default:
        }
    }

    /**
     * Uses the same code table as applyBorderStyle, applied to colour; the int color is forwarded
     * unchanged to each chosen side.
     */
    public static void applyBorderColor(BackgroundHelper helper, int type, int color, boolean isRtl) {
        switch (type) {
            case 1:
                helper.setBorderLeftColor(color);
                break;
            case 2:
                helper.setBorderTopColor(color);
                break;
            case 4:
                helper.setBorderRightColor(color);
                break;
            case 8:
                helper.setBorderBottomColor(color);
                break;
            case 16:
                if (isRtl) {
                    helper.setBorderRightColor(color);
                } else {
                    helper.setBorderLeftColor(color);
                }
                break;
            case 32:
                if (isRtl) {
                    helper.setBorderLeftColor(color);
                } else {
                    helper.setBorderRightColor(color);
                }
                break;
            case 64:
                helper.setBorderLeftColor(color);
                helper.setBorderRightColor(color);
                break;
            case 128:
                helper.setBorderTopColor(color);
                helper.setBorderBottomColor(color);
                break;
            case 255:
                helper.setBorderAllColor(color);
                break;
            default:
        }
    }

    /**
     * Uses the same code table again for width; corner codes such as 3 match no case here, so they
     * leave widths unchanged.
     */
    public static void applyBorderWidth(BackgroundHelper helper, int type, float ratio, boolean isRtl) {
        switch (type) {
            case 1:
                helper.setBorderLeftWidth(ratio);
                break;
            case 2:
                helper.setBorderTopWidth(ratio);
                break;
            case 4:
                helper.setBorderRightWidth(ratio);
                break;
            case 8:
                helper.setBorderBottomWidth(ratio);
                break;
            case 16:
                if (isRtl) {
                    helper.setBorderRightWidth(ratio);
                } else {
                    helper.setBorderLeftWidth(ratio);
                }
                break;
            case 32:
                if (isRtl) {
                    helper.setBorderLeftWidth(ratio);
                } else {
                    helper.setBorderRightWidth(ratio);
                }
                break;
            case 64:
                helper.setBorderLeftWidth(ratio);
                helper.setBorderRightWidth(ratio);
                break;
            case 128:
                helper.setBorderTopWidth(ratio);
                helper.setBorderBottomWidth(ratio);
                break;
            case 255:
                helper.setBorderAllWidth(ratio);
                break;
            default:
        }
    }
}
