/*
 * Plots each value of a derived series against the next one as a dot, giving a scatter of
 * consecutive pairs on axes from 0 to at least 2000 ms, with a diagonal where both values are
 * equal. updateData turns a list of HRVOriginData into that series and invalidates. onMeasure
 * takes the sizes from the specs and sets the layout height to three quarters of the width. onDraw
 * renders axes and dots into an offscreen bitmap and copies it to the screen. Setters change the
 * paints without invalidating, so changes show on the next redraw.
 */
package com.evmero.protocol.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.util.HrvScoreUtil;

import java.util.List;

public class LorenzChartView extends View {

    Bitmap cacheBitmap = null;
    Canvas cacheCanvas = null;

    private Paint linePaint;
    private Paint textPaint;
    private Paint dotPaint;

    Context context;
    int viewHeight;
    int viewWidth;

    int lineStrokeWidth = 2;// 像素
    int dotRadius = 1;

    int dotColor, lineColor;
    int textColor = 0;

    float margin = 20; // 边距
    double[] lorenzData = null;

    public LorenzChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        dotColor = Color.parseColor("#ec1a3b");
        lineColor = Color.parseColor("#888888");
        textColor = Color.parseColor("#888888");

        initPaints();
    }


    /**
     * The bitmap takes viewWidth/viewHeight at the first draw and is reused on every later draw;
     * createBitmap throws if either size is still zero.
     */
    private void ensureBitmap() {
        if (cacheBitmap == null) {
            cacheBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);
        }
    }


    private void updateLayoutHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = viewWidth;
        // Division happens first: width 1080 gives 270 * 3 = 810, and width 1082 also gives 810.
        // viewHeight keeps the current spec height; the new layout height takes effect on the next
        // measure pass.
        lp.height = viewWidth / 4 * 3;  // 设定高度
        setLayoutParams(lp);
        invalidate();
        requestLayout();
    }

    private void initPaints() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineStrokeWidth);
        linePaint.setColor(lineColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(5);
        textPaint.setTextSize(35);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(dotColor);
        dotPaint.setAntiAlias(true);
        dotPaint.setStrokeWidth(1);
    }

    private void drawChart(Canvas canvas) {
        cacheCanvas.drawColor(Color.WHITE);

        drawAxes(canvas);

        // Axes are drawn even with no data; drawPoints also needs at least two values to draw a
        // dot.
        if (lorenzData == null || lorenzData.length <= 0) {
            return;
        }

        drawPoints(canvas, lorenzData);
    }

    private void drawAxes(Canvas canvas) {

        // 绘制刻度
        Rect bounds = new Rect();
        textPaint.getTextBounds("2000", 0, 4, bounds); // 获取字体宽高

        int textWidth = bounds.width();

        int textHeight = bounds.height();


        // Margin depends on the label width and is recomputed on every draw, so setTextSize also
        // moves the axes. A "2000" measuring 100 px gives margin 120.
        margin = textWidth * 1.2f;
        canvas.drawText("2000", 0, textWidth, textPaint);


        // Rotating about the text origin makes the Y label read top to bottom; restore() keeps
        // later drawing upright.
        canvas.save(); // 保存当前状态

        // 3. 顺时针旋转90度
        canvas.rotate(90f, textWidth / 4,
                viewHeight / 2 - margin);

        // 4. 绘制文字
        canvas.drawText("RRN+1(ms)", textWidth / 4,
                viewHeight / 2 - margin, textPaint);

        // 5. 恢复画布状态


        canvas.restore();

        canvas.drawText("0", textWidth / 2, viewHeight - textHeight, textPaint);

        //绘制中间坐标
        canvas.drawText("RRN(ms)", margin + (viewWidth - margin * 2) / 2 - textWidth / 2, viewHeight - textHeight, textPaint);

        canvas.drawText("2000", viewWidth - textWidth, viewHeight - textHeight, textPaint);

        // 绘制左侧 Y轴
        canvas.drawLine(
                margin,
                viewHeight - margin,
                margin,
                margin, linePaint
        );

        // 绘制底部 X轴
        canvas.drawLine(
                margin,
                viewHeight - margin,
                viewWidth - margin + margin,
                viewHeight - margin, linePaint
        );

        // Diagonal from the origin to the top-right corner, where a dot's next value equals its
        // current one.
        canvas.drawLine(
                margin,
                viewHeight - margin,
                viewWidth - margin,
                margin, linePaint
        );

    }

    private void drawPoints(Canvas canvas, double[] data) {
        // The scale never drops below 2000; a larger value becomes the new full scale.
        int maxVal = findMax(data);

        // Each value pairs with its successor, so n values give n - 1 dots.
        for (int i = 0; i < data.length - 1; i++) {
            float x = toX(data[i], maxVal);
            float y = toY(data[i + 1], maxVal);
            canvas.drawCircle(x, y, dotRadius, dotPaint);
        }
    }

    private float toX(double value, int maxVal) {
        // With margin 120, width 1080 and max 2000, the value 1000 maps to 120 + 0.5 * 840 = 540.
        return margin + (float) value / maxVal * (viewWidth - 2 * margin);
    }

    private float toY(double value, int maxVal) {
        // Y is flipped so larger values sit higher: height 810, margin 120 and value 1000 give 810
        // - 120 - 0.5 * 570 = 405.
        return viewHeight - margin - (float) value / maxVal * (viewHeight - 2 * margin);
    }

    private int findMax(double[] data) {
        double max = 2000;
        for (double value : data) {
            if (value > max) {
                max = value;
            }
        }
        // The cast truncates, so 2150.7 becomes 2150.
        return (int) max;
    }


    private float dpToPx(float dp, Context context) {
        // 480 dpi gives a factor of 3, so 2 dp becomes 6 px.
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    public void updateData(List<HRVOriginData> data) {
        // getLorenData is called statically, so the new instance is not used.
        new HrvScoreUtil();
        lorenzData = HrvScoreUtil.getLorenData(data);
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        updateLayoutHeight();

        setMeasuredDimension(viewWidth, viewHeight);
        // Runs after setMeasuredDimension and measures again from the same specs using View's
        // default sizing.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        ensureBitmap();

        drawChart(cacheCanvas);

        canvas.drawBitmap(cacheBitmap, 0, 0, new Paint());
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setTextSize(int size) {
        textPaint.setTextSize(dpToPx(size, context));
    }

    public void setLineWidth(int width) {
        linePaint.setStrokeWidth(dpToPx(width, context));
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
    }

    public void setDotColor(int color) {
        dotPaint.setColor(color);
    }

    public void setDotSize(int size) {
        // Truncated to int: 1 dp at 240 dpi gives 1.5, stored as 1 px.
        dotRadius = (int) dpToPx(size, context);
    }
}
