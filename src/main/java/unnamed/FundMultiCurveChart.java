/*
 * Builds an AChartEngine cubic line chart over a list of FundData records. It draws two curves,
 * close price and net, when range is "N", and otherwise one curve of the seven-day percentage.
 * Renderer and dataset exist only after refresh, which must run after setRange and before
 * attachTo; setYRange and setXLabels do nothing until then. The x value of every point is its
 * index in funds, which is also the position the getters take.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.finances.fund.db.FundData;

import java.math.RoundingMode;
import java.text.NumberFormat;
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

public class FundMultiCurveChart {

	private ArrayList<FundData> funds; //数据
	private XYMultipleSeriesRenderer renderer;
	private XYMultipleSeriesDataset dataset;
	private GraphicalView chartView;//图形View
	private IMarkLable markLabel = null;	//加载完成显示标志的布局
	/**
	 * Series i uses colors[i]; in "N" mode the first curve, from closePrice, gets index 0, and the
	 * second, from net, gets Color.RED.
	 */
	private int[] colors = new int[]{Color.parseColor("#FF5996DE"),Color.RED};
	private String range;
	
	public FundMultiCurveChart(ArrayList<FundData> fundDatas) {
		this.funds = fundDatas;
	}
	
	/**
	 * 添加图形View到布局
	 * @param relative
	 */
	public void attachTo(ViewGroup relative){
		chartView = ChartFactory.getCubeLineChartView(relative.getContext(), dataset, renderer, 0.15f);
		relative.addView(chartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// markLabel reaches the view only if it was set before this call.
		if(markLabel!=null)chartView.setMarkLable(markLabel);
		chartView.setFundMultiCurveChart(this);
	}
	
	public void setRange(String range){
		this.range = range;
		if(TextUtils.equals("Y", range)){
			// Other values leave colors as they are; "Y" keeps one colour to match its single
			// series.
			colors = new int[]{Color.RED};
		} 
	}
	
	/**
	 * 设置加载完成显示标志的布局
	 * @param markLabel
	 */
	public void setMarkLabel(IMarkLable markLabel){
		this.markLabel = markLabel;
	}

	/**
	 * 设置y轴范围
	 * @param yMin
	 * @param yMax
	 */
	public void setYRange(double yMin,double yMax){
		if(renderer!=null){
			renderer.setYAxisMin(yMin);
			renderer.setYAxisMax(yMax);
			renderer.setYLabelsPadding(10);	
		}
	}
	
	/**
	 * 设置x轴标签
	 * @param xlabels
	 */
	public void setXLabels(HashMap<String, String> xlabels){
		if(renderer!=null){
			Set<Map.Entry<String, String>> set=xlabels.entrySet(); 
			for(Map.Entry<String, String> entry2: set){ 
				String key = entry2.getKey();
				String value = entry2.getValue();
				// Keys are parsed as x positions, that is, fund indices; a non-numeric key throws
				// NumberFormatException.
				renderer.addXTextLabel(Double.valueOf(key), value);
			} 
		}
	}
	
	public void refresh() {
		renderer = createRenderer();
		// Rebuilding discards axis ranges and X labels set earlier, so set them again after each
		// refresh.
		dataset = createDataset();
	}
	
	private XYMultipleSeriesRenderer createRenderer() {
		renderer = new XYMultipleSeriesRenderer();
		
		styleRenderer(renderer);
		
		return renderer;
	}

	private XYMultipleSeriesDataset createDataset() {
		dataset = new XYMultipleSeriesDataset();
		if(TextUtils.equals("N", range)){
			int length = colors.length;
			for (int i = 0; i < length; i++) {
				XYSeries series = new XYSeries("");
				for(int j=0;j<funds.size();j++){
					FundData fundData = funds.get(j);
					if(i == 0){//第一条折线
						if(!TextUtils.isEmpty(fundData.closePrice)){
							series.add(j, Double.valueOf(fundData.closePrice));
						} else {//取插值
							if((j+1)<funds.size()){
								int beginInter = 1;
								String beginNet = funds.get(j-1).closePrice;
								String endNet = funds.get(j+1).closePrice;
								while (TextUtils.isEmpty(beginNet)) {
									beginInter++;
									beginNet = funds.get(j-beginInter).closePrice;//取前一天的值,前一天有可能也无值
								}
								int endInter = 1;
								while (TextUtils.isEmpty(endNet)) {
									endInter++;
									 // Running past the end leaves endNet empty, which ends the
									 // series below.
									 if((j+endInter)>=funds.size()){
										break;
									}
									endNet = funds.get(j+endInter).closePrice;
								}
								if(!TextUtils.isEmpty(endNet)){
									series.add(j, Double.valueOf(beginNet)+beginInter*((Double.valueOf(endNet)-Double.valueOf(beginNet))/(beginInter+endInter)));
								}else{
									// No later value exists, so the curve stops at the last real
									// point instead of extrapolating.
									break;
								}
							}else{//如果最后一个的值为空，直接舍弃
								break;
							}
						}
					} else {//第二条折线
						if(!TextUtils.isEmpty(fundData.net)){
							series.add(j, Double.valueOf(fundData.net));
						} else {//取插值
							// Same interpolation as the close-price curve, applied to net.
							int beginInter = 1;
							String beginNet = "";
							if((j+1)<funds.size()){
								beginNet = funds.get(j-1).net;
								String endNet = funds.get(j+1).net;
								while (TextUtils.isEmpty(beginNet)) {
									beginInter++;
									beginNet = funds.get(j-beginInter).net;//取前一天的值,前一天有可能也无值
								}
								int endInter = 1;
								while (TextUtils.isEmpty(endNet)) {
									endInter++;
									 if((j+endInter)>=funds.size()){
										break;
									}
									endNet = funds.get(j+endInter).net;
								}
								if(!TextUtils.isEmpty(endNet)){
									series.add(j, Double.valueOf(beginNet)+beginInter*((Double.valueOf(endNet)-Double.valueOf(beginNet))/(beginInter+endInter)));
								}else{
									break;
								}
							}else{//如果最后一个的值为空，直接舍弃
								break;
							}
						}
					}
				}
				dataset.addSeries(series);
			}
		} else {//七日年化收益率用单线
			XYSeries series = new XYSeries("");
			for(int j=0;j<funds.size();j++){
				FundData fundData = funds.get(j);
				// Empty entries and the literal text "null" are skipped, leaving a gap in x rather
				// than a zero point.
				if(TextUtils.isEmpty(fundData.percentSevenDays) || TextUtils.equals("null", fundData.percentSevenDays)){
				} else {
					series.add(j, Double.valueOf(fundData.percentSevenDays));
				}
			}
			dataset.addSeries(series);
		}
		return dataset;
	}

	private void styleRenderer(XYMultipleSeriesRenderer renderer) {

		// One series renderer per colour for "N", else one; this count must match the series
		// count from createDataset.
		int count = TextUtils.equals("N", range) ? colors.length : 1;
		for (int i = 0; i < count; i++) {
			XYSeriesRenderer lineRenderer = new XYSeriesRenderer();
			lineRenderer.setColor(colors[i]);
			XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);//折线下方阴影
			fill.setColor(Color.TRANSPARENT);
			lineRenderer.addFillOutsideLine(fill);
			lineRenderer.setPointStyle(PointStyle.POINT);
			lineRenderer.setChartValuesTextSize(DisplayUtils.spToPx(14));
			lineRenderer.setLineWidth(3);
			renderer.addSeriesRenderer(lineRenderer);
		}
		
		renderer.setShowGridX(true);
		renderer.setShowGridY(false);
		renderer.setGridColor(0x7F999999);//散列表的颜色
		renderer.setXLabels(0);//X轴坐标数
		renderer.setYLabels(6);//Y轴坐标数
		// Y labels show at most two decimals, rounded half up, so 3.456 shows as 3.46.
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(2);//Y轴数字格式化
		nf.setRoundingMode(RoundingMode.HALF_UP);
		renderer.setYLabelFormat(nf, 0);
		renderer.setLabelsTextSize(DisplayUtils.spToPx(14));//标签字体大小
		renderer.setXLabelsColor(App.instance().getResources().getColor(R.color.color_4A4A4A));//x轴标签文字颜色
		renderer.setYLabelsAlign(Paint.Align.RIGHT);//Y轴标签向左偏
		renderer.setYAxisColor(Color.TRANSPARENT);//轴的颜色
		renderer.setShowTickMarks(false);//隐藏刻度线
		renderer.setYLabelsColor(0, App.instance().getResources().getColor(R.color.color_D62D4A));
		// Margins are top, left, bottom, right, converted from dp to pixels.
		renderer.setMargins(new int[] { DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(47), DisplayUtils.dpToPx(0), DisplayUtils.dpToPx(30) });
		renderer.setMarginsColor(Color.WHITE);//图形边距背景
		renderer.setBackgroundColor(Color.WHITE);//背景颜色
		renderer.setOpenAutomaticallySelectableBuffer(true);
	}
	
	public String getDate(int position){
		return funds.get(position).date;
	}
	
	public String getNet(int position){
		// String concatenation turns a null field into the text "null".
		return funds.get(position).net + "";
	}
	
	public String getClosePrice(int position){
		return funds.get(position).closePrice + "";
	}
	
	public String getSevenDayPercent(int position){
		return funds.get(position).percentSevenDays + "";
	}
	
	public GraphicalView getChartView(){
		return chartView;
	}
	
}
