package com.neusoft.views;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Static class used for various operations, bounding boxes, intersection of lines, etc.
* It also contains a version identifier
*/
public final class NWUtil{

	private NWUtil(){
		//empty
	}

	// geometry routines

	/** gives bounding box of float arrays of size.
	 * @param minmax resulting rectangle
	 * @param xpoints array of float x coordinates,
	 * @param ypoints array of float y coordinates
	 * @param size lengths of above arrays
	 */
	static public void BoundingBox(NWRect minmax,float xpoints[], float ypoints[],int size){
	// calculate minx,miny,maxx,maxy

		int	i;

		// size must be at least 1 and the arrays must hold that many entries; index 0 is read even
		// when size is 0. The box starts with zero size on the first point, and entries at or past
		// size are ignored.
		minmax.x	= xpoints[0];
		minmax.y	= ypoints[0];
		minmax.width	= 0;
		minmax.height 	= 0;
		for (i = 1; i < size; i++)
			minmax.add(xpoints[i],ypoints[i]);
	}

	/** gives bounding box of array of points of size
	 * @param minmax returns bounding box
	 * @param ppt array of points
	 * @param size length of array
	 */
	static public void BoundingBox(NWRect minmax,NWPoint ppt[],int size){
	// calculate minx,miny,maxx,maxy

		int	i;

		// Same rules as the array version: ppt[0] is always read.
		minmax.x 	= ppt[0].x;
		minmax.y 	= ppt[0].y;
		minmax.width	= 0;
		minmax.height	= 0;
		for (i = 1; i < size; i++)
			minmax.add(ppt[i].x,ppt[i].y);
	}

	/** returns parent frame of component (can be component itself)
	 * @param c component
	 */
	static public Frame GetFrame(Component c) {
		// Walks up the parent chain and returns null when neither c nor any ancestor is a Frame.
		return (c instanceof Frame || c == null) ? (Frame)c : GetFrame(c.getParent());
	}

	/**
	 * Shared by every caller in the process, so SetDeltaLine changes hit testing everywhere.
	 */
	static private float deltaLine = 3;


	/** returns the line tolerance, used to define mouse sensibility
	*/
	static public float GetDeltaLine(){
		return deltaLine;
	}

	/** sets the line tolerance, used to define mouse sensibility
	 * @param delta new line tolerance (default =3)
	*/
	static public void SetDeltaLine(float delta){
			deltaLine = delta;
	}

	/** returns true if pt (mouse) coincides with line (within tolerance)
	 * @param pt point, typically mouse location
	 * @param p1 first point of line
	 * @param p2 second point of line
	 */
	static public boolean PointInLine(NWPoint pt,NWPoint p1,NWPoint p2){
		return pointOnSegment(pt.x,pt.y,p1.x,p1.y,p2.x,p2.y,false);
	}

	/** returns true if pt (mouse) coincides with line (within tolerance)
	 * @param pt point, typically mouse location
	 * @param p1 first point of line
	 * @param p2 second point of line
	 * @param onlyEndPoints if true, points lying beyond either end of the segment
	 * do not count, unless they are exactly an endpoint
	 */
	static public boolean PointInLine(NWPoint pt,NWPoint p1,NWPoint p2,boolean onlyEndPoints){
		return pointOnSegment(pt.x,pt.y,p1.x,p1.y,p2.x,p2.y,onlyEndPoints);
	}

	/**
	 * Exact endpoints match first. The box test, widened by deltaLine on every side, rejects
	 * distant points cheaply. A negative dot product means the point lies beyond an end; it is
	 * then measured to that endpoint, or rejected when ends is set. A zero-length segment divides
	 * 0 by 0 and matches only its exact point.
	 */
	static boolean pointOnSegment(float px1,float py1, float x1,float y1,float x2,float y2,boolean ends){
		float xmin,ymin,dx,dy;
		double mag,u;
		if( (px1 == x1 && py1 == y1) || (px1 == x2 && py1 == y2))
			return true;
		xmin = Math.min(x1,x2);
		ymin = Math.min(y1,y2);
		dx = Math.max(x1,x2) - xmin + 2* deltaLine ;
		dy = Math.max(y1,y2) - ymin + 2* deltaLine ;
		xmin -= deltaLine;
		ymin -= deltaLine;
		if (px1 < xmin || px1 > xmin+dx)
			return false;
		if (py1 < ymin || py1 > ymin+dy)
			return false;
		// u receives the squared distance from the point to the segment
		mag = (px1-x1)*(x2-x1)+(py1-y1)*(y2-y1);
		if (mag < 0) if (ends) return false;
				else	u = (px1-x1)*(px1-x1) +(py1-y1)*(py1-y1);
		else {
			mag = (x2-px1)*(x2-x1)+(y2-py1)*(y2-y1);
			if(mag < 0) if (ends) return false;
					else u = (px1-x2)*(px1-x2)+(py1-y2)*(py1-y2);
			else {
				// The squared cross product over the squared length is the squared perpendicular
				// distance. Segment (0,0)-(10,0) and point (5,2) give 400/100 = 4, within the
				// default 9.
				mag = (py1-y1)*(x2-x1)-(px1-x1)*(y2-y1); u = mag;
				u *= u;
				u /=((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1));
			}
		}
		if (u <= (deltaLine*deltaLine)) return true;
		else return false;
	}


	/** returns the point where two lines intersect
	 * @param p1 start start of first line
	 * @param p2 endpoint of first line
	 * @param p3 start start of second line
	 * @param p4 endpoint of second line
	 * @param pSuggestion storage of answer
	 */
	static public NWPoint GetLineIntersection(NWPoint p1,NWPoint p2,NWPoint p3, NWPoint p4, NWPoint pSuggestion)
	{
		return GetLineIntersection(p1.x,p1.y,p2.x,p2.y,p3.x,p3.y,p4.x,p4.y,pSuggestion);
	}

	public static NWPoint GetLineIntersection(double x1, double y1,
										double x2, double y2,
										double x3, double y3,
										double x4, double y4,
										NWPoint res)
	{
		// These are infinite lines, so the point may lie outside both segments. Parallel,
		// coincident or zero-length input gives equal cross terms and returns null; the test is
		// exact. Example: (0,0)-(2,2) against (0,2)-(2,0) gives (1,1).
		double xdef = x2-x1;
		double ydef = y2-y1;
		double xdef2 = x4-x3;
		double ydef2 = y4-y3;
		double sxsy2 = xdef * ydef2;
		double sx2sy = xdef2 * ydef;
		if (sxsy2 == sx2sy) {
			return null;
		}
		// A given res is filled and returned; otherwise a new point is allocated. A vertical or
		// horizontal line supplies its coordinate directly.
		if (res == null) res = new NWPoint();
		if (x1 == x2) res.x = (float)x1;
		else if (x3 == x4) res.x = (float)x3;
		else res.x = (float)((x1*sx2sy - x3*sxsy2 +(y3-y1)*xdef*xdef2) / (sx2sy- sxsy2));
		if (y1 == y2) res.y = (float)y1;
		else if (y3 == y4) res.y = (float)y3;
		else res.y = (float)((y1*sxsy2 -y3*sx2sy+(x3-x1)*ydef*ydef2) / (sxsy2 - sx2sy));
		return res;
	}

	/** returns the resize cursor for a direction code
	 * @param direction resize(1,2,4,5,6,8,9,10), any other code gives the default cursor
	 */
	static public Cursor CursorFromDirection (int direction){
		// Codes 0 and 7, and any unlisted code such as 3, give the default cursor.
		switch(direction)
		{
		case 0:
		case 7:
			return Cursor.getDefaultCursor();
		case 1:
			return Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
		case 2:
			return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
		case 6:
			return Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
		case 4:
			return Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
		case 5:
			return Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
		case 9:
			return Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
		case 10:
			return Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
		case 8:
			return Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
		default:
			return Cursor.getDefaultCursor();
		}
	}

	/** Converts degrees to radians
	 * @param degrees angle in degrees
	 */
	public static double degreesToRadians(double degrees) {
		// 180 degrees gives Math.PI.
		return degrees*Math.PI/180.0d;
	}

	/** Converts radians to degrees
	 * @param radians angle in radians
	 */
	public static double radiansToDegrees(double radians) {
		return radians*180.0d/Math.PI;
	}

	/** Reads an image resource into a buffer and creates an image from it
	 *
	 * @param cls Class, typically 'this'
	 * @param filename directory/file name
	 */
static public Image
	GetImageFromFile(Class cls, String filename) throws IOException {

		// The name resolves relative to the package of cls unless it starts with '/'. A missing
		// resource gives a null stream, reported as an IOException.
		InputStream inp = cls.getResourceAsStream(filename);
		if (inp == null) {
			throw new IOException(cls+".getResourceAsStream("+filename+") returns null");
		}

		byte bytes[][] = new byte[1][];
		int c;
		BufferedInputStream inb = new BufferedInputStream(inp);
		ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
		bytes[0] = new byte[1024];

		// read returns -1 at end of stream and otherwise at least one byte, so the loop stops only
		// at the end. bytes[0] serves first as the read buffer, then holds the whole content.
		while ((c = inb.read(bytes[0])) > 0)
			out.write(bytes[0], 0, c);
		inb.close();
		out.flush();
		bytes[0] = out.toByteArray();
		if (bytes[0] == null)
			throw new IOException(cls.getName()+"/"+filename+" not found.");
		// An empty resource is refused rather than passed to createImage.
		if (bytes[0].length == 0)
			throw new IOException("warning: "+filename+" is zero-length");
		Image x =  Toolkit.getDefaultToolkit().createImage(bytes[0]);
		return x;
	}

	// version management section

	/**
	* The Major version of the toolkit.
	*/
	private static final int VER_MAJOR = 5;

	/**
	* The Minor version of the toolkit.
	*/
	private static final int VER_MINOR = 0;

	/**
	* The Sub_minor version of the toolkit.
	*/
	private static final int VER_SUB_MINOR = 0;

	/**
	* The Patch version of the toolkit.
	*/
	private static final int VER_PATCH = 26;


	/**
	* Returns Major Version as an int
	*/
	static public final int GetVersion()	{ return VER_MAJOR;	}
	/**
	* Returns Minor Version as an int
	*/
	static public final int GetMinorVersion()	{ return VER_MINOR;	}
	/**
	* Returns Sub Minor Version as an int
	*/
	static public final int GetSubMinorVersion()	{ return VER_SUB_MINOR;	}
	/**
	* Returns Patch level Version as an int
	*/
	static public final int GetPatchLevel()	{ return VER_PATCH;	}

}
