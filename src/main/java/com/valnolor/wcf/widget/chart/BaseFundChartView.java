/*
 * Draws a multi-series line chart with optional gradient fills under each line, plus axes, grid
 * lines, the first and last date labels and evenly spaced value labels. computeLayout derives the
 * pixel spacing from the view size, the number of dates and the label range. drawSeries then turns
 * each series into points, a line path and a fill path, which are cached and redrawn until setData
 * sets computeLayoutPending again. Touch events match the finger's x position against hit columns
 * built from the first series, and request a redraw when the finger leaves the point range or
 * lands in a column other than touchIndex. After each draw, a MarkListener, if set, gets the last
 * point of the last series and the canvas to draw its marker on.
 */
package com.valnolor.wcf.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayUtils;
import unnamed.FontUtils;
import unnamed.LogUtils;

/**
 * 公募基金走势图view
 */

public class BaseFundChartView extends View {
    private final String tag = BaseFundChartView.class.getName();

    /**
     * When true, the next onDraw recomputes the spacing and rebuilds every path. drawSeries clears
     * it once it has drawn non-empty data, and setData sets it again.
     */
    private boolean
            //标记立即刷新
            computeLayoutPending = true;

    //Y轴下方留出点空隙
    private static final int spaceY = 30;

    //是否使用开始时间
    private boolean useBeginDate;
    //开始时间
    private String beginDate;
    //空白部分值
    private float gridStartX, gridBaseY;

    //是否使用自定义的y轴label格式
    private boolean yLabelFormat;
    private int yLabelCount;
    /**
     * The value range mapped onto the vertical axis. computeLayout unboxes yLabelMin whenever
     * yLabelCount > 0, and yLabelMax when yLabelCount > 1, so they must be set before the first
     * draw.
     */
    private Float yLabelMax, yLabelMin;

    //调试log
    private boolean openLog;
    private Paint axisPaint, dashPaint, labelPaint, linePaint, fillPaint;

    /**
     * lastTouchX is the x of the last touch that moved far enough to be handled; chartBottom is
     * the pixel y of the x axis, spaceY above gridBaseY.
     */
    private float lastTouchX, chartBottom;

    /**
     * xSpace is the pixel gap between neighbouring dates; ySpace is the pixel gap between
     * neighbouring y labels.
     */
    private float xSpace = 0, ySpace = 0;
    //y轴所代表的值之间的间隔
    private float spaceYT = 0;
    //Y轴基准值
    private float
            basicY = 0,
            //手指触摸点实际坐标值
            touchXT = Integer.MIN_VALUE,
            chartMaxXT = Integer.MIN_VALUE,
            //上方留出一点空间
            chartTopT = 40;
    /**
     * Only read here to skip a redraw when the touched column index already equals it; callers set
     * it through setTouchIndex.
     */
    private int touchIndex = -1;


    private MarkListener markListener;
    private LabelFormatter labelFormatter;
    private boolean drawShader;
    private List<String> dateX = null;
    private List<List<Float>> data = null;
    private List<Integer> colors = null;
    private List<Path> linePaths, shaderPaths;
    /**
     * One point list per series in pixel coordinates. rectFs holds hit columns for the first
     * series only. All are rebuilt by computeLayout.
     */
    private ArrayList<ArrayList<PointF>> pointLists;
    private ArrayList<RectF> rectFs;

    public BaseFundChartView(Context context) {
        this(context, null);
    }

    public BaseFundChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFundChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    //初始化画笔
    private void initPaints() {

        axisPaint = new Paint();
        dashPaint = new Paint();
        labelPaint = new Paint();
        linePaint = new Paint();
        fillPaint = new Paint();

        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(1);
        axisPaint.setColor(Color.parseColor("#bababa"));
        axisPaint.setAntiAlias(true);

        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(1);
        dashPaint.setColor(Color.parseColor("#bababa"));
        dashPaint.setAntiAlias(true);
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{16, 16}, 0);
        dashPaint.setPathEffect(dashPathEffect);

        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setStrokeWidth(1);
        labelPaint.setColor(Color.parseColor("#bababa"));
        labelPaint.setAntiAlias(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        labelPaint.setTextSize(DisplayUtils.spToPx(11));

        Typeface font = FontUtils.getPingFangTypeface(getContext());
        labelPaint.setTypeface(font);

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DisplayUtils.dpToPx(1));
        linePaint.setColor(Color.parseColor("#bababa"));
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        CornerPathEffect cornerPathEffect = new CornerPathEffect(50);
        linePaint.setPathEffect(cornerPathEffect);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(4);
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setPathEffect(cornerPathEffect);
    }

    /**
     * 设置线条颜色
     */
    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public List<List<Float>> getData() {
        return this.data;
    }

    /**
     * 设置y轴数据
     */
    public void setData(List<List<Float>> data) {
        this.data = data;
        // Same float as the field's initial Integer.MIN_VALUE, marking that no touch position is
        // known.
        touchXT = -2147483648f;
        computeLayoutPending = true;
    }

    public List<String> getDateX() {
        return this.dateX;
    }

    public void setDateX(List<String> dateX) {
        this.dateX = dateX;
    }

    /**
     * Returns the points from the last layout pass; this is null before the first draw that ran
     * computeLayout.
     */
    public ArrayList<ArrayList<PointF>> getPointF() {
        return this.pointLists;
    }

    /**
     * 设置Y标签数量
     */
    public void setYLabelCount(int yLabelCount) {
        this.yLabelCount = yLabelCount;
    }

    public void setYLabelMax(Float yLabelMax) {
        this.yLabelMax = yLabelMax;
    }

    public void setYLabelMin(Float yLabelMin) {
        this.yLabelMin = yLabelMin;
    }

    public void setYLabelFormat(boolean format) {
        this.yLabelFormat = format;
    }

    public void setMark(MarkListener listener) {
        this.markListener = listener;
    }

    public ArrayList<RectF> getRectFs() {
        return this.rectFs;
    }

    public float getTouchX() {
        return this.touchXT;
    }

    public float getChartTop() {
        return this.chartTopT;
    }

    public float getChartBottom() {
        return this.chartBottom;
    }

    public int getTouchIndex() {
        return this.touchIndex;
    }

    public void setTouchIndex(int touchIndex) {
        this.touchIndex = touchIndex;
    }


    public void setOpenLog(boolean open) {
        this.openLog = open;
    }


    public void setDrawShader(boolean shader) {
        this.drawShader = shader;
    }

    private void log(String tag, String msg) {
        if (this.openLog)
            LogUtils.logInfo(tag, msg);
    }

    /**
     * 设置尺标文字
     */
    public void setLabelFormat(LabelFormatter labelFormatter) {
        this.labelFormatter = labelFormatter;
    }

    /**
     * 是否使用开始时间
     */
    public void setUseBeginDate(boolean useBeginDate) {
        this.useBeginDate = useBeginDate;
    }

    public void setBeginDate(String date) {
        this.beginDate = date;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        long startTime = System.currentTimeMillis();

        // Reset every frame because drawSeries zeroes it in begin-date mode, and computeLayout
        // needs the 30dp margin to compute xSpace.
        gridStartX = DisplayUtils.dpToPx(30);
        if (computeLayoutPending) {
            computeLayout();
        }

//        如果勾选"使用开始时间"，并且dateX的集合中有开始时间，就在横坐标的那个点开画线
        if (useBeginDate && !TextUtils.isEmpty(beginDate) && dateX != null && dateX.size() > 0) {
            int beginDateIndex = dateX.indexOf(beginDate);
            if (beginDateIndex != -1) {
                // Moves the left vertical axis to the begin date's column. With xSpace 225 and
                // index 2 it is drawn at x 450. drawSeries still starts the series at 0 in this
                // mode.
                gridStartX = xSpace * beginDateIndex;
            }
        }

        log("gridX", gridStartX + "");
        log("gridY", gridBaseY + "");

        drawAxes(canvas);
        drawSeries(canvas);

        if (markListener != null && data != null && data.size() > 0 &&
                data.get(0) != null && data.get(0).size() > 0) {
            // pointLists is filled at this point because drawSeries has just built a path for each
            // series of the non-empty data.
            ArrayList<PointF> currentPoints = pointLists.get(pointLists.size() - 1);
            PointF fakeTouchPoint = currentPoints.get(currentPoints.size() - 1);
            markListener.onMarkMove(fakeTouchPoint.x, fakeTouchPoint.y);
            markListener.onDrawMark(canvas);
        }

        log("drawTime", "" + (System.currentTimeMillis() - startTime));

        System.gc();
    }

    private void drawAxes(Canvas canvas) {
//            绘画Y轴
        canvas.drawLine(gridStartX, chartBottom, gridStartX, chartTopT, axisPaint);

        // The middle divider lies halfway between the left axis and the right margin. With width
        // 1080, a 90px margin and gridStartX 90: (90 + 990) / 2 = 540.
        float xAxis = (gridStartX + getWidth() - DisplayUtils.dpToPx(30)) / 2;
        canvas.drawLine(xAxis, chartBottom, xAxis, chartTopT, axisPaint);

//        右侧是历史收益率部分的竖线
        canvas.drawLine(getWidth() - DisplayUtils.dpToPx(30), chartBottom, getWidth() - DisplayUtils.dpToPx(30), chartTopT, axisPaint);

//            绘画上方水平线
        canvas.drawLine(0, chartTopT, getWidth(), chartTopT, axisPaint);
//            绘画X轴
        canvas.drawLine(0, chartBottom, getWidth(), chartBottom, axisPaint);

//              Y轴的文字边距
        float yTextMargin = DisplayUtils.dpToPx(15);
        // Date labels sit 5dp below gridBaseY, inside the 50px band that computeLayout leaves
        // under it.
        float heightMargin = DisplayUtils.dpToPx(5);

//              绘制x轴文字
        if (dateX != null && dateX.size() > 0) {
            // The first date, or the begin date, is left-aligned at the left margin; the last date
            // is right-aligned at the right margin.
            labelPaint.setTextAlign(Paint.Align.LEFT);
            if (useBeginDate && beginDate != null) {
                // beginDate is drawn whenever useBeginDate is set and beginDate is not null, even
                // if dateX does not contain it.
                canvas.drawText(beginDate, yTextMargin, gridBaseY + heightMargin, labelPaint);
            } else {
                canvas.drawText(dateX.get(0), yTextMargin, gridBaseY + heightMargin, labelPaint);
            }

            labelPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(dateX.get(this.dateX.size() - 1), getWidth() - yTextMargin, heightMargin + gridBaseY, labelPaint);
        }

        // With no y labels, the grid lines and value labels are skipped.
        if (yLabelCount == 0) {
            return;
        }
//            绘制y轴文字,水平线,x轴margin为0
        labelPaint.setTextAlign(Paint.Align.LEFT);

        int initYOffset = DisplayUtils.dpToPx(5);

        for (int i = 0; i < yLabelCount; i++) {
            // Label i lies i ySpace steps above chartBottom, so label 0 is on the x axis and the
            // last label is on chartTopT.
            float labelValue = gridBaseY - spaceY - ((float) i) * ySpace;
            // spaceYT is only computed when yLabelCount > 1; otherwise it stays 0 and every label
            // shows yLabelMin.
            Float tempTextVlaue = yLabelMin + spaceYT * i;
            // Text is drawn only for even i, and its baseline is shifted by (i - 1) * 5dp. Label 0
            // sits 5dp above its line, label 2 sits 5dp below, and label 4 sits 15dp below.
            String text;
            // labelFormatter must be set whenever yLabelFormat is true.
            if (yLabelFormat) {
                text = labelFormatter.format(tempTextVlaue);
            } else
                text = String.format("%.2f", tempTextVlaue);

            //y轴标记显示方式调整
            if (i % 2 == 0)
                canvas.drawText(text, 0, labelValue + (i * initYOffset) - initYOffset, labelPaint);
            //第一和最后一个y轴label不画线
            if (i == 0 || i == yLabelCount - 1)
                continue;

            // Only interior labels get a full-width line. Index 2 is solid and the others are
            // dashed.
            Path path = new Path();
            path.moveTo(0, labelValue);
            path.lineTo(getWidth(), labelValue);

            if (i == 2) {
                canvas.drawPath(path, axisPaint);
            } else {
                canvas.drawPath(path, dashPaint);
            }
        }
    }

    private void drawSeries(Canvas canvas) {
        // In begin-date mode the series are always laid out from x 0, whatever drawAxes used for
        // the axis.
        if (useBeginDate) {
            gridStartX = 0;
        }
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                // Paths are built only on the first pass after a layout; later frames redraw the
                // cached paths.
                if (computeLayoutPending)
                    buildSeriesPath(i);
                //画折线
                linePaint.setColor(colors.get(i));
                // colors must hold at least one entry per series.
                canvas.drawPath(linePaths.get(i), linePaint);
                if (drawShader) {
                    //画水平的渲染
                    LinearGradient lineGradient = new LinearGradient(0, chartTopT, 0, gridBaseY - 20 - 10, new int[]{Color.parseColor("#40FF243E"), Color.parseColor("#00FF243E")}, null, Shader.TileMode.REPEAT);
                    fillPaint.setShader(lineGradient);
                    canvas.drawPath(shaderPaths.get(i), fillPaint);
                }
            }
            // Stays true when the data is empty, so layout is recomputed again on the next frame.
            computeLayoutPending = false;
        }
    }

    /**
     * 计算填充渐变区域route及折线route
     */
    private void buildSeriesPath(int index) {
        // Builds one series and appends its points, line path and fill path to the lists that
        // computeLayout just reset; index order must match the colors list.
        List<Float> curSeries = data.get(index);

        ArrayList<PointF> pointF = new ArrayList<>();

        for (int j = 0; j < curSeries.size(); j++) {

            // Entries equal to Float.MIN_VALUE are skipped. Later points keep their index-based x,
            // so the line joins straight across the gap.
            if (curSeries.get(j) != Float.MIN_VALUE) {
                float currentPointX = gridStartX + xSpace * j;
                log(this.tag, "currentPointX: " + currentPointX);
                // Value to pixel: one spaceYT step equals ySpace pixels. With basicY 1.0, spaceYT
                // 0.1 and ySpace 100, a value of 1.25 lies 250px above chartBottom. With spaceYT 0
                // (fewer than two labels, or max equal to min) the points lie on chartBottom.
                float currentPointY = gridBaseY - spaceY - ((curSeries.get(j) - basicY) * (spaceYT == 0 ? 0 : ySpace / spaceYT));

                log(this.tag, "currentPointY: " + currentPointY);

                pointF.add(new PointF(currentPointX, currentPointY));

                RectF f = new RectF();
                // Each hit column is xSpace wide, centred on the point, and spans the full view
                // height.
                f.set(currentPointX - xSpace / 2.0f, 0, currentPointX + xSpace / 2.0f, getHeight());
                if (index == 0)
                    rectFs.add(f);
            }
        }
        pointLists.add(pointF);

        Path path = new Path();
        // At least one value in the series must not be skipped, or there is no first point.
        path.moveTo(pointF.get(0).x, pointF.get(0).y);

        Path shaderPath = new Path();

        if (drawShader) {
            // The fill outline starts on the x axis at gridStartX and rises to the first point.
            shaderPath.moveTo(gridStartX, chartBottom);
            shaderPath.lineTo(pointF.get(0).x, pointF.get(0).y);
        }
        float endX = 0f;
        for (int i = 0; i < pointF.size(); i++) {
//                连接折线
            path.lineTo(pointF.get(i).x, pointF.get(i).y);
//                连接渐变区域
            if (drawShader) {
                shaderPath.lineTo(pointF.get(i).x, pointF.get(i).y);
            }
            // The last point is added to the line path a second time, which only adds a
            // zero-length segment.
            if (i == pointF.size() - 1) {
                endX = pointF.get(i).x;
                path.lineTo(pointF.get(i).x, pointF.get(i).y);
                shaderPath.lineTo(pointF.get(i).x, pointF.get(i).y);
            }

        }
        linePaths.add(path);

        if (drawShader) {
            // Drops the fill outline to the x axis under the last point; the FILL style closes it
            // back to the start.
            shaderPath.lineTo(endX, chartBottom);
            shaderPaths.add(shaderPath);
        }

    }

    private void computeLayout() {
//            更新X轴与Y轴
        gridBaseY = getHeight() - 50;
        if (dateX != null && dateX.size() > 0) {
            // gridStartX is 30dp here. With a begin date the width minus one margin is split into
            // size - 1 gaps; otherwise a margin is kept on both sides. Width 1080, margin 90, 5
            // dates: (1080 - 180) / 4 = 225. A single date divides by one.
            xSpace = useBeginDate ? ((getWidth() - gridStartX) / ((float) Math.max(this.dateX.size() - 1, 1))) : ((getWidth() - gridStartX - gridStartX) / ((float) Math.max(this.dateX.size() - 1, 1)));
            log("xSpace", xSpace + "");

        }

        if (yLabelCount > 0) {
            // Splits the plot height into yLabelCount - 1 steps. Height 800 gives gridBaseY 750,
            // and (750 - 30 - 40) / 4 = 170 for 5 labels.
            ySpace = (gridBaseY - spaceY - chartTopT) / ((float) (yLabelCount - 1));
            log("ySpace", ySpace + "");
//                保存Y轴基准值
            basicY = yLabelMin;
            if (yLabelCount > 1) {
                // Value step per label. With max 1.4, min 1.0 and 5 labels it is 0.1. Math.abs
                // keeps it positive if max and min are swapped.
                spaceYT = Math.abs((yLabelMax - yLabelMin) / ((float) (yLabelCount - 1)));
                log("spaceYT", spaceYT + "");
            }
        }

        chartBottom = gridBaseY - spaceY;
        // New lists, so the buildSeriesPath calls of this pass append to empty collections.
        rectFs = new ArrayList<>();
        pointLists = new ArrayList<>();
        linePaths = new ArrayList<>();
        shaderPaths = new ArrayList<>();
    }

    //Y轴label文字格式
    public interface LabelFormatter {
        String format(float value);
    }

    //回调接口
    public interface MarkListener {
        void onMarkMove(float fakeTouchX, float fakeTouchY);

        void onDrawMark(Canvas canvas);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stored for every action, including up and cancel, so getTouchX reports the latest finger
        // x.
        touchXT = event.getX();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            float offset = Math.abs(touchXT - lastTouchX);
//                触点触摸距离需要大于单个xSpace区域的距离
            if (offset < xSpace / 2) {
                return true;
            }

            log(this.tag, "touchX: " + touchXT);
            log(this.tag, "lastTouchX: " + lastTouchX);


//                正常触摸翻转事件范围
            if (rectFs != null && rectFs.size() > 0
                    && (touchXT < rectFs.get(0).left || touchXT > rectFs.get(rectFs.size() - 1).right)) {
                invalidate();
                return true;
            }


            if (rectFs != null && rectFs.size() > 0) {
                for (RectF rectF : rectFs) {
                    // The y is fixed at 1 because columns span the full height, so only x decides
                    // the match.
                    if (rectF.contains(touchXT, 1f)) {
                        lastTouchX = touchXT;
                        if (this.touchIndex == this.rectFs.indexOf(rectF))
                            return true;
                        invalidate();
                        return true;
                    }
                }
            }

            // Reached when no column matched or there are no columns; it records the position
            // without a redraw.
            lastTouchX = touchXT;


        }
        // Other actions go to the default View handling.
        return super.onTouchEvent(event);

    }

}
