package com.neusoft.graphics.gui;

import java.awt.Color;
import java.awt.Font;

/**
 * 图形样式
 * 根据java2d ui Stroke的设计，添加了描边尖角，更改了一些类型的只读和修改了
 * 个别接口的位置，以满足自己的设计的需要
 * 
 *
 */
public interface FigureStyleInfo { 
   
  
  /**
   * 获取边框的线条粗细
   */
  public float getStrokeWidth();

  /**
   *  描边虚线样式，在数组位置i处为虚线花样的偶数段的索引如果没有偶数段，则为实心彩色，
   * <br>	在数组位置i处为虚线花样奇数段的索引，则是表示透明颜色，即该段镂空。
   */
  public float[] getStrokeDashArray();

  /**   
   * 	偏移索引的虚线花样的段。<br>
   * @return dash_phase 该段距起始点的长度，长度由用户坐标系（user Space）的单位计数<br>
   * 并且与TransformAttribute转换之前指定的像素长度相符
   */
  public float getStrokeDashPhase();
   
  /**
   * 底线脚的细节
   *
   * @return cap 细节的方式<br>
   * Butt: 不多余地延长所画底线脚的边界<br>
   *      对于不带任何的底线脚的闭合子路径，从该类型的底线脚到子路径底线脚的开头的连接比之其他两类型底线脚的连接更小和更少。<br>
   * Round：为超越所画底线脚的边界，加上一个圆弧，该圆弧的半径与线条的宽度相同，其角度等于中心在（X, Y）的底线脚的0.5度<br>
   * Square<br>
   */
  public int getStrokeEndCap();
  
  /**
   * 尖头折线的限制，或是圆头的尖角，或是尖角，或是斜角。
   * miter 圆头的尖角
   */
  public float getStrokeMiterLimit(); 
  
  /**
   * 该常数点用来描述折线段或是连接矩形与圆弧之间的路径图形的控制点。
   *
   * @return join 连接段的类型
   * 
   * 可取值有：<br>
   * MITER（尖角）<br>
   * ROUND（圆角）<br>
   * BEVEL（斜角）<br>
   * 
   */
  public int getStrokeJoin();
   
  /**
   * 边框颜色
   */
  public Color getFrameColor();
 
  /**
   * 边框显示handles
   * @return
   */
  public boolean useHandle();
   
  /**
   * 形状类
   */
  public String getClassName();
  
  /**
   * 图形图标信息
   */
  public String getPaletteIcon();
  
  /**
   * 文本
   */
  public String getLable();
  
  /**
   * 文本颜色
   */
  public Color getLableColor();
  
  /**
   * 提示文本
   */
  public String getToolTip();
  
  /**
   * 字号
   * @return
   */
  public int getFontSize();
  
  /**
   * 用户选择的字体
   * @return
   */
  public Font getFont();
  
  /**
   * 字族
   * @return
   */
  public String getFontName();
  
  /**
   * 黑体，斜体 
   * @return
   */
  public int getFontStyle();
  
}
