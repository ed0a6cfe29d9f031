/*
 * Wraps an AChartEngine cubic line chart that draws one price curve. The constructor builds a
 * dataset with a single XYSeries and a multi-renderer with a single matching series renderer, so
 * the series and its renderer pair up at index 0. Callers set the axes and points, call attachTo
 * to create the GraphicalView inside a layout, and then call refreshChart to redraw. setPriceList
 * supplies the records that getPrice and getTime read by point index.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valnolor.wcf.finances.jsb.model.GetAuCurrentPriceList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.IMarkLable;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class AuPriceChart {

	/**
	 * The only series in dataset; setPoints rewrites it in place, so the dataset keeps pointing at
	 * the same object.
	 */
	private XYSeries series = null;//线
	private XYMultipleSeriesRenderer renderer;
	private XYMultipleSeriesDataset dataset;
	private GraphicalView chartView;//图形View
	private GetAuCurrentPriceList priceList;
	/**
	 * Read only inside attachTo, so it must be set before that call to reach the view.
	 */
	private IMarkLable markLabel = null;	//加载完成显示标志的布局
	
	/**
	 * 构造器
	 */
	public AuPriceChart() {
		renderer = new XYMultipleSeriesRenderer();
		dataset = new XYMultipleSeriesDataset();
		
		// Both init steps use the fields created just above, so this order matters.
		initSeries();
		initRenderer();
	}
	
	/**
	 * 设置曲线数据
	 * @param points
	 */
	public void setPoints(ArrayList<PointF> points){
		// Old points are cleared first, so each call replaces the curve; an empty list leaves an
		// empty series.
		series.clearData();
		for(int i=0;i<points.size();i++){
			series.add(points.get(i).x, points.get(i).y);
		}
	}
	
	/**
	 * 刷新图形
	 */
	public void refreshChart() {
		// chartView exists only after attachTo, so this call must come after it.
		chartView.invalidate();
	}
	
	/**
	 * 设置数据
	 * @param priceList
	 */
	public void setPriceList(GetAuCurrentPriceList priceList){
		this.priceList = priceList;
	}
	
	/**
	 * 根据点下标获取点数据值
	 * @return
	 */
	public String getPrice(int position){
		// position must be a valid index into priceList.array, and setPriceList must have been
		// called first.
		return priceList.array.get(position).auPrice;
	}
	
	/**
	 * 根据点下标获取点时间
	 * @return
	 */
	public String getTime(int position){
		return priceList.array.get(position).time;
	}
	
	/**
	 * 初始化图形渲染器
	 */
	public void initRenderer(){
		
		XYSeriesRenderer lineRenderer = new XYSeriesRenderer();
		lineRenderer.setColor(0xFFFEB82B);//线颜色
		lineRenderer.setPointStyle(PointStyle.POINT);
		lineRenderer.setChartValuesTextSize(DisplayUtils.spToPx(14));
		lineRenderer.setLineWidth(2);
		renderer.addSeriesRenderer(lineRenderer);
		
		renderer.setShowGridX(true);
		renderer.setShowGridY(false);
		renderer.setGridColor(0xFFF2F2F2);//散列表的颜色
		renderer.setLabelsTextSize(DisplayUtils.spToPx(14));//标签字体大小
		renderer.setXLabelsColor(0xFF999999);//x轴标签文字颜色
		renderer.setYLabelsAlign(Paint.Align.RIGHT);//Y轴标签向左偏
		renderer.setYAxisColor(Color.TRANSPARENT);//轴的颜色
		renderer.setShowTickMarks(false);//隐藏刻度线
		renderer.setYLabelsColor(0,0xFFF5A623);
		// AChartEngine reads these margins in pixels, in the order top, left, bottom, right.
		renderer.setMargins(new int[] { 30, 100, 0, 100 });
		renderer.setMarginsColor(0xFFFFFFFF);//图形边距背景
		renderer.setBackgroundColor(0xFFFFFFFF);//背景颜色
		renderer.setOpenAutomaticallySelectableBuffer(true);//可滑动
	}
	
	/**
	 * 设置y轴范围
	 * @param yMin
	 * @param yMax
	 * @param num
	 */
	public void setYAxis(double yMin,double yMax,int num){
		if(renderer!=null){
			renderer.setYLabels(num);//Y轴坐标数
			
			// Bounds are widened outward to multiples of num. Example with yMin 3.2, yMax 17.4 and
			// num 5: ceil gives 18, and 18 % 5 is 3, so max becomes 18 + 5 - 3 = 20; floor gives
			// 3, and 3 % 5 is 3, so min becomes 0.
			double myYMax = Math.ceil(yMax);
			double myYMin = Math.floor(yMin);
			if(myYMax % num != 0){
				myYMax = myYMax + num - (myYMax % num);
			}
			if(myYMin % num != 0){
				myYMin = myYMin - (myYMin % num);
			}
			renderer.setYAxisMax(myYMax);
			renderer.setYAxisMin(myYMin);
		}
	}
	
	/**
	 * 设置x轴范围
	 * @param xMin
	 * @param xMax
	 */
	public void setXAxis(double xMin,double xMax){
		if(renderer!=null){
			// Starting one unit before xMin leaves room to the left of the first point.
			renderer.setXAxisMin(xMin-1);
			renderer.setXAxisMax(xMax);
			// With zero automatic labels, only the text labels added by setXTextLabels appear on
			// the X axis.
			renderer.setXLabels(0);//X轴坐标数
		}
	}
	
	/**
	 * 设置x轴标签
	 * @param xlabels
	 */
	public void setXTextLabels(HashMap<Double,String> xlabels){
		if(renderer!=null){
			Set<Map.Entry<Double, String>> set=xlabels.entrySet(); 
			for(Map.Entry<Double, String> entry2: set){ 
				Double key = entry2.getKey();
				String value = entry2.getValue();
				// Each key is the x value at which its text is drawn.
				renderer.addXTextLabel(key, value);
			} 
		}
	}
	
	/**
	 * 初始化图形点集合
	 */
	public void initSeries(){
		XYSeries series = new XYSeries("");
		//数据集添加点集合
		dataset.addSeries(series);
		this.series = series;
	}
	
	/**
	 * 添加图形View到布局
	 * @param layout
	 */
	public void attachTo(RelativeLayout layout){
		// 0.15f is the smoothness passed to the cubic line chart; the view fills the whole layout.
		chartView = ChartFactory.getCubeLineChartView(layout.getContext(), dataset, renderer, 0.15f);
		layout.addView(chartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		chartView.setMarkLable(markLabel);
	}
	
	public void setMarkLabel(IMarkLable markLabel){
		this.markLabel = markLabel;
	}
	
	public GraphicalView getChartView(){
		return chartView;
	}
	
}
