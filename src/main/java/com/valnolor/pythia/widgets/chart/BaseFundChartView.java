/*
 * Draws one or more fund series as smoothed lines over a framed grid with date and value labels,
 * and tracks which touch band a finger is in. Callers set dates, series, colours and the value
 * range. The first draw, or the first draw after setData, runs computeLayout, which fixes the
 * pixel spacing and empties the point, band and path lists. drawSeries then calls buildCurve once
 * per series to refill those lists in series order, splining the kept points through
 * computeSpline. onTouchEvent reads the bands, and getters expose the points and bands.
 */
package com.valnolor.pythia.widgets.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.valnolor.wcf.comm.App;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.TypefaceUtil;

/**
 * 展示基金走势的折线图控件
 * 由坐标系、刻度文字和一条或多条平滑折线组成，可选择从用户设置的起始日期开始绘制
 */
public class BaseFundChartView extends View {
    /**
     * 横、纵坐标的原点
     */
    private float gridLeft, gridBaseline;
    /**
     * 默认所有坐标点均无效
     */
    private float touchX = -Integer.MAX_VALUE;
    private float unsetValue = -Integer.MAX_VALUE;
    /**
     * 坐标系的下边界和上边界Y坐标，上边界默认为40
     */
    private float chartBottom, chartTop = 40;
    /**
     * touchIndex:碰撞的索引
     * lastTouchX：上一次碰撞点X坐标
     */
    private int touchIndex = -1;
    /**
     * Starts at 0 and is updated by each handled down or move that passes the half-step check, so
     * small moves are skipped.
     */
    private float lastTouchX;
    /**
     * 是否需要重新计算布局
     */
    private boolean needsLayout = true;
    private boolean openLog;
    /**
     * When set, the curves start at x 0 with a wider step, and the left and centre axis lines
     * follow beginDate if dateX contains it.
     */
    private boolean useBeginDate;
    private String beginDate;

    /**
     * xSpace:X轴相邻点的间距，ySpace:Y轴相邻刻度的间距
     */
    private float xSpace = 0, ySpace = 0;
    /**
     * Y轴坐标单位刻度
     */
    private float yValueStep = 0;
    /**
     * Y轴最小值
     */
    private float yMinValue = 0;
    /**
     * 时间列表
     */
    private List<String> dateX = null;
    /**
     * 折线数据，每组数据对应一条折线
     */
    private List<List<Float>> data = null;
    /**
     * Read by series index while drawing, so it needs at least as many entries as data has series.
     */
    private List<Integer> colors = null;
    /**
     * 每条折线的坐标点集合
     */
    private ArrayList<ArrayList<PointF>> pointF;
    /**
     * Holds one path per series, in data order. buildCurve adds to linePaths and fillPaths on
     * every call, even for a series with too few points, so index i always matches series i.
     */
    private List<Path> linePaths;
    private List<Path> fillPaths;

    /**
     * Y轴刻度数量及最大、最小值
     */
    private int yLabelCount;
    /**
     * computeLayout unboxes yLabelMin whenever yLabelCount is positive, and yLabelMax when it is
     * above one, so both must be set before that layout.
     */
    private Float yLabelMax, yLabelMin;
    /**
     * When true, labelFormatter must be set, since drawAxes calls it for every row.
     */
    private boolean yLabelFormat;
    private LabelFormatter labelFormatter;

    /**
     * When true, each series also gets its area filled with the same fixed gradient, whatever its
     * line colour.
     */
    private boolean drawShader;

    /**
     * 坐标系的轴线画笔，定义粗细灰色
     */
    private Paint axisPaint;
    /**
     * 虚线画笔，定义虚线粗细灰色
     */
    private Paint dashPaint;
    /**
     * 刻度文字画笔
     */
    private Paint labelPaint;
    /**
     * 折线画笔
     */
    private Paint linePaint;
    /**
     * 折线下方渐变填充画笔
     */
    private Paint gradientPaint;

    private final String tag = BaseFundChartView.class.getName();

    /**
     * Placed and drawn after the series, at the last kept point of the last series.
     */
    private Marker marker;
    /**
     * Holds one touch band per kept point of every series, appended series after series, so a
     * band's index counts across all series.
     */
    private ArrayList<RectF> rectFs;

    public BaseFundChartView(Context context) {
        this(context, null);
    }

    public BaseFundChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFundChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The paints are made once and reused on every draw; drawAxes changes labelPaint's
        // alignment as it goes.
        initPaints();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        axisPaint = new Paint();
        dashPaint = new Paint();
        labelPaint = new Paint();
        linePaint = new Paint();
        gradientPaint = new Paint();

        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(1);
        axisPaint.setColor(Color.parseColor("#bababa"));
        axisPaint.setAntiAlias(true);

        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(1);
        dashPaint.setColor(Color.parseColor("#bababa"));
        dashPaint.setAntiAlias(true);
        // Alternates 16 px of dash with 16 px of gap, starting with no phase offset.
        DashPathEffect effect = new DashPathEffect(new float[]{16, 16}, 0);
        dashPaint.setPathEffect(effect);

        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setStrokeWidth(1);
        labelPaint.setColor(Color.parseColor("#bababa"));
        labelPaint.setAntiAlias(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(App.instance().sp2px(11));
        labelPaint.setTypeface(TypefaceUtil.getTypeface(getContext(), "fonts/pingfang.ttf"));

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(App.instance().dip2px(1));
        linePaint.setColor(Color.parseColor("#bababa"));
        linePaint.setAntiAlias(true);
        gradientPaint.setStyle(Paint.Style.FILL);
        gradientPaint.setStrokeWidth(4);
        gradientPaint.setAntiAlias(true);
    }

    /**
     * 设置折线的颜色，用于调整一条曲线或多条曲线
     *
     * @param colors 折线的颜色
     */
    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public List<List<Float>> getData() {
        return data;
    }

    /**
     * 设置折线的点的信息，确定有多少条曲线
     *
     * @param data 每组数据对应一条折线
     */
    public void setData(List<List<Float>> data) {
        // Only this setter raises needsLayout, so changes to dates or the label range reach the
        // layout only through a later layout. That layout runs on the next draw, or on every draw
        // while data is null or empty.
        this.data = data;
        // Resets the touch position to its unset value for the new data.
        touchX = -Integer.MAX_VALUE;
        needsLayout = true;
    }

    public List<String> getDateX() {
        return dateX;
    }

    /**
     * 设置X轴各label的值
     */
    public void setDateX(List<String> dateX) {
        this.dateX = dateX;
    }

    public ArrayList<ArrayList<PointF>> getPointF() {
        return pointF;
    }

    /**
     * Y轴刻度的数量
     */
    public void setYLabelCount(int count) {
        this.yLabelCount = count;
    }

    /**
     * Y轴坐标纵坐标的最大值
     */
    public void setYLabelMax(Float max) {
        this.yLabelMax = max;
    }

    /**
     * Y轴坐标纵坐标的最小值
     */
    public void setYLabelMin(Float min) {
        this.yLabelMin = min;
    }

    /**
     * 是否使用 {@link LabelFormatter} 格式化Y轴刻度
     */
    public void setYLabelFormat(boolean yLabelFormat) {
        this.yLabelFormat = yLabelFormat;
    }

    /**
     * 设置点的标记
     *
     * @param marker 点的标记
     */
    public void setMark(Marker marker) {
        this.marker = marker;
    }

    public ArrayList<RectF> getRectFs() {
        return rectFs;
    }

    /**
     * 触摸点x坐标
     */
    public float getTouchX() {
        return touchX;
    }

    /**
     * 返回上边界y坐标
     */
    public float getChartTop() {
        return chartTop;
    }

    /**
     * 返回下边界y坐标
     */
    public float getChartBottom() {
        return chartBottom;
    }

    /**
     * 触摸点索引下标，从而根据一系列日期确定数值
     */
    public int getTouchIndex() {
        return touchIndex;
    }

    /**
     * 设置触摸索引下标值
     */
    public void setTouchIndex(int touchIndex) {
        // onTouchEvent only compares against this value and never writes it.
        this.touchIndex = touchIndex;
    }

    /**
     * 是否开启log
     */
    public void setOpenLog(boolean openLog) {
        this.openLog = openLog;
    }

    public void setDrawShader(boolean drawShader) {
        this.drawShader = drawShader;
    }

    private void log(String tag, String msg) {
        if (openLog) {
            Log.i(tag, msg);
        }
    }

    /**
     * 格式化Y轴坐标刻度 {@link LabelFormatter}
     */
    public void setLabelFormat(LabelFormatter labelFormatter) {
        this.labelFormatter = labelFormatter;
    }

    /**
     * 是否使用起始日期，如果设置为true，beginDate由用户传入，取值条件：存在DateX List
     */
    public void setUseBeginDate(boolean useBeginDate) {
        this.useBeginDate = useBeginDate;
    }

    /**
     * 设置起始时间begin Date
     */
    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long st = System.currentTimeMillis();
        /*设置横坐标原点的X坐标值*/
        gridLeft = App.instance().dip2px(30);
        /*如果需要，重新计算布局*/
        if (needsLayout) {
            // Runs before the beginDate shift below, so xSpace is worked out with gridLeft at its
            // 30 dip default.
            computeLayout();
        }
        /*如果使用beginDate，且beginDate在dateX中，横坐标原点移到该日期的位置*/
        if (useBeginDate) {
            if (!TextUtils.isEmpty(beginDate)) {
                if (dateX != null && dateX.size() > 0) {
                    // Example: with xSpace 10 and beginDate at index 25, gridLeft becomes 250,
                    // which moves the left and centre axis lines. A date that is not in the list
                    // leaves the default.
                    int index = dateX.indexOf(beginDate);
                    if (index != -1) {
                        gridLeft = index * xSpace;
                    }
                }
            }
        }
        log("gridX", gridLeft + "");
        log("gridY", gridBaseline + "");
        // drawAxes must come before drawSeries, which resets gridLeft to 0 when beginDate is in
        // use.
        drawAxes(canvas);
        drawSeries(canvas);
        if (marker != null) {
            if (data != null && data.size() > 0) {
                if (data.get(0) != null && data.get(0).size() > 0) {
                    // drawSeries fills pointF in series order, so this picks the last kept point
                    // of the last series.
                    ArrayList<PointF> lastLine = pointF.get(pointF.size() - 1);
                    PointF currentPoint = lastLine.get(lastLine.size() - 1);
                    marker.onPoint(currentPoint.x, currentPoint.y);
                    marker.draw(canvas);
                }
            }
        }
        long st2 = System.currentTimeMillis();
        log("drawTime", (st2 - st) + "");
        System.gc();
    }

    /**
     * 绘制坐标系
     */
    private void drawAxes(Canvas canvas) {
        /*绘制左、中、右三条竖线*/
        canvas.drawLine(gridLeft, chartBottom, gridLeft, chartTop, axisPaint);
        /*计算中心线x坐标*/
        float centerX = (gridLeft + getWidth() - App.instance().dip2px(30)) / 2;
        canvas.drawLine(centerX, chartBottom, centerX, chartTop, axisPaint);
        canvas.drawLine(getWidth() - App.instance().dip2px(30), chartBottom,
                getWidth() - App.instance().dip2px(30), chartTop, axisPaint);

        /*绘制上下边沿线*/
        canvas.drawLine(0, chartTop, getWidth(), chartTop, axisPaint);
        // The top and bottom borders run the full width, past the side lines.
        canvas.drawLine(0, chartBottom, getWidth(), chartBottom, axisPaint);
        /*dLabelPadding：label的内边距，x轴距离15，基线距离5*/
        float dLabelPadding = App.instance().dip2px(15);
        float dBaseline = App.instance().dip2px(5);
        /*Column date*/
        if (dateX != null && dateX.size() > 0) {
            // Alignment is set on the shared labelPaint before each group of text, because each
            // group needs a different alignment.
            labelPaint.setTextAlign(Paint.Align.LEFT);
            if (useBeginDate && beginDate != null) {
                // beginDate is drawn whenever useBeginDate is set and beginDate is not null.
                canvas.drawText(beginDate, dLabelPadding, gridBaseline + dBaseline, labelPaint);
            } else {
                canvas.drawText(dateX.get(0), dLabelPadding, gridBaseline + dBaseline, labelPaint);
            }
            labelPaint.setTextAlign(Paint.Align.RIGHT);
            // Right-aligned against the padding from the right edge, so the last date ends there
            // whatever its length.
            canvas.drawText(dateX.get(dateX.size() - 1), getWidth() - dLabelPadding,
                    dBaseline + gridBaseline, labelPaint);
        }
        /*Row lines*/
        if (yLabelCount != 0) {
            labelPaint.setTextAlign(Paint.Align.LEFT);
            for (int i = 0; i < yLabelCount; i++) {
                /*计算当前y坐标值currentPointY*/
                float currentPointY = gridBaseline - 30 - i * ySpace;
                // Row i sits i*ySpace above chartBottom and shows yLabelMin + i*yValueStep. With
                // yLabelMin 0.8, step 0.1 and i 2, the plain format gives 1.00.
                float value = yLabelMin + i * yValueStep;
                String result = (yLabelFormat)
                        ? labelFormatter.format(value)
                        : String.format("%.2f", value);
                // Only even rows get text. Each label is drawn 5 px above its row and then i times
                // 3 dip lower, so higher rows shift further down.
                if (i % 2 == 0) {
                    canvas.drawText(result, 0, currentPointY - 5 + i * App.instance().dip2px(3), labelPaint);
                }
                // The first row lies on chartBottom and the last on chartTop, where the borders
                // are already drawn, so only inner rows get a line.
                if (i != 0 && i != yLabelCount - 1) {
                    /*绘制横线，第三条为实线，其余为虚线*/
                    Path path = new Path();
                    path.moveTo(0, currentPointY);
                    path.lineTo(getWidth(), currentPointY);
                    if (i == 2) {
                        canvas.drawPath(path, axisPaint);
                    } else {
                        canvas.drawPath(path, dashPaint);
                    }
                }
            }
        }
    }

    /**
     * 绘制折线及渐变填充
     * 使用起始日期时，横坐标起点为0
     */
    private void drawSeries(Canvas canvas) {
        if (useBeginDate) {
            // The curves then start at x 0, because buildCurve reads gridLeft for both point
            // positions and the fill's left corner.
            gridLeft = 0;
        }
        if (data != null && data.size() > 0) {
            /*遍历data，每组数据绘制一条折线，需要时绘制其下方的渐变填充*/
            for (int i = 0; i < data.size(); i++) {
                if (needsLayout) {
                    // Runs only on the draw after a layout, appending to the lists that
                    // computeLayout emptied; later draws reuse the stored paths.
                    buildCurve(i);
                }
                linePaint.setColor(colors.get(i));
                canvas.drawPath(linePaths.get(i), linePaint);
                /*drawShader=true时绘制渐变填充*/
                if (drawShader) {
                    // The gradient runs from chartTop to gridBaseline - 30, which equals
                    // chartBottom, so the fade ends at the bottom border.
                    LinearGradient linearGradient = new LinearGradient(0, chartTop, 0, gridBaseline - 20 - 10, new int[]{Color
                            .parseColor("#40FF243E"), Color.parseColor("#00FF243E")}, null, Shader.TileMode.REPEAT);
                    gradientPaint.setShader(linearGradient);
                    canvas.drawPath(fillPaths.get(i), gradientPaint);
                }
            }
            // Cleared only after every series is built, and only when there is data, so an empty
            // chart lays out again on each draw.
            needsLayout = false;
        }
    }

    /**
     * 计算一条折线的坐标点、触摸区域及绘制路径
     *
     * @param index List<List<Float>>对应的索引
     */
    private void buildCurve(int index) {
        List<Float> currentData = data.get(index);
        List<Float> lineX = new ArrayList<>();
        List<Float> lineY = new ArrayList<>();
        ArrayList<PointF> points = new ArrayList<>();
        for (int i = 0; i < currentData.size(); i++) {
            // Values equal to Float.MIN_VALUE are skipped. The index still advances, so the next
            // kept point keeps its date position and the spline joins across the gap.
            if (currentData.get(i) != Float.MIN_VALUE) {
                // Example: gridLeft 0 and xSpace 10 put index 7 at x 70.
                float currentPointX = gridLeft + i * xSpace;
                log(tag, "currentPointX: " + currentPointX);
                // Places the value ySpace / yValueStep pixels per unit above chartBottom, which is
                // gridBaseline - 30. With ySpace 100 and yValueStep 0.5, yMinValue + 1 lands 200
                // px above chartBottom. With yValueStep 0 (fewer than two rows, or max equal to
                // min) the value lands on chartBottom.
                float currentPointY = gridBaseline - 30 - (currentData.get(i) - yMinValue) * (yValueStep == 0 ? 0 : ySpace / yValueStep);
                log(tag, "currentPointY: " + currentPointY);
                lineX.add(currentPointX);
                lineY.add(currentPointY);
                points.add(new PointF(currentPointX, currentPointY));
                RectF rectF = new RectF();
                // Each band is xSpace wide, centred on its point and spans the full height, so
                // onTouchEvent only needs to test x.
                rectF.set(currentPointX - xSpace / 2, 0, currentPointX + xSpace / 2, getHeight());
                rectFs.add(rectF);
            }
        }
        // Points are stored even when the early return below follows, so pointF also keeps one
        // entry per series.
        this.pointF.add(points);
        // x and y are splined separately against the point index, so the curve is parametric and
        // passes through every kept point.
        List<CubicSegment> xs = computeSpline(lineX);
        List<CubicSegment> ys = computeSpline(lineY);
        Path path = new Path();
        Path thumbDrawablePath = new Path();
        // Each segment is drawn as 12 straight pieces, so a series with n kept points adds
        // 12*(n-1) lines.
        int subSamples = 12;
        if (xs.isEmpty()) {
            // Fewer than two kept values make no segment: the series keeps its place with empty
            // paths.
            this.linePaths.add(path);
            this.fillPaths.add(thumbDrawablePath);
            return;
        }
        path.moveTo(xs.get(0).evaluate(0), ys.get(0).evaluate(0));
        // The fill starts on the bottom border at gridLeft, not below the first point, and then
        // climbs to the first point.
        thumbDrawablePath.moveTo(gridLeft, chartBottom);
        thumbDrawablePath.lineTo(xs.get(0).evaluate(0), ys.get(0).evaluate(0));
        // Ends holding the last kept point's x, which is used to drop the fill back to the bottom
        // border.
        float x = 0;
        for (int i = 0; i < xs.size(); i++) {
            for (int j = 1; j <= subSamples; j++) {
                float u = j / (float) subSamples;
                path.lineTo(xs.get(i).evaluate(u), ys.get(i).evaluate(u));
                thumbDrawablePath.lineTo(xs.get(i).evaluate(u), ys.get(i).evaluate(u));
                if (i == xs.size() - 1 && j == subSamples) {
                    x = xs.get(i).evaluate(u);
                }
            }
        }
        // Filling closes the path back to its start, which encloses the area under the curve.
        thumbDrawablePath.lineTo(x, chartBottom);
        this.linePaths.add(path);
        this.fillPaths.add(thumbDrawablePath);
    }

    /**
     * 根据view的宽高，确定xSpace，ySpace，yValueStep，yMinValue
     */
    private void computeLayout() {
        // Example: a height of 620 gives gridBaseline 570 and, further down, chartBottom 540.
        // Dates sit near the baseline, and the plot stops 30 px above it.
        gridBaseline = getHeight() - 50;
        if (dateX != null && dateX.size() > 0) {
            if (useBeginDate) {
                // Example: width 1080, gridLeft 90 and 100 dates give 990/99 = 10. Without
                // beginDate both margins come off, giving 900/99. A single date divides by 1.
                xSpace = (getWidth() - gridLeft) / Math.max(dateX.size() - 1, 1);
            } else {
                xSpace = (getWidth() - gridLeft - gridLeft) / Math.max(dateX.size() - 1, 1);
            }
            log("xSpace", xSpace + "");
        }
        if (yLabelCount > 0) {
            // Rows share the height from chartTop down to chartBottom. With height 620 and 5 rows,
            // (540 - 40) / 4 = 125.
            ySpace = (float) (gridBaseline - 30 - chartTop) / (yLabelCount - 1);
            log("ySpace", ySpace + "");
            yMinValue = yLabelMin;
            // With fewer than two rows, yValueStep keeps its previous value, which starts at 0.
            if (yLabelCount > 1) {
                // Example: max 1.2, min 0.8 and 5 rows give 0.1 per row; abs keeps the step
                // non-negative.
                yValueStep = Math.abs((yLabelMax - yLabelMin) / (yLabelCount - 1));
                log("spaceYT", yValueStep + "");
            }
        }
        chartBottom = gridBaseline - 30;
        // The lists are replaced, not cleared, so lists already returned by getPointF and
        // getRectFs keep their old contents.
        rectFs = new ArrayList<>();
        pointF = new ArrayList<>();
        linePaths = new ArrayList<>();
        fillPaths = new ArrayList<>();
    }

    /**
     * 触摸事件重写，获取当前点x坐标，ACTION_MOVE/ACTION_DOWN/ACTION_POINTER_DOWN时，如果与上一次触摸点的距离
     * 不小于xSpace的一半，且触摸到的点不是当前touchIndex对应的点，则调用invalidate()方法
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stored on every event, including ups and cancels, before any check.
        touchX = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Moves shorter than half a step are ignored, and lastTouchX starts at 0.
                // Returning true keeps the later events of the gesture coming to this View.
                if (Math.abs(touchX - lastTouchX) < xSpace / 2) {
                    return true;
                }
                log(tag, "touchX: " + touchX);
                log(tag, "lastTouchX: " + lastTouchX);
                // rectFs is null until the first layout.
                if (rectFs != null && rectFs.size() > 0) {
                    for (RectF r : rectFs) {
                        // y is fixed at 1 because the bands span the full height; the first band
                        // that contains x wins.
                        if (r.contains(touchX, 1)) {
                            lastTouchX = touchX;
                            // indexOf returns the first equal band, so identical bands from
                            // different series resolve to the earlier series' index.
                            if (touchIndex == rectFs.indexOf(r)) {
                                return true;
                            }
                            // Only a move into a different band redraws.
                            invalidate();
                            return true;
                        }
                    }
                }
                // An event that hits no band still records its x, then falls through to break and
                // on to the View's default handling.
                lastTouchX = touchX;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 在最后一个数据点上绘制的标记
     */
    public interface Marker {
        /**
         * 用户设置Marker的点的坐标
         *
         * @param x X axis
         * @param y Y axis
         */
        void onPoint(float x, float y);

        /**
         * 绘制标记
         */
        void draw(Canvas canvas);
    }

    /**
     * 用户自定义格式化Y轴刻度，回调用于自己实现
     */
    public interface LabelFormatter {
        String format(float value);
    }

    /**
     * 计算经过一系列点的自然三次样条曲线
     *
     * @param x 各点的一维坐标
     * @return 相邻两点之间的三次曲线段
     */
    private List<CubicSegment> computeSpline(List<Float> x) {
        // Solves for a natural cubic spline, with the point index as the parameter. b holds the
        // slope at each point. n is the segment count, so a single value or none gives no segment.
        int n = x.size() - 1;
        if (n < 1) {
            return new LinkedList<>();
        }
        float[] r = new float[n + 1];
        float[] a = new float[n + 1];
        float[] b = new float[n + 1];

        // a holds the reciprocal pivots of the tridiagonal system 2b0 + b1 = 3(x1 - x0), b[i-1] +
        // 4b[i] + b[i+1] = 3(x[i+1] - x[i-1]) and b[n-1] + 2b[n] = 3(x[n] - x[n-1]) after forward
        // elimination.
        a[0] = 0.5f;
        for (int i = 1; i < n; i++) {
            a[i] = 1 / (4 - a[i - 1]);
        }
        a[n] = 1 / (2 - a[n - 1]);

        // Forward sweep: r[i] is the right-hand side scaled by the pivot after the lower diagonal
        // is eliminated.
        r[0] = 3 * (x.get(1) - x.get(0)) * a[0];
        for (int i = 1; i < n; i++) {
            r[i] = (3 * (x.get(i + 1) - x.get(i - 1)) - r[i - 1]) * a[i];
        }

        r[n] = (3 * (x.get(n) - x.get(n - 1)) - r[n - 1]) * a[n];
        // Back substitution starts from the last slope and works toward the first.
        b[n] = r[n];
        for (int i = n - 1; i >= 0; i--) {
            b[i] = r[i] - a[i] * b[i + 1];
        }
        List<CubicSegment> result = new LinkedList<>();
        for (int i = 0; i < n; i++) {
            // The coefficients pass through x[i] at u 0 and x[i+1] at u 1, with slopes b[i] and
            // b[i+1]. For x = [0, 3], both slopes are 3 and the segment is 3u, a straight line.
            CubicSegment segment = new CubicSegment(x.get(i), b[i], 3 * (x.get(i + 1) - x.get(i)) - 2 * b[i] - b[i + 1],
                    2 * (x.get(i) - x.get(i + 1)) + b[i] + b[i + 1]);
            result.add(segment);
        }
        return result;
    }

    /**
     * {@link #computeSpline(List)} 得到的一段三次多项式曲线，用于计算两点之间的插值.
     */
    class CubicSegment {
        /**
         * Together these form constant + linear*u + quadratic*u^2 + cubic*u^3, with u running from
         * 0 to 1.
         */
        float cubic;
        float quadratic;
        float linear;
        float constant;

        /**
         * Arguments run from the constant term upward.
         */
        public CubicSegment(float c0, float c1, float c2, float c3) {
            constant = c0;
            linear = c1;
            quadratic = c2;
            cubic = c3;
        }

        public float evaluate(float u) {
            // Horner form, which needs three multiplications.
            return ((cubic * u + quadratic) * u + linear) * u + constant;
        }
    }
}
