package com.neusoft.graphics.gui;

/**
 * Inteface to group figure together such that they share the same view.
 */

public interface FigureContainer extends Figure {

  /**
   * Adds a figure to the figure collection.
   * @return the added figure.
   */
  public Figure add(Figure figure);

  /**
   * Adds a set of figures to the figure collection.
   */
  public void addAll(FigureEnumeration fe);

  /**
   * Removes a figure from the figure collection.
   * @return the removed figure.
   */
  public Figure remove(Figure figure);

  /**
   * Removes a set of figures to the figure collection.
   */
  public void removeAll(FigureEnumeration fe);

  /**
   * Removes all figures.
   */
  public void removeAll();

  /**
   * Replaces a figure from the figure collection.
   * @return the replaced figure.
   */
  public Figure orphan(Figure figure);

  /**
   * Replaces a set of figures from the figure collection.
   */
  public void orphanAll(FigureEnumeration fw);

  /**
   * Replaces an old figure with a new figure.
   */
  public Figure replace(Figure figure, Figure replacement);

  /**
   * Changes the Z-ordering of the given Figure to be the first.
   * Figures are drawn first to last and thereby the first figure in the
   * figures drawing order is the one that most at the back.
   *
   * @param figure the figure.
   */
  public void sendToBack(Figure figure);

  /**
   * Changes the Z-ordering of the given Figure to be the last.
   * Figures are to drawn first to last and thereby the last figure in the
   * figures drawing order is the one that most at the front.
   *
   * @param figure the figure.
   */
  public void bringToFront(Figure figure);

  /**
   * 将Figure加入到指定的图层内<br>
   * 在显示的时候，按图层依次排列，位于同一图层的依需创建图形的顺序<br>
   * 先创建的在下面<br>
   * @param figure 用户指定的图形
   * @param layer 用户指定的图层
   * <ul>
   * <li>Z_ORDER_DEFAULT 缺省加入到层0
   * <li>Z_ORDER_BACK 加入到最底层
   * <li>Z_ORDER_FRONT 加入到最高层
   * <li>Z_ORDER_BUT_TOOLTIP 加入到次高层，即图形的Tooltip上面
   * <li>Z_ORDER_BUT_HANDLER 加入到服务图形集之下，用在连接线的选择热点的特殊处理，
   * 该层当前仅可以有连接用的ConnectionHandler
   * <li>Z_ORDER_2 一般层，即０上的层
   * </ul>
   */
  public void sendToLayer(Figure figure, int layer);

  /**
   * @param figure the figure.
   * @return 返回一个Figure的ZOrder值<br>
   */
  public int getLayer(Figure figure);

  /**
   * @param layer 具体的一个层，层编号由0开始<br>
   * @return 对应某一具体层中的figure<br>
   */
  public Figure getFigureFromLayer(int layer);

  /**
   * @return 返回Figure 的数量
   */
  public int figureCount();
}
