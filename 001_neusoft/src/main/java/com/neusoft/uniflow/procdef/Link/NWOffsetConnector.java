/*
 * Connector that fixes each link end at the top or bottom middle of its figure, depending on where
 * the other figure sits vertically. Both methods compare the integer vertical centres of the two
 * display boxes; AWT y grows downward. When either owner is null, the link's existing first or
 * last point is returned unchanged.
 */
package com.neusoft.uniflow.procdef.Link;

import com.neusoft.graphics.basic.SimpleLocator;
import com.neusoft.graphics.figures.OffsetConnector;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.Link;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * 
 * 添字りコネクタクラス.<br>
 * 
 */
public class NWOffsetConnector extends OffsetConnector {

	/**
	 * NWOffsetConnector クラス の新しいインスタンス を生成する. <br>
	 * 
	 * @param owner 所有者パーツ
	 */
	public NWOffsetConnector(Figure owner) {
		super(owner);
	}

	/**
	 * 開始点を計算する. <br>
	 * 
	 * @param conn 接続
	 * @return 開始点ポイント
	 */
	public Point findStart(Link conn) {

		Figure start = conn.getConnectStart().owner();
		Point p0 = conn.getPointAt(0);
		Figure end = conn.getConnectEnd().owner();

		if (start != null && end != null) {            
			Rectangle startRect = start.getDisplayBox();
			Rectangle endRect = end.getDisplayBox();
			// The height is halved with integer division before widening. Example: start y=0, h=40
			// gives 20; end y=100, h=40 gives 120; 120 >= 20, so the link leaves from the south
			// side.
			float startcy = startRect.y + startRect.height / 2;
			float endcy = endRect.y + endRect.height / 2;
			// Equal centres count as "below", so the start point goes south.
			if (endcy >= startcy) {
				p0 = SimpleLocator.south().locate(start);
			} else {
				p0 = SimpleLocator.north().locate(start);
			}
		}
		return p0;
	}

	/**
	 * 終点を計算する. <br>
	 * 
	 * @param conn 接続
	 * @return 終点ポイント
	 */
	public Point findEnd(Link conn) {

		Figure end = conn.getConnectEnd().owner();
		Point p0 = conn.getPointAt(conn.pointCount() - 1);
		Figure start = conn.getConnectStart().owner();

		if (end != null && start != null) {            
			Rectangle endRect = end.getDisplayBox();
			Rectangle startRect = start.getDisplayBox();
			float endcy = endRect.y + endRect.height / 2;
			float startcy = startRect.y + startRect.height / 2;
			// Mirrors findStart. With equal centres the end point is also south, so both ends sit
			// on the bottom edges.
			if (startcy >= endcy) {
				p0 = SimpleLocator.south().locate(end);
			} else {
				p0 = SimpleLocator.north().locate(end);
			}
		}

		return p0;
	}

}
