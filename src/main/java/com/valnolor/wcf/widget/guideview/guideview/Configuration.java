package com.valnolor.wcf.widget.guideview.guideview;

import android.view.View;

/**
 * 引导层的配置: 高亮的目标、遮罩的颜色和透明度、高亮区域的形状和边距、进出动画和点击行为。
 * A value of -1 for an id means "none".
 */
public class Configuration {

    /** 高亮区域为矩形 / 圆形 */
    public static final int GRAPH_STYLE_RECT = 0;
    public static final int GRAPH_STYLE_CIRCLE = 1;

    /** 高亮的目标视图, 优先于 targetViewId */
    public View targetView = null;
    public int targetViewId = -1;
    /** 遮罩只盖住这个视图的区域 */
    public int fullingViewId = -1;

    /** 遮罩透明度 0-255 */
    public int alpha = 255;
    /** 遮罩颜色的资源id */
    public int fullingColorId = android.R.color.black;

    /** 高亮区域的圆角和边距 (px) */
    public int corner = 0;
    public int padding = 0;
    public int paddingLeft = 0;
    public int paddingTop = 0;
    public int paddingRight = 0;
    public int paddingBottom = 0;
    public int graphStyle = GRAPH_STYLE_RECT;

    /** 高亮区域也盖上遮罩 */
    public boolean overlayTarget = false;
    /** 点击穿透到下面的视图 */
    public boolean outsideTouchable = false;
    /** 点击或返回键关闭引导层 */
    public boolean autoDismiss = true;

    public int enterAnimationId = -1;
    public int exitAnimationId = -1;
}
