/*
 * A polyline link that joins two figures through connectors and carries a TextFigure label showing
 * the "condition" attribute. setConnectStart and setConnectEnd place the ends on the owners'
 * centers, write the owners' IDs into "from" and "to", and register the link as a change listener
 * on both owners; disconnect and release remove those registrations. Moving an end marks the
 * label's place as stale, and draw then re-centers the label on the middle segment. write and read
 * store the start connector, then the end connector, then the label, and read rebuilds the
 * connections and layout from them.
 */
package com.neusoft.graphics.figures;

import com.neusoft.graphics.basic.ChangeLinkEndHandle;
import com.neusoft.graphics.basic.ChangeLinkStartHandle;
import com.neusoft.graphics.basic.Property;
import com.neusoft.graphics.basic.SingleFigureEnumerator;
import com.neusoft.graphics.events.FigureChangeEvent;
import com.neusoft.graphics.gui.Connector;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.LineStyleInfo;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.util.StorableInput;
import com.neusoft.graphics.util.StorableOutput;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Vector;

public class GeneralLink extends PolyLine implements Link {

protected Connector myStartConnector;
protected Connector myEndConnector;
/**
 * Set by basicStartPoint and basicEndPoint, cleared by setTextBounds and updateLocation, and
 * checked in draw. Being transient, it is false again after Java deserialization.
 */
private transient boolean textLocationDirty = false;

/**
 * The label is the link's only child in figures(), and it is counted in getUpdateRect and
 * contains.
 */
protected TextFigure textFigure;

public GeneralLink() {
	this(2);
}

public GeneralLink(int size) {	   
	// "from" and "to" start empty and are filled with owner IDs by setConnectStart and
	// setConnectEnd.
	addNecessaryProperty(new Property("name","name","Transition",1,false,true,true,"String"));	
	addNecessaryProperty(new Property("description","description","",1,false));
	addNecessaryProperty(new Property("from","from","",1,true,true,true,"String"));	
	addNecessaryProperty(new Property("to","to","",1,true,true,true,"String"));		
	addNecessaryProperty(new Property("condition","condition","",1,false,true,true,"String"));	
	//link通常没有样式类型
	addNecessaryProperty(new Property("style","style","line.link",1,true,false,true,"String"));	

	textFigure = new TextFigure();		
	// Appending "" turns the attribute value into text whatever its type before the label is sized
	// and placed.
	setTextBounds(getAttribute("condition")+"");
	// figureChanged and figureInvalidated forward only events whose figure is a TextFigure, so
	// this registration is what lets label changes reach the link's own listener.
	textFigure.addFigureChangeListener(this);
}
public GeneralLink(PropertyInfo property) {
	super(property);	
	addNecessaryProperty(new Property("name","name","Transition",1,false));	
	addNecessaryProperty(new Property("description","description","",1,false));
	addNecessaryProperty(new Property("from","from","",1,true,true,true,"String"));	
	addNecessaryProperty(new Property("to","to","",1,true,true,true,"String"));		
	addNecessaryProperty(new Property("condition","condition","",1,false,true,true,"String"));	
	//link通常没有样式类型
	addNecessaryProperty(new Property("style","style","line.link",1,true,false,true,"String"));	

	textFigure = new TextFigure();		
	setTextBounds(getAttribute("condition")+"");
	// The link registers as a listener on its label, so label events reach this link's listener.
	textFigure.addFigureChangeListener(this);

}
public Vector handles() {
	// Only two handles are made, for the start and end, however many points the line has.
	Vector result = new Vector(fPoints.size());
	result.addElement(new ChangeLinkStartHandle(this));
	result.addElement(new ChangeLinkEndHandle(this));
	return result;
}
public boolean canConnect() {
	// A link refuses to be the end of another link, which canConnect(Figure, Figure) relies on.
	return false;

}
public boolean isDraggable() {
	return true;
}
protected void basicMove(int x, int y) {
	// Only the interior points move; the first and last stay where the connectors put them. With 4
	// points, indices 1 and 2 are shifted.
	for (int i = 1; i < fPoints.size() - 1; i++) {
		((Point)fPoints.elementAt(i)).translate(x,y);
	}
	textFigure.move(x,y);
}
public void setConnectStart(Connector start) {
	// The old start owner stops sending events to the link before the connector is replaced.
	if (getStartFigure() != null) {
		getStartFigure().removeFigureChangeListener(this);
	}	
	setStartConnector(start);
	// The end is first put on the owner's center; doLayout later moves it to the point the
	// connector reports.
	Point p = start.owner().center();
	setStartPoint(p.x, p.y);
	getStartFigure().addFigureChangeListener(this);	
	propertyInfo.setValue("from",getStartFigure().getID());
}
public void setConnectEnd(Connector end) {
	if (getEndFigure() != null) {
		getEndFigure().removeFigureChangeListener(this);
	}	
	setEndConnector(end);
	Point p = end.owner().center();
	setEndPoint(p.x, p.y);
	getEndFigure().addFigureChangeListener(this);	
	propertyInfo.setValue("to",getEndFigure().getID());
	// The hook runs here, once the end is set, so it sees both owners. It is empty in this class.
	handleConnect(getStartFigure(), getEndFigure());
}
public void disconnectStartFigure() {
	getStartFigure().removeFigureChangeListener(this);
	setStartConnector(null);
}
public void disconnectEndFigure() {
	// The hook runs before the connector is cleared, so it still receives the current end figure.
	handleDisconnect(getStartFigure(), getEndFigure());
	if (getEndFigure() != null) {
		getEndFigure().removeFigureChangeListener(this);	
	}
	setEndConnector(null);
}
public boolean connectSame(Link othLink) {
	// Connectors are compared by identity, not by equals.
	if ((othLink.getConnectStart() == getConnectStart()) && (othLink.getConnectEnd() == getConnectEnd()))
		return true;
	return false;	
}
protected void handleDisconnect(Figure start, Figure end) {
}
protected void handleConnect(Figure start, Figure end) {
}
public Figure getStartFigure() {
	if (getConnectStart() != null) {
		return getConnectStart().owner();
	}
	return null;
}
public Figure getEndFigure() {
	if (getConnectEnd() != null) {
		return getConnectEnd().owner();
	}
	return null;
}
protected void setStartConnector(Connector newStartConnector) {
	myStartConnector=newStartConnector;
}

public Connector getConnectStart() {
	return myStartConnector;
}
protected void setEndConnector(Connector newEndConnector) {
	myEndConnector=newEndConnector;
}
public Connector getConnectEnd() {
	return myEndConnector;
}
public boolean canConnect(Figure start, Figure end) {
	// A loop to the same figure is rejected, as is any figure whose canConnect() is false, such as
	// another GeneralLink or a GroupFigure.
	if (start == end || !start.canConnect() || !end.canConnect()) {
		return false;
	}
	return true;
}
public void basicEndPoint(int x, int y) {
	super.basicEndPoint(x, y);
	textLocationDirty = true;	
}
public void basicStartPoint(int x, int y) {
	super.basicStartPoint(x, y);
	textLocationDirty = true;	
}
public void doLayout() {
	if (getConnectStart() != null) {
		// A null result from the connector leaves the current point in place.
		Point p = getConnectStart().findStart(this);
		if (p != null) {
			setStartPoint(p.x, p.y);
		}
	}
	if (getConnectEnd() != null) {
		Point p = getConnectEnd().findEnd(this);
		if (p != null) {
			setEndPoint(p.x, p.y);
		}
	}
}
//-----------------------------------------------------------------------//
//																		 //
//						implement FigureChangeListener					 //
//																	     //
//-----------------------------------------------------------------------//
public void figureChanged(FigureChangeEvent e) {
	// Only label events are passed on; events from the connected owners are dropped here.
	if ((e.getFigure() instanceof TextFigure) && listener() != null) {
		listener().figureChanged(e);
	}
}
public void figureRemoved(FigureChangeEvent e) {
	 // When an owner is removed, the link asks its own listener to remove the link as well.
	 if (listener() != null) {
		 listener().figureRequestRemove(new FigureChangeEvent(this));
	 }
}
//no need to implement
public void figureAdded(FigureChangeEvent e) {
}
//no need to implement
public void figureRequestRemove(FigureChangeEvent e) {
}
public void figureInvalidated(FigureChangeEvent e) {
	if ((e.getFigure() instanceof TextFigure) && listener() != null) {
		listener().figureInvalidated(e);
	}
}
public void figureRequestUpdate(FigureChangeEvent e) {
	 if (listener() != null) {
		 listener().figureRequestUpdate(e);
	 }
}
public void release() {
	super.release();
	// Both owners and the label stop sending events to this link once it is released.
	handleDisconnect(getStartFigure(), getEndFigure());
	if (getConnectStart() != null) {
		getStartFigure().removeFigureChangeListener(this);
	}
	if (getConnectEnd() != null) {
		getEndFigure().removeFigureChangeListener(this);
	}
	textFigure.removeFigureChangeListener(this);
}
public void draw(Graphics g, AffineTransform transform) {
	super.draw(g, transform);

	LineStyleInfo style=(LineStyleInfo)getStyleInfo();
	// The label is moved only here, after the ends have changed.
	if (textLocationDirty)
		updateLocation();
	// The label takes its colors from the line style: the fill color as background and the label
	// color as foreground.
	textFigure.setBackground(style.getFillColor());
	textFigure.setForeground(style.getLableColor());
}
public void write(StorableOutput dw) {
	super.write(dw);
	// read expects the same order: start connector, end connector, then label.
	dw.writeStorable(getConnectStart());
	dw.writeStorable(getConnectEnd());
	dw.writeStorable(textFigure);
}
public void read(StorableInput dr) throws IOException {
	super.read(dr);
	Connector connectStart = (Connector)dr.readStorable();
	if (connectStart != null) {
		// Going through setConnectStart registers the listener again and rewrites "from".
		setConnectStart(connectStart);
	}

	Connector connectEnd = (Connector)dr.readStorable();
	if (connectEnd != null) {
		setConnectEnd(connectEnd);
	}

	// A stored null label is replaced by a new empty TextFigure, and the link registers on
	// whichever label ends up in place.
	TextFigure tempText = (TextFigure)dr.readStorable();
	if (tempText != null) {
		textFigure = (TextFigure)tempText;
	} else {
		textFigure = new TextFigure();
	}
	textFigure.addFigureChangeListener(this);

	/*
		完善连线的拓扑关系
	 */
	if (connectStart != null && connectEnd != null) {
		// Layout runs only when both ends were restored.
		doLayout();
	}
}
private void readObject(ObjectInputStream s)throws ClassNotFoundException, IOException {
	s.defaultReadObject();
	// The connector fields are restored by default serialization; calling the setters again
	// re-registers the listeners, re-centers the ends and rewrites "from" and "to".
	if (getConnectStart() != null)
		setConnectStart(getConnectStart());
	if (getConnectEnd() != null)
		setConnectEnd(getConnectEnd());
}
protected Point[] getSegmentAt(int i) {
	// Valid indices run from 0 to pointCount()-2. With 3 points, segments 0 and 1 exist; with 2
	// points, only segment 0.
	if(i > pointCount()-1-1 || i < 0)return null;
	return new Point[]{getPointAt(i), getPointAt(i+1)};
}
protected void setTextBounds(String text) {
	LineStyleInfo style=(LineStyleInfo)getStyleInfo();

	// The wrapping width is set, but setWordWrap(false) follows.
	textFigure.setMaxWrappingWidth(60);
	textFigure.setFont(style.getFont());
	textFigure.setWordWrap(false);
	textFigure.setText(text);
	// pointCount()/2-1 picks the middle segment: with 2 points segment 0, with 4 or 5 points
	// segment 1. With a single point the index is -1, so the label is left where it is.
	Point ps[] = getSegmentAt(pointCount()/2-1);
	if(ps == null) {
		return;
	}
	// Midpoint of the segment: for (0,0)-(100,40) this gives (50,20).
	int x = Math.abs(ps[1].x+ps[0].x)/2;
	int y = Math.abs(ps[1].y+ps[0].y)/2;

	// The label is resized for the new text before its bounds are read; updateLocation skips this
	// and keeps the current size.
	textFigure.updateSize();
	Rectangle textBounds = textFigure.getBounds();
	// The label is centered on the midpoint: a 30×10 label at (50,20) gets its corner at (35,15).
	textBounds.x = x-textBounds.width/2;
	textBounds.y = y-textBounds.height/2;
	textFigure.setLocation(textBounds.x,textBounds.y);
	textLocationDirty=false;
}
protected void updateLocation() {
	Point ps[] = getSegmentAt(pointCount()/2-1);
	if(ps == null)return;
	int x = Math.abs(ps[1].x+ps[0].x)/2;
	int y = Math.abs(ps[1].y+ps[0].y)/2;

	Rectangle textBounds = textFigure.getBounds();
	textBounds.x = x-textBounds.width/2;
	textBounds.y = y-textBounds.height/2;
	textFigure.setLocation(textBounds.x,textBounds.y);
	textLocationDirty=false;
}
public Rectangle getUpdateRect(){
	Rectangle r=super.getUpdateRect();
	// The repaint area includes the label, which can stick out past the line.
	r = r.union(textFigure.getBounds());
	return r;
}
public FigureEnumeration figures() {
	return new SingleFigureEnumerator(textFigure);
}
public boolean contains(int x, int y) {
	// A hit on either the line or its label counts.
	if(!super.contains(x,y) && !textFigure.contains(x,y)) return false;
	return true;
}
}
