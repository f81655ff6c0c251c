/*
 * Draws a horizontal row of filled squares, diamonds or circles, using a color, size, gap and
 * shape type read from XML attributes in init or set through the setters. onDraw works out how
 * many shapes fit, then draws each one, advancing x by size plus gap. The shape defaults to
 * SQUARES and the color to red.
 */
package com.ue.projects.framework.ueviews.canvas;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ue.projects.framework.ueviews.R;

/**
 * Vista que pinta una fila de figuras a modo de subrayado.
 */
public class UEUnderlineView extends View {

    //Enum con distintos posibles valores de forma
    public static final int DIAMONS = 1;
    public static final int SQUARES = 2;
    public static final int CIRCLES = 3;

    /**
     * Variables
     */
    public int colorCode = Color.RED;
    /**
     * In pixels; zero or negative leaves onDraw at its default of ten shapes.
     */
    public int shapeSize;
    public int shapeSeparationSize=0;
    public int shapeType;

    //region Constructor Methods
    public UEUnderlineView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public UEUnderlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public UEUnderlineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public void setColorCode(int colorCode) {
        // The argument must be a color resource id, which is resolved here, unlike the XML
        // attribute that is read as a color value directly.
        this.colorCode = getResources().getColor(colorCode);
    }

    public void setShapeType(int typeShape) {
        this.shapeType = typeShape;
    }

    public void setShapeSize(int sizeShape) {
        this.shapeSize = sizeShape;
    }

    public void setShapeSeparationSize(int separationSizeShape) {
        this.shapeSeparationSize = separationSizeShape;
    }
    //endregion

    //region Initialize view methods
    private void init(Context context, AttributeSet attrs, int defStyle) {

        // attrs is null from the one-argument constructor; each getter then returns its default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UEUnderlineView, defStyle, 0);

        if (a == null) {
            return;
        }

        this.colorCode =a.getInt(R.styleable.UEUnderlineView_shape_color,this.colorCode);
        this.shapeSize =a.getDimensionPixelSize(R.styleable.UEUnderlineView_shape_size,0);
        this.shapeSeparationSize =a.getDimensionPixelSize(R.styleable.UEUnderlineView_shape_separation_size,0);
        this.shapeType = a.getInt(R.styleable.UEUnderlineView_shape_form, SQUARES);

        a.recycle();
    }
    //endregion

    //region Override Methods
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int nFiguras=10;
        //Comprobamos restricciones de tamaño de las figuras
        if(shapeSize>0)
        {
            //Si el tamaño de las figuras es menor que la vista
            if(shapeSize<getWidth())
            {
                //Calculamos el número de figuras a pintar
                nFiguras = ((getWidth()-shapeSize)/(shapeSize+shapeSeparationSize))+1;
            }
            else
                nFiguras = 1;
        }

        // Halving then doubling means an odd height such as 11 puts the bottom edge at 10.
        int shapeHalfSize = shapeSize/2,shapeHalfHeight = getHeight()/2;
        int x=0;

        for (int i = 0; i < nFiguras; i++) {
            Path path = new Path();
            path.moveTo(x, 0);
            Paint mPaint = new Paint();
            mPaint.setColor(colorCode);
            mPaint.setAntiAlias(true);
            if(shapeType==SQUARES)
            {
                path.lineTo(x, shapeHalfHeight*2);
                path.lineTo(x+shapeSize,shapeHalfHeight*2);
                path.lineTo(x+shapeSize,0);
                path.lineTo(x,0);
                path.close();
                canvas.drawPath(path , mPaint);
            }
            else if(shapeType==DIAMONS)
            {
                // This second moveTo replaces the start set above, so the diamond begins at its
                // top vertex.
                path.moveTo(x+shapeHalfSize, 0);
                path.lineTo(x, shapeHalfHeight);
                path.lineTo(x+shapeHalfSize,shapeHalfHeight*2);
                path.lineTo(x+shapeSize,shapeHalfHeight);
                path.lineTo(x+shapeHalfSize,0);
                path.close();
                canvas.drawPath(path , mPaint);
            }
            else if(shapeType==CIRCLES)
            {
                path.close();

                // Circles are drawn directly, with radius half the shape size and centred
                // vertically; the path is not used.
                canvas.drawCircle(x+shapeHalfSize,shapeHalfHeight,shapeHalfSize,mPaint);
            }
            x+=shapeSize+shapeSeparationSize;
        }
    }


    //endregion

}
