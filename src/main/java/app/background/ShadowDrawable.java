/*
 * Draws a view background with an optional drop shadow, a fill (a drawable, a gradient or a solid
 * color), rounded corners and per-side borders. Setters write into a BorderAttrs, its CornerRadii
 * and a ShadowInfo, then call invalidateSelf. draw takes one of two paths: with no border and no
 * radius it draws the shadow and the fill directly; otherwise computeGeometry first clamps the
 * border widths, resolves percent radii and fills the shared rects and radius arrays, which the
 * shadow, clip, fill and border steps then read. Border widths are clamped in place only for the
 * length of a draw and are copied back from userBorderWidths afterwards.
 */
package app.background;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;

import app.runtime.AppLog;

import java.util.Arrays;

public class ShadowDrawable extends Drawable {


    private static final String TAG= ShadowDrawable.class.getSimpleName();

    private final Paint fillPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared by drawUniformBorder (stroke) and drawQuad (fill); both reset it first, so settings
     * from one never carry over into the other.
     */
    private final Paint strokePaint=new Paint(Paint.ANTI_ALIAS_FLAG);


    /**
     * Its fields are passed as they are to Paint.setShadowLayer; radius also sets the bitmap
     * padding in drawShadowBitmap.
     */
    public static class ShadowInfo{
        public  float radius;
        public  float dx;
        public  float dy;
        public  int  color;

        public  ShadowInfo(float radius,float dx,float dy,int color){
            this.radius=radius;
            this.dx=dx;
            this.dy=dy;
            this.color=color;
        }
    }
    private final Paint shadowPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These paths are reset and rebuilt on each use rather than allocated per draw; roundPath is
     * shared by the shadow, clip and fill steps, and excludePath by both difference clips.
     */
    private final Path roundPath=new Path();
    private final Path excludePath=new Path();
    private final Path borderPath=new Path();
    private final Path linePath=new Path();

    /**
     * Outer shape, equal to the bounds once computeGeometry has run.
     */
    private final RectF shapeRect=new RectF();
    /**
     * Inner edge of the border: the bounds shrunk by the full width of each side.
     */
    private final RectF insetRect=new RectF();
    /**
     * Centerline of the border stroke: the bounds shrunk by half of each side's width, so a stroke
     * of that width lies inside the bounds.
     */
    private final RectF borderRect=new RectF();
    /**
     * Point or segment where the diagonal seams between border sides meet; only drawBorderSides
     * fills it.
     */
    private final RectF innerRect=new RectF();

    /**
     * Eight values in Path.addRoundRect order: x then y radius for top-left, top-right,
     * bottom-right and bottom-left.
     */
    private final float[] radii= new float[8];
    private final float[] innerRadii=new float[8];
    private final float[] borderRadii=new float[8];


    /**
     * Only one of contentDrawable, gradientDrawable and solidColor is used; drawBackground and
     * drawContent check them in that order.
     */
    private GradientDrawable gradientDrawable;

    /**
     * 0 means no solid fill, so a fully transparent color draws nothing.
     */
    private int solidColor=0;

    private Drawable contentDrawable;


    private ShadowInfo shadowInfo;


    private BorderAttrs borderAttrs=new BorderAttrs();


    /**
     * Scratch rects used only by drawShadowBitmap.
     */
    private Rect tempRect=new Rect();

    private RectF tempRectF=new RectF();

    /**
     * Copy of the widths as set, taken before clampInsets overwrites them; draw copies it back.
     */
    private final RectF userBorderWidths=new RectF();


    /**
     * Per-corner x and y radii, plus a per-corner percent of the bounds that applyPercent turns
     * into radii when the radius for that corner is not set.
     */
    public static class CornerRadii {
        float topLeftX;
        float topLeftY;
        float topRightX;
        float topRightY;
        float bottomRightX;
        float bottomRightY;
        float bottomLeftX;
        float  bottomLeftY;

        float topLeftPercent;
        float topRightPercent;
        float bottomRightPercent;
        float bottomLeftPercent;

        /**
         * A percent alone counts as a radius, even before applyPercent has turned it into x and y
         * values.
         */
        public boolean hasRadius(){
            return topLeftX>0   ||
                    topLeftY>0    ||
                   topRightX>0   ||
                    topRightY>0   ||
                    bottomRightX>0 ||
                    bottomRightY>0  ||
                   bottomLeftX>0  ||
                    bottomLeftY>0
                    || topLeftPercent>0||
                    topRightPercent>0||
                    bottomRightPercent>0||
                    bottomLeftPercent>0;
        }

        public void setRadii(float topLeftX,float topLeftY,float topRightX,float topRightY,
                             float bottomRightX,float bottomRightY,
                             float  bottomLeftX,float  bottomLeftY){
            this.topLeftX=topLeftX;
            this.topLeftY=topLeftY;
            this.topRightX=topRightX;
            this.topRightY=topRightY;
            this.bottomRightX=bottomRightX;
            this.bottomRightY=bottomRightY;
            this.bottomLeftX=bottomLeftX;
            this.bottomLeftY=bottomLeftY;

        }

        /**
         * Writes the computed radii into the x and y fields, so once a corner is filled it counts
         * as set and a later call with other bounds leaves it as it is. For bounds 200x100 and
         * topLeftPercent 10, topLeftX becomes 20 and topLeftY becomes 10.
         */
        public void applyPercent(Rect bounds){
            if(bounds==null || bounds.isEmpty()){
                return ;
            }
            // For the top-left corner each axis is filled on its own; the other three corners are
            // only filled when both axes are 0 or less.
            if(topLeftPercent>0){
                if(topLeftX<=0){
                    topLeftX=bounds.width()*topLeftPercent/100.0f;
                }
                if(topLeftY<=0){
                    topLeftY=bounds.height()*topLeftPercent/100;
                }
            }
            if(topRightPercent>0){
                if(topRightX<=0 && topRightY<=0){
                    if(topRightX<=0){
                        topRightX=bounds.width()*topRightPercent/100;
                    }
                    if(topRightY<=0){
                        topRightY=bounds.height()*topRightPercent/100;
                    }
                }
            }

            if(bottomRightPercent>0){
                if(bottomRightX<=0 && bottomRightY<=0){
                    if(bottomRightX<=0){
                        bottomRightX=bounds.width()*bottomRightPercent/100;
                    }
                    if(bottomRightY<=0){
                        bottomRightY=bounds.height()*bottomRightPercent/100;
                    }
                }

            }
            if(bottomLeftPercent>0){
                if(bottomLeftX<=0 && bottomLeftY<=0){
                    if(bottomLeftX<=0){
                        bottomLeftX=bounds.width()*bottomLeftPercent/100;
                    }
                    if(bottomLeftY<=0){
                        bottomLeftY=bounds.height()*bottomLeftPercent/100;
                    }
                }
            }

        }
    }

    /**
     * Each Rect or RectF is used as a four-value holder in left, top, right, bottom order. Styles
     * start at 1 on every side while widths and colors start at 0, so no border shows until a
     * width and a color are set.
     */
    public static class BorderAttrs{
        //left,top,right,bottom
        public Rect borderStyles=new Rect(1,1,1,1);
        public RectF borderWidths=new RectF();
        public Rect borderColors=new Rect();
        public CornerRadii radii=new CornerRadii();


        /**
         * Maps a style name to the style codes used elsewhere: 1 solid, 2 dashed, 3 dotted; empty
         * or null gives 1. Any other text gives 0, which hasBorderStyle and drawBorderSides treat
         * as no border on that side.
         */
        public static int parseStyle(String style){
            if(TextUtils.isEmpty(style)){
                return 1;//default solid
            }
            style=style.toUpperCase();
            switch (style){
                case "DOTTED":
                    return  3;
                case "DASHED":
                    return 2;
                case "SOLID":
                    return 1;
                default:
                    return 0;
            }
        }


        /**
         * When false, draw skips computeGeometry and clipping entirely.
         */
        public boolean  needsClip(){
            return hasBorder() || hasRadius();
        }

        public boolean hasBorderWidth(){
            return borderWidths!=null && (borderWidths.left>0 || borderWidths.top>0 || borderWidths.right>0 || borderWidths.bottom>0);
        }

        public boolean hasBorderColor(){
            return borderColors!=null && (borderColors.left!=0 || borderColors.top!=0 || borderColors.right!=0 || borderColors.bottom!=0);
        }

        public boolean hasRadius(){
            return radii!=null && radii.hasRadius();
        }

        public boolean hasBorderStyle(){
            return borderStyles!=null &&(borderStyles.left!=0 || borderStyles.top!=0 || borderStyles.right!=0  || borderStyles.bottom!=0);
        }

        /**
         * Each check looks at any side, not the same one: a width on the left and a color only on
         * the top still passes here, yet drawBorderSides then draws no side, because each side
         * needs its own style, width and color.
         */
        public boolean  hasBorder(){
            return hasBorderStyle() && hasBorderWidth() && hasBorderColor();
        }


        /**
         * Only a uniform border is stroked as one path with dash effects; any difference sends it
         * to the per-side quad drawing.
         */
        public boolean isUniform(){
            return  borderStyles.left==borderStyles.top &&  borderStyles.left==borderStyles.right &&
                    borderStyles.left==borderStyles.bottom
                    &&
                    borderWidths.left==borderWidths.top && borderWidths.left==borderWidths.right &&
                    borderWidths.left==borderWidths.bottom
                    &&
                    borderColors.left==borderColors.top && borderColors.left==borderColors.right &&
                    borderColors.left==borderColors.bottom
                    ;
        }
    }


    /**
     * Only exact multiples of 45 after the modulo are matched; every other value, including 0 and
     * negative angles (for example -90 % 360 is -90), gives BOTTOM_TOP. 450 becomes 90 and gives
     * LEFT_RIGHT.
     */
    private  GradientDrawable.Orientation toOrientation(int angle){
        angle=angle % 360;

        switch (angle){

            case 45:
                return GradientDrawable.Orientation.BL_TR;
            case 90:
                return GradientDrawable.Orientation.LEFT_RIGHT;
            case 135:
                return GradientDrawable.Orientation.TL_BR;
            case 180:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case 225:
                return GradientDrawable.Orientation.TR_BL;
            case 270:
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case 315:
                return GradientDrawable.Orientation.BR_TL;
            default:
                return GradientDrawable.Orientation.BOTTOM_TOP;

        }

    }




    /**
     * Removes the rounded inner area from the clip, so the border quads only land on the ring
     * between shapeRect and insetRect.
     */
    private void clipInnerRoundRect(Canvas canvas){
        excludePath.reset();
        excludePath.addRoundRect(insetRect,innerRadii,Path.Direction.CW);
        canvas.clipPath(excludePath, Region.Op.DIFFERENCE);
    }

    /**
     * The shape is filled white with the shadow layer beneath it; the fill and content drawn after
     * it paint over the white.
     */
    private void drawShadowApi28(Canvas canvas){
        shadowPaint.setColor(Color.WHITE);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setShadowLayer(shadowInfo.radius,shadowInfo.dx,shadowInfo.dy,shadowInfo.color);
        // In the unclipped branch of draw hasRadius is false, so this rect branch runs and
        // shapeRect, which computeGeometry has not refreshed there, is not read.
        if(borderAttrs.hasRadius()){
            roundPath.reset();
            roundPath.addRoundRect(shapeRect,radii,Path.Direction.CW);
            canvas.drawPath(roundPath,shadowPaint);
        }else{
            canvas.drawRect(getBounds(),shadowPaint);
        }

    }

    /**
     * All four sides are equal, so the left values stand for every side. The stroke runs along
     * borderRect: with width 4 and bounds 0 to 100, borderRect spans 2 to 98 and the stroke covers
     * 0 to 4 and 96 to 100.
     */
    private void drawUniformBorder(Canvas canvas,BorderAttrs borderAttrs){
        int style=borderAttrs.borderStyles.left;
        float borderWidth=borderAttrs.borderWidths.left;
        int borderColor=borderAttrs.borderColors.left;

        strokePaint.reset();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(borderWidth);
        strokePaint.setColor(borderColor);
        strokePaint.setPathEffect(createDashEffect(style,borderWidth));
        borderPath.reset();
        if(borderAttrs.hasRadius()){
            borderPath.addRoundRect(borderRect,borderRadii,Path.Direction.CW);
        }else{
            borderPath.addRect(borderRect,Path.Direction.CW);
        }

        canvas.drawPath(borderPath,strokePaint);

    }

    /**
     * Drawn before the fill and before any clip is set, so the shadow can spread past the bounds.
     */
    private void drawShadowIfNeed(Canvas canvas){
        if(this.shadowInfo== null){
            return ;
        }
       AppLog.verbose(TAG,"drawShadowIfNeed: draw!!!!!");

        // Hardware-accelerated canvases render shadow layers on shapes other than text from API
        // 28, so older versions draw the shadow into a software bitmap first.
        if(Build.VERSION.SDK_INT>=28){
            drawShadowApi28(canvas);
        }else{

            drawShadowBitmap(canvas);
        }

    }

    private void drawShadowBitmap(Canvas canvas){

        // The bitmap is grown on every side so the blur is not cut off. With radius 10 the padding
        // is 24, and 100x50 bounds give a 148x98 bitmap.
        int shadowPadding=(int)( shadowInfo.radius*2.4f);
        tempRect.set(getBounds());
        tempRect.inset(-shadowPadding,-shadowPadding);
        Bitmap bitmap;

        try{
            // If the bitmap cannot be allocated, the shadow is skipped for this draw and the rest
            // of draw goes on.
            bitmap=Bitmap.createBitmap(tempRect.width(),tempRect.height(), Bitmap.Config.ARGB_4444);

        }catch (Throwable e){
            e.printStackTrace();
            return;
        }

        Canvas canvasNew=new Canvas(bitmap);
        // The translation puts the bounds' corner at (padding, padding) inside the bitmap. Drawing
        // the bitmap back at the padded corner puts the shape over the bounds again.
        canvasNew.translate(-tempRect.left,-tempRect.top);
        shadowPaint.setColor(Color.WHITE);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setShadowLayer(shadowInfo.radius,shadowInfo.dx,shadowInfo.dy,shadowInfo.color);
        if(borderAttrs.hasRadius()){
            tempRectF.set(shapeRect);
            // Shrinking the shape by one pixel keeps its edge under the fill that is drawn over it
            // afterwards.
            tempRectF.inset(1.0f,1.0f);


            roundPath.reset();
            roundPath.addRoundRect(tempRectF,radii,Path.Direction.CW);
            canvasNew.drawPath(roundPath,shadowPaint);
        }else{
            tempRectF.set(getBounds());
            tempRectF.inset(1.0f,1.0f);
            canvasNew.drawRect(tempRectF,shadowPaint);
        }



        canvas.drawBitmap(bitmap,tempRect.left,tempRect.top,null);
        // The bitmap is made again on each draw and freed right after it has been copied onto the
        // canvas.
        if(!bitmap.isRecycled()){
            bitmap.recycle();
        }
    }

    /**
     * Fills the closed four-point polygon with the given color; this is how each side of a
     * non-uniform border is drawn.
     */
    private void drawQuad(Canvas canvas, int color, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        strokePaint.reset();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(color);

        linePath.reset();
        linePath.moveTo(x1, y1);
        linePath.lineTo(x2, y2);
        linePath.lineTo(x3, y3);
        linePath.lineTo(x4, y4);
        linePath.lineTo(x1, y1);

        canvas.drawPath(linePath, strokePaint);
    }

    /**
     * When opposite widths together exceed the size, they are scaled in proportion. For example,
     * width 100 with left 80 and right 40 gives left 66.67 and right 33.33. The stored widths are
     * overwritten for the current draw only and restored after it.
     */
    private void clampInsets(){

        // Saved before clamping so draw can put back the values as set once it finishes.
        userBorderWidths.set(borderAttrs.borderWidths);
        Rect bounds=getBounds();
        // An empty bounds skips clamping, leaving the widths as set.
        if(bounds.width()>0){

            if((borderAttrs.borderWidths.left+borderAttrs.borderWidths.right)>bounds.width()){
                borderAttrs.borderWidths.left=bounds.width()*borderAttrs.borderWidths.left/(borderAttrs.borderWidths.left+borderAttrs.borderWidths.right);
                borderAttrs.borderWidths.right=bounds.width()-borderAttrs.borderWidths.left;
            }

        }
        if(bounds.height()>0){
            if((borderAttrs.borderWidths.top+borderAttrs.borderWidths.bottom)>bounds.height()){
                borderAttrs.borderWidths.top=bounds.height()*borderAttrs.borderWidths.top/(borderAttrs.borderWidths.top+borderAttrs.borderWidths.bottom);
                borderAttrs.borderWidths.bottom=bounds.height()-borderAttrs.borderWidths.top;

            }

        }
    }

    /**
     * Must run before the shadow, clip and border steps in the clipped branch of draw, since they
     * all read the rects and radius arrays filled here.
     */
    private void computeGeometry(){
        clampInsets();
        BorderAttrs borderAttrs=this.borderAttrs;
        RectF border=borderAttrs.borderWidths;
        CornerRadii corners=borderAttrs.radii;

        // Percent radii are turned into values here because the bounds are only known at draw
        // time.
        corners.applyPercent(getBounds());

        shapeRect.set(getBounds());

        insetRect.set(getBounds());
        insetRect.left+=border.left;
        insetRect.top+=border.top;
        insetRect.right-=border.right;
        insetRect.bottom-=border.bottom;

        borderRect.set(getBounds());
        borderRect.left+=border.left/2f;
        borderRect.top+=border.top/2f;
        borderRect.right-=border.right/2f;
        borderRect.bottom-=border.bottom/2f;

        this.radii[0] = corners.topLeftX;
        this.radii[1] = corners.topLeftY;
        this.radii[2] = corners.topRightX;
        this.radii[3] = corners.topRightY;
        this.radii[4] = corners.bottomRightX;
        this.radii[5] = corners.bottomRightY;
        this.radii[6] = corners.bottomLeftX;
        this.radii[7] = corners.bottomLeftY;


        // Inner radii take off the width of the adjacent side and never go below 0: a radius of 20
        // with left width 5 and top width 8 gives an inner top-left of 15 by 12, and a border
        // top-left of 17.5 by 16 below.
        this.innerRadii[0] = Math.max(corners.topLeftX - border.left, 0f);
        this.innerRadii[1] = Math.max(corners.topLeftY - border.top, 0f);
        this.innerRadii[2] = Math.max(corners.topRightX - border.right, 0f);
        this.innerRadii[3] = Math.max(corners.topRightY - border.top, 0f);
        this.innerRadii[4] = Math.max(corners.bottomRightX - border.right, 0f);
        this.innerRadii[5] = Math.max(corners.bottomRightY - border.bottom, 0f);
        this.innerRadii[6] = Math.max(corners.bottomLeftX - border.left, 0f);
        this.innerRadii[7] = Math.max(corners.bottomLeftY - border.bottom, 0f);

        this.borderRadii[0] = Math.max(corners.topLeftX - border.left/2f, 0f);
        this.borderRadii[1] = Math.max(corners.topLeftY - border.top/2f, 0f);
        this.borderRadii[2] = Math.max(corners.topRightX - border.right/2f, 0f);
        this.borderRadii[3] = Math.max(corners.topRightY - border.top/2f, 0f);
        this.borderRadii[4] = Math.max(corners.bottomRightX - border.right/2f, 0f);
        this.borderRadii[5] = Math.max(corners.bottomRightY - border.bottom/2f, 0f);
        this.borderRadii[6] = Math.max(corners.bottomLeftX - border.left/2f, 0f);
        this.borderRadii[7] = Math.max(corners.bottomLeftY - border.bottom/2f, 0f);



    }

    /**
     * Dotted uses on and off lengths equal to the width; dashed uses three times the width. Style
     * 1, 0 and any other value draw a solid stroke.
     */
    private PathEffect createDashEffect(int borderStyle, float borderWidth) {
        switch (borderStyle) {
            case 3: // dotted
                return new DashPathEffect(new float[]{borderWidth, borderWidth, borderWidth, borderWidth}, 0f);
            case 2: // dashed
                return new DashPathEffect(new float[]{borderWidth * 3f, borderWidth * 3f, borderWidth * 3f, borderWidth * 3f}, 0f);
            case 1: // solid
            default:
                return null;
        }
    }

    /**
     * The clip stays on the canvas until draw restores it, so the border drawn after the fill is
     * cut to the rounded shape as well.
     */
    private void clipRoundRect(Canvas canvas){
        roundPath.reset();
        roundPath.addRoundRect(shapeRect,radii,Path.Direction.CW);
        canvas.clipPath(roundPath);
    }

    /**
     * Keeps only the ring between the bounds and insetRect, for borders without corner radii.
     */
    private  void clipOutRect(Canvas canvas){
        excludePath.reset();
        excludePath.addRect(insetRect,Path.Direction.CW);
        canvas.clipPath(excludePath,Region.Op.DIFFERENCE);
    }



    /**
     * Used only when there is no border and no radius, so no clipping is needed.
     */
    private void drawBackground(Canvas canvas){
        if(this.contentDrawable!=null){
            contentDrawable.setBounds(getBounds());
            contentDrawable.draw(canvas);
        }else if(this.gradientDrawable!=null){
            gradientDrawable.setBounds(getBounds());
            gradientDrawable.draw(canvas);
        }else if(this.solidColor!=0){
            fillPaint.setColor(this.solidColor);
            fillPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(getBounds(),fillPaint);
        }

    }

    /**
     * Runs under the save taken in draw, so the clips set here are undone when draw restores.
     */
    private void drawContent(Canvas canvas){
        if(this.contentDrawable!=null){
            if(borderAttrs.hasRadius()){
                clipRoundRect(canvas);
            }
            contentDrawable.setBounds(getBounds());
            contentDrawable.draw(canvas);
        }else if(this.gradientDrawable!=null){
            if(borderAttrs.hasRadius()){
                clipRoundRect(canvas);
            }
            gradientDrawable.setBounds(getBounds());
            gradientDrawable.draw(canvas);
        }else if(this.solidColor!=0){
            fillPaint.setColor(this.solidColor);
            fillPaint.setStyle(Paint.Style.FILL);
            // A solid color with corners and no border is drawn as a rounded path, which avoids a
            // clip.
            if(borderAttrs.hasRadius() && !borderAttrs.hasBorder()){
                roundPath.reset();
                roundPath.addRoundRect(shapeRect,radii,Path.Direction.CW);
                canvas.drawPath(roundPath,fillPaint);
            }else{
                // With a border the canvas is clipped so the border drawn next is cut to the
                // rounded outline too.
                if(borderAttrs.hasRadius()){
                    clipRoundRect(canvas);
                }
                canvas.drawRect(getBounds(),fillPaint);
            }
        }else{
            // Even with no fill the rounded clip is set, so the border is still cut to the
            // corners.
            if(borderAttrs.hasRadius()){
                clipRoundRect(canvas);
            }
        }
        if(borderAttrs.hasBorder()){
            drawBorder(canvas,borderAttrs);
        }
    }



    private void drawBorder(Canvas canvas,BorderAttrs borderAttrs){
        if(borderAttrs.isUniform()){
            drawUniformBorder(canvas,borderAttrs);
        }else{
            drawBorderSides(canvas,borderAttrs);
        }
    }

    /**
     * Draws each side as a filled quad from the outer corners to the corners of innerRect, so
     * adjacent sides meet on a diagonal seam. The dashed and dotted styles are not applied here; a
     * style code only decides whether a side is drawn.
     */
    private void drawBorderSides(Canvas canvas,BorderAttrs borderAttrs){
        // The difference clip is local to this method and is removed by the matching restore at
        // the end.
        canvas.save();
        if(borderAttrs.hasRadius()){
            clipInnerRoundRect(canvas);
        }else{
            clipOutRect(canvas);
        }

        // With rounded corners the inner area is not a rectangle, so the seams are run on to one
        // shared segment through the inside instead of ending at the insetRect corners.
        if(borderAttrs.hasRadius()){
            // Wide shape: the seams meet on a horizontal segment whose height is split by the top
            // and bottom widths.
            if(insetRect.width()>insetRect.height()){
                float percent=(float) (borderAttrs.borderWidths.top/(borderAttrs.borderWidths.top + borderAttrs.borderWidths.bottom) );
                float dy=insetRect.height()*percent;
                // With all widths 4 and a 100x50 insetRect, percent is 0.5 and dy is 25; left over
                // top plus left is 0.5, tan of a quarter turn's half is 1, so dx is 25 and the
                // segment runs from 25 in from the left to 25 in from the right, 25 down from the
                // top.
                float dx=(float)Math.tan(borderAttrs.borderWidths.left/(borderAttrs.borderWidths.top + borderAttrs.borderWidths.left
                )*Math.PI/2) * dy;
                float dx2=(float)Math.tan(borderAttrs.borderWidths.right/(borderAttrs.borderWidths.top + borderAttrs.borderWidths.right
                )*Math.PI/2) * dy;

                innerRect.left=insetRect.left+dx;
                innerRect.right=insetRect.right - dx2;
                innerRect.top=insetRect.top +dy;
                innerRect.bottom=innerRect.top;
                // When top plus bottom is 0 the values above divide by zero, and this block
                // replaces them.
                if(borderAttrs.borderWidths.top + borderAttrs.borderWidths.bottom<=0){
                    // With no top or bottom width the left and right quads meet on a vertical seam.
                    innerRect.left=insetRect.left+insetRect.width()*borderAttrs.borderWidths.left/(borderAttrs.borderWidths.left + borderAttrs.borderWidths.right);
                    innerRect.right=innerRect.left;
                    innerRect.top=insetRect.top;
                    innerRect.bottom=insetRect.bottom;
                }
            }else{
                // Tall or square shape: the same method turned a quarter turn, meeting on a
                // vertical segment split by the left and right widths.
                float percent=(float) (borderAttrs.borderWidths.left/(borderAttrs.borderWidths.left + borderAttrs.borderWidths.right) );
                float dx=insetRect.width()*percent;
                float dy=(float)Math.tan(borderAttrs.borderWidths.top/(borderAttrs.borderWidths.left + borderAttrs.borderWidths.top
                )*Math.PI/2) * dx;
                float dy2=(float)Math.tan(borderAttrs.borderWidths.bottom/(borderAttrs.borderWidths.left + borderAttrs.borderWidths.bottom
                )*Math.PI/2)*dx;

                innerRect.left=insetRect.left+dx;
                innerRect.right=innerRect.left;
                innerRect.top=insetRect.top +dy;
                innerRect.bottom=insetRect.bottom - dy2;
                // When left plus right is 0 the values above divide by zero, and this block
                // replaces them.
                if(borderAttrs.borderWidths.left + borderAttrs.borderWidths.right<=0){
                    // With no left or right width the top and bottom quads meet on a horizontal seam.
                    innerRect.top=insetRect.top+insetRect.height()*borderAttrs.borderWidths.top/(borderAttrs.borderWidths.top + borderAttrs.borderWidths.bottom);
                    innerRect.bottom=innerRect.top;
                    innerRect.left=insetRect.left;
                    innerRect.right=insetRect.right;
                }
            }

        }else{
            // Without radii the seams go straight from each outer corner to the matching insetRect
            // corner.
            innerRect.set(insetRect);
        }

        // A side is drawn only when its style code is not 0, its width is above 0 and its color is
        // not 0.
        RectF mainRect=shapeRect;

        //draw left border;
        if(borderAttrs.borderStyles.left!=0 && borderAttrs.borderWidths.left>0){

            if(borderAttrs.borderColors.left!=0){
                drawQuad(canvas,borderAttrs.borderColors.left,
                        mainRect.left,mainRect.top,
                        mainRect.left,mainRect.bottom,
                        innerRect.left,innerRect.bottom,
                        innerRect.left,innerRect.top);
            }
        }


        if(borderAttrs.borderStyles.top!=0 && borderAttrs.borderWidths.top>0){
            if(borderAttrs.borderColors.top!=0){
                drawQuad(canvas,borderAttrs.borderColors.top,
                        mainRect.left,mainRect.top,
                        mainRect.right,mainRect.top,
                        innerRect.right,innerRect.top,
                        innerRect.left,innerRect.top);
            }

        }
        if(borderAttrs.borderStyles.right!=0 && borderAttrs.borderWidths.right>0){
            if(borderAttrs.borderColors.right!=0){
                drawQuad(canvas,borderAttrs.borderColors.right,
                        mainRect.right,mainRect.top,
                        mainRect.right,mainRect.bottom,
                        innerRect.right,innerRect.bottom,
                        innerRect.right,innerRect.top);
            }
        }

        if(borderAttrs.borderStyles.bottom!=0 && borderAttrs.borderWidths.bottom>0){
            if(borderAttrs.borderColors.bottom!=0){
                drawQuad(canvas,borderAttrs.borderColors.bottom,
                        mainRect.left,mainRect.bottom,
                        mainRect.right,mainRect.bottom,
                        innerRect.right,innerRect.bottom,
                        innerRect.left,innerRect.bottom);
            }
        }
        canvas.restore();
    }


    /**
     * The clipped branch calls its steps in the order the shared state needs: computeGeometry
     * fills the geometry, the shadow is drawn unclipped, drawContent sets its clips under a save,
     * and the restore removes them.
     */
    @Override
    public void draw(Canvas canvas) {
        if(!borderAttrs.needsClip()){
            drawShadowIfNeed(canvas);
            drawBackground(canvas);
        }else{
            computeGeometry();
            drawShadowIfNeed(canvas);
            int saveCount=canvas.save();
            drawContent(canvas);
            canvas.restoreToCount(saveCount);
            // Puts back the widths clampInsets changed, so getPadding and the next draw start from
            // the values as set.
            borderAttrs.borderWidths.set(userBorderWidths);
        }



    }

    @Override
    public void setAlpha(int alpha) {


    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    /**
     * Always reports translucent, since corners, borders and shadows can leave pixels uncovered.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Reports the border widths as padding, cut down to whole pixels, and always returns true.
     */
    @Override
    public boolean getPadding(Rect padding) {


        int left=(int)borderAttrs.borderWidths.left;
        int top=(int)borderAttrs.borderWidths.top;
        int right=(int)borderAttrs.borderWidths.right;
        int bottom=(int)borderAttrs.borderWidths.bottom;

        padding.set(left,top,right,bottom);
        return  true;
    }

    public void setBorderBottomColor(int borderBottomColor) {
        this.borderAttrs.borderColors.bottom=borderBottomColor;
        invalidateSelf();
    }

    /**
     * Each call replaces the shadow settings with a new ShadowInfo.
     */
    public void setShadow(float radius,float dx,float dy,int color){
        shadowInfo=new ShadowInfo(radius,dx,dy,color);
        invalidateSelf();
    }

    /**
     * Sets the same style code on all four sides; codes are those returned by parseStyle.
     */
    public void setBorderStyle(int borderStyle) {
        this.borderAttrs.borderStyles.set(borderStyle,borderStyle,borderStyle,borderStyle);
        invalidateSelf();
    }

    /**
     * Text styles go through parseStyle, so an unknown name gives 0 and hides the side.
     */
    public void setBorderLeftStyle(String style){
        setBorderLeftStyle(BorderAttrs.parseStyle(style));
    }

    public void setBorderTopStyle(String style){
        setBorderTopStyle(BorderAttrs.parseStyle(style));

    }

    public void setBorderBottomStyle(String style){
        setBorderBottomStyle(BorderAttrs.parseStyle(style));
    }

    public void setBorderRightStyle(String style){
        setBorderRightStyle(BorderAttrs.parseStyle(style));

    }
    public void setBorderTopWidth(float borderTopWidth) {
        this.borderAttrs.borderWidths.top=borderTopWidth;
        invalidateSelf();
    }

    public void setBorderLeftStyle(int borderLeftStyle) {
        this.borderAttrs.borderStyles.left = borderLeftStyle;
        invalidateSelf();
    }

    public void setBorderRightColor(int borderRightColor) {
        this.borderAttrs.borderColors.right=borderRightColor;
        invalidateSelf();
    }
    /**
     * An Integer sets a solid color. An int array holds the angle in its first element followed by
     * the colors, so it needs at least one element; with only the angle, setGradient gets no
     * colors and leaves the background unchanged. Other types are ignored.
     */
    public void setBackground(Object background) {

        if(background instanceof Integer){
            setSolidColor((Integer) background);
        }else if(background instanceof  int[]){
            int[] backgrounds=(int[]) background;
            setGradient(backgrounds[0], Arrays.copyOfRange(backgrounds,1,backgrounds.length));
        }
    }

    public void setBorderBottomStyle(int borderBottomStyle) {
        this.borderAttrs.borderStyles.bottom=borderBottomStyle;
        invalidateSelf();
    }

    public void setTopLeftRadius(float topLeftRadius) {
        this.borderAttrs.radii.topLeftX=topLeftRadius;
        this.borderAttrs.radii.topLeftY=topLeftRadius;
        invalidateSelf();
    }

    public void setBorderLeftColor(int borderLeftColor) {
        this.borderAttrs.borderColors.left = borderLeftColor;
        invalidateSelf();
    }

    public void setBorderBottomWidth(float borderBottomWidth) {
        this.borderAttrs.borderWidths.bottom=borderBottomWidth;
        invalidateSelf();
    }

    public void setBorderColor(int borderColor) {
        this.borderAttrs.borderColors.set(borderColor,borderColor,borderColor,borderColor);
        invalidateSelf();
    }

    public void setBorderRightStyle(int borderRightStyle) {
        this.borderAttrs.borderStyles.right=borderRightStyle;
        invalidateSelf();
    }

    public void setBottomLeftRadius(float bottomLeftRadius) {
        this.borderAttrs.radii.bottomLeftX=bottomLeftRadius;
        this.borderAttrs.radii.bottomLeftY=bottomLeftRadius;
        invalidateSelf();
    }

    public void setBorderTopColor(int borderTopColor) {
        this.borderAttrs.borderColors.top = borderTopColor;
        invalidateSelf();
    }

    /**
     * Sets both axes of all four corners, so every corner is a circular arc of this radius.
     */
    public void setRadius(float radius) {

        this.borderAttrs.radii.setRadii(radius,radius,radius,radius,radius,radius,radius,radius);
        invalidateSelf();
    }

    public void setBorderStyle(String style){
        setBorderStyle(BorderAttrs.parseStyle(style));
    }

    /**
     * Clears the gradient and the content drawable so this color is the one drawn.
     */
    public void setSolidColor(int solidColor) {
        this.solidColor = solidColor;
        this.gradientDrawable=null;
        this.contentDrawable=null;

        invalidateSelf();
    }

    public void setBorderLeftWidth(float borderLeftWidth) {
        this.borderAttrs.borderWidths.left = borderLeftWidth;
        invalidateSelf();
    }

    public void setBorderTopStyle(int borderTopStyle) {
        this.borderAttrs.borderStyles.top=borderTopStyle;
        invalidateSelf();
    }

    /**
     * With null or no colors the call is ignored and the current background stays.
     */
    public void setGradient(int angle,int[] colors){
        if(colors==null || colors.length<=0){
            return ;
        }
        // Replaces any solid color or content drawable, so the gradient becomes the one drawn.
        this.gradientDrawable=new GradientDrawable(toOrientation(angle),colors);
        this.solidColor=0;
        this.contentDrawable=null;
        invalidateSelf();



    }

    /**
     * Sets all four widths; uniform widths, styles and colors together let drawBorder use the
     * stroked path.
     */
    public void setBorderWidth(float borderWidth) {
        this.borderAttrs.borderWidths.set(borderWidth,borderWidth,borderWidth,borderWidth);
        invalidateSelf();
    }

    public void setBottomRightRadius(float bottomRightRadius) {
        this.borderAttrs.radii.bottomRightX=bottomRightRadius;
        this.borderAttrs.radii.bottomRightY=bottomRightRadius;
        invalidateSelf();
    }

    public void setBorderRightWidth(float borderRightWidth) {
        this.borderAttrs.borderWidths.right=borderRightWidth;
        invalidateSelf();
    }

    public void setTopRightRadius(float topRightRadius) {
        this.borderAttrs.radii.topRightX=topRightRadius;
        this.borderAttrs.radii.topRightY=topRightRadius;
        invalidateSelf();
    }




}
