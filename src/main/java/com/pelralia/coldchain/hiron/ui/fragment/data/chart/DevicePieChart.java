package com.pelralia.coldchain.hiron.ui.fragment.data.chart;

import android.content.Context;
import android.graphics.Color;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.PieValueFormatter;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DevicesStatistics;
import com.github.mikephil.charting.a.b_2;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.c_2;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.o;
import com.github.mikephil.charting.data.p;
import com.github.mikephil.charting.g.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Pie chart wrapper; it registers as the chart's selection listener type, but both callbacks are
 * empty, so taps only highlight.
 */
public class DevicePieChart  implements d_2{
	
	private PieChart chart;
	private Context context;
	
	/**
	 * Unused by showStatistics, which takes its slice colours from the colorList argument instead.
	 */
	private static final int[] colors = new int[]{com.github.mikephil.charting.i.a_2.a("#FF7E56"), com.github.mikephil.charting.i.a_2.a("#3AE4BB"), com.github.mikephil.charting.i.a_2.a("#67CEFF"), com.github.mikephil.charting.i.a_2.a("#FFBE53"), com.github.mikephil.charting.i.a_2.a("#3B96FF")};
	
	public DevicePieChart(PieChart pieChart, Context context) {
		this.chart = pieChart;
		this.context = context;
	}
	
	public void initChart(){
		chart.setUsePercentValues(false);
        chart.setDescription("");
        // Single-letter chart call; its four float arguments are kept as shown.
        chart.b(40f, 10f, 40f, 10f);
        chart.setDragDecelerationFrictionCoef(0.95f);
        chart.setRotationAngle(0);	//设置饼图旋转角度
        chart.setRotationEnabled(true);	//是否可以旋转
        chart.setHighlightPerTapEnabled(true);
        // Single-letter chart call given 1400 and an easing value; it runs during initChart,
        // before any data is set.
        chart.b(1400, b_2.b_3.EaseInOutQuad);
        chart.setDrawHoleEnabled(true);
        chart.setHoleRadius(68f);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);
        chart.setHoleColor(Color.WHITE);
        //设置环中是否显示文字
        chart.setDrawCenterText(false);
        //设置环中文字
        chart.setCenterText("Test");
        chart.setCenterTextSize(10f);
        chart.setCenterTextColor(Color.RED);
        //设置饼图块中文字是否显示
        chart.setDrawSliceText(false);
        // Legend setup below uses single-letter setters; the values are kept as shown.
        c_2 l = chart.getLegend();
        l.d(true);
        l.a(c_2.f.TOP);
        l.a(c_2.c_3.RIGHT);
        l.a(c_2.d_2.VERTICAL);
        l.a(12f);
        l.f(3f);
        l.a(false);
        l.b(false);
        l.b(10f);
        l.e(3f);
        l.c(10f);
        l.d(14f);
        l.a(context.getResources().getColor(R.color.black_66));
	}
	
    /**
     * Builds one slice per item of data, colour i taken from colorList; returns without touching
     * the chart if either list is null.
     */
    public void showStatistics(List<DevicesStatistics> data, List<String> colorList){
        if (data == null || colorList == null){
            return;
        }
        // One colour per item, so colorList must hold at least data.size() entries by the loop
        // below.
        int[] colorDeclare = new int[data.size()];
        ArrayList<String> xList = new ArrayList<>();
        ArrayList<Entry> yList = new ArrayList<>();
        int total = 0;
        // 颜色不够时循环补足
        if (data.size() > colorList.size()){
            int x = data.size() - colorList.size();
            for (int i=1; i<=x; i++){
                colorList.add(colorList.get(i % colorList.size()));
            }
        }
        for (int i=0; i<data.size(); i++){
            DevicesStatistics d = data.get(i);
            // Legend label is name plus count in brackets, e.g. "A(3)   "; the trailing spaces are
            // part of the label text.
            xList.add(d.getName() + "(" + d.getValue() + ")   ");
            // The x index i ties each entry to the label added just above, so both lists must stay
            // in the same order.
            yList.add(new BarEntry((float)d.getValue(), i, d.getName()));
            // Int sum of all values, handed to the formatter so slices can be shown against the
            // total.
            total += d.getValue();
            // Each colour string is parsed here; a string the parser rejects will throw.
            colorDeclare[i] = com.github.mikephil.charting.i.a_2.a(colorList.get(i));
        }
        p dataSet = new p(yList, "");
        dataSet.a(5f);
        dataSet.a(colorDeclare);
        dataSet.d(100f);
        dataSet.e(0.4f);
        dataSet.f(0.3f);
        dataSet.c(1f);
        dataSet.a(context.getResources().getColor(R.color.black_66));
        dataSet.a(p.a_2.OUTSIDE_SLICE);
        o pieData = new o(xList, dataSet);
        pieData.a(true);
        pieData.b(context.getResources().getColor(R.color.black_66));
        pieData.a(12f);
        // The formatter gets the total and the slice count computed in the loop above.
        pieData.a(new PieValueFormatter(total, data.size()));
        chart.setData(pieData);
        // Clears any highlight left over from earlier data before redrawing.
        chart.a((com.github.mikephil.charting.d.d_2[]) null);
        chart.invalidate();    //刷新界面
    }
	
	@Override
	public void a(Entry e, int dataSetIndex, com.github.mikephil.charting.d.d_2 h) {
		
	}

	@Override
	public void b() {
		
	}

}
