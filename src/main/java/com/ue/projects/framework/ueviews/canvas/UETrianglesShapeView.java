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
 * Vista que pinta una fila de triángulos a lo ancho.
 */
public class UETrianglesShapeView  extends View {

    //Enum con distintos posibles valores de borde
    public static final int MEDIUM_TRIANGLE = 1;
    public static final int COMPLETE_TRIANGLE = 2;

    /**
     * Variables
     */
    public int colorCode = Color.RED;
    /**
     * Triangle width in pixels. With 0 or less, onDraw fits ten across. onDraw overwrites this
     * field with the snapped size.
     */
    public int triangleSize;
    public int borderType;

    //region Constructor Methods
    public UETrianglesShapeView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public UETrianglesShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public UETrianglesShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public int getColorCode() {
        return colorCode;
    }

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }
    //endregion

    //region Initialize view methods
    private void init(Context context, AttributeSet attrs, int defStyle) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UETrianglesShapeView, defStyle, 0);

        if (a == null) {
            return;
        }

        // triangles_color is read as an integer and stays red when absent.
        this.colorCode =a.getInt(R.styleable.UETrianglesShapeView_triangles_color,this.colorCode);
        this.triangleSize =a.getDimensionPixelSize(R.styleable.UETrianglesShapeView_triangle_size,0);
        this.borderType =a.getInt(R.styleable.UETrianglesShapeView_borderType,MEDIUM_TRIANGLE);



        a.recycle();
    }
    //endregion

    //region Override Methods
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int nTriangles, triSize;
        //Comprobamos restricciones de tamaño de los triángulos
        if(triangleSize<=0)
        {
            //Establecemos por defecto 10
            nTriangles =10;
            // With no size and a width of 900, MEDIUM uses 100 px triangles and COMPLETE uses 90
            // px triangles.
            triSize = borderType==MEDIUM_TRIANGLE ? getWidth()/(nTriangles-1) : getWidth()/nTriangles;
        }
        else
        {
            //Si el tamaño de los triángulos es menor que la vista, lo ajustamos a la anchura
            if(triangleSize<getWidth())
            {
                //Buscamos el tamaño ajustado por debajo y por encima
                int tamMayor = getTriangleSizeAjustado(triangleSize,true);
                // Keeps whichever searched size is closer, and the downward one on a tie. For
                // example, with width 1000 and size 90, the downward search gives 83 (remainder 4)
                // and the upward search gives 100 (remainder 0). 83 wins, being 7 away against 10.
                int tamMenor = getTriangleSizeAjustado(triangleSize,false);

                //Escogemos el más cercano
                if((triangleSize-tamMayor)>(tamMenor-triangleSize))
                    triangleSize=tamMenor;
                else
                    triangleSize=tamMayor;
            }

            //Según el tipo de borde calculamos el número de triangulos
            if(borderType==MEDIUM_TRIANGLE)
                nTriangles = (getWidth()/triangleSize)+1;
            else  if(borderType==COMPLETE_TRIANGLE)
                nTriangles = getWidth()/triangleSize;
            else //Default
                nTriangles = 1;
            triSize = triangleSize;
        }

        // Triangles span the full height, rounded down to an even number.
        int triangleWidth = triSize/2,triangleHeight = getHeight()/2;
        int x=0,y=0;
        int triangulos =0;

        // MEDIUM starts with a half triangle flush against the left edge.
        if(borderType==MEDIUM_TRIANGLE)
        {
            Path path = new Path();
            path.moveTo(x, y);
            path.lineTo(x, y+triangleHeight*2);
            x+=triangleWidth;
            path.lineTo(x, y);
            path.lineTo(x-triangleWidth,y);

            Paint mPaint = new Paint();
            mPaint.setColor(colorCode);
            mPaint.setAntiAlias(true);

            //draw the triangle
            canvas.drawPath(path , mPaint);
            triangulos++;
        }

        // MEDIUM has already counted the left half, so it draws nTriangles-2 full triangles. Other
        // border types draw nothing.
        while((borderType==COMPLETE_TRIANGLE && triangulos<nTriangles)||
                (borderType==MEDIUM_TRIANGLE && triangulos<(nTriangles-1)) )
        {
            Path path = new Path();
            path.moveTo(x, y);
            path.lineTo(x+triangleWidth, y+triangleHeight*2);
            x+=triSize;
            // The last COMPLETE triangle stretches its top edge to the right edge to take up the
            // leftover pixels. For example, 12 triangles of 83 px in 1000 px leave 4.
            if(borderType==COMPLETE_TRIANGLE && (triangulos+1)==nTriangles )
                path.lineTo(getWidth(),y);
            else
                path.lineTo(x,y);
            path.lineTo(x-triSize,y);
            path.close();

            Paint mPaint = new Paint();
            mPaint.setColor(colorCode);
            mPaint.setAntiAlias(true);

            //draw the triangle
            canvas.drawPath(path , mPaint);
            triangulos++;
        }

        // MEDIUM ends with a piece from the last triangle to the right edge. For example, width
        // 1000 and size 100 give 50 + 9×100 + 50.
        if(borderType==MEDIUM_TRIANGLE)
        {
            Path path = new Path();
            path.moveTo(x, y);
            path.lineTo(getWidth(), y+triangleHeight*2);
            path.lineTo(getWidth(),y);
            path.lineTo(x,y);

            Paint mPaint = new Paint();
            mPaint.setColor(colorCode);
            mPaint.setAntiAlias(true);

            //draw the triangle
            canvas.drawPath(path, mPaint);
        }
    }

    /**
     * Función recursiva para obtener un tamaño de triángulo que cuadre con la anchura
     *
     * @param triSize tamaño del triángulo inicial a validar cuadra con la anchura
     * @param bigger true para buscar reduciendo el tamaño, false para buscar aumentándolo
     * @return el tamaño de triángulo validado
     */
    private int getTriangleSizeAjustado(int triSize,boolean bigger)
    {
        if(triSize==0)
            return 0;
        else
        {
            // A size is accepted when it leaves under 6 px of remainder across the width.
            if((getWidth()%triSize)<6)
                return triSize;
            else
            {
                // bigger=true steps down towards 1 and false steps up towards the width, one
                // recursive call per pixel.
                if(bigger && triSize>1)
                    return getTriangleSizeAjustado(triSize-1,true);
                else if(!bigger && triSize<getWidth())
                    return getTriangleSizeAjustado(triSize+1,false);
            }
        }
        return 1;
    }
    //endregion

}
