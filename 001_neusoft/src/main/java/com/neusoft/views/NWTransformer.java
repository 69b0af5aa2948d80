package com.neusoft.views;

import java.io.Serializable;

/**
 * A <code>NWTransformer</code> represents a 3x3 affine transformation matrix:
 * <pre>
 *  [ scaleX shearX  translateX ]
 *  [ shearY scaleY  translateY ]
 *  [ 0      0       1          ]
 * </pre>
 * This class is similar to the java.awt.geom.AffineTransform class.
 *
 * @see java.awt.geom.AffineTransform
 */
public final class NWTransformer implements Cloneable, Serializable{

	static final long serialVersionUID = 1872632947377004341L;

	// matrix elements, laid out as shown in the class comment
	private double scaleX = 1.0;
	private double shearX = 0.0;
	private double shearY = 0.0;
	private double scaleY = 1.0;
	private double translateX = 0;
	private double translateY = 0;

	/**
	 * The five fields below are derived from the six elements by updateState, so every method that
	 * writes an element must finish by calling updateState. Otherwise the fast paths in apply,
	 * inverse and compose read stale flags. Identity implies translationOnly, and translationOnly
	 * implies scaleOnly.
	 */
	private double determinant = 1;
	private boolean translationOnly = true;
	private boolean identity = true;
	private boolean scaleOnly = true;
	private double zoom = 1.0;


	/** creates an identity
	transformation matrix.
	*/
	public NWTransformer(){
	}

	/** creates a <code>NWTransformer</code> from the specified 6 <code>double</code>
	 * values: <code>scaleX</code>, <code>shearX</code>, <code>shearY</code>,
	 * <code>scaleY</code>, <code>translateX</code>, and <code>translateY</code>,
	 * which specify the 3x3 transformation matrix:
	 * <pre>
	 *  [ scaleX shearX  translateX ]
	 *  [ shearY scaleY  translateY ]
	 *  [ 0      0       1          ]
	 * </pre>
	 *
	 */
	public NWTransformer(double scaleX, double shearX, double shearY, double scaleY,
		double translateX, double translateY) {
		this.scaleX = scaleX;
		this.shearX = shearX;
		this.shearY = shearY;
		this.scaleY = scaleY;
		this.translateX = translateX;
		this.translateY = translateY;
		updateState();
	}

	/** creates a copy of the specified <code>NWTransformer</code>;
	 * a <code>null</code> argument gives an identity transformation.
	 */
	public NWTransformer(NWTransformer transformer){
		// A null argument keeps the field defaults, which already form the identity with
		// consistent cached state.
		if (transformer == null)
			return;
		// The cached flags, determinant and zoom are copied rather than recomputed; the source
		// keeps them in step with its own elements.
		scaleX = transformer.scaleX;
		shearX = transformer.shearX;
		shearY = transformer.shearY;
		scaleY = transformer.scaleY;
		translateX = transformer.translateX;
		translateY = transformer.translateY;
		determinant = transformer.determinant;
		translationOnly = transformer.translationOnly;
		scaleOnly = transformer.scaleOnly;
		zoom = transformer.zoom;
		identity = transformer.identity;
	}

	/**
	 * creates a <code>NWTransformer</code> representing a rotation
	 * transformation through the specified point by <code>angle</code>
	 * degrees, which specifies the 3x3 transformation matrix:
	 * <pre>
	 *  [ cos  -sin  x*(1-cos)+y*sin  ]
	 *  [ sin  cos   y*(1-cos)-x*sin  ]
	 *  [ 0    0     1                ]
	 * </pre>
	 */

	public NWTransformer(NWPoint p , double angle){
		// The angle arrives in degrees. The translation keeps p fixed: rotating 90 degrees about
		// (1,0) gives translateX 1 and translateY -1, and (1,0) maps back to (1,0). p must not be
		// null.
		double radianAngle = NWUtil.degreesToRadians(angle);
		double cosine = Math.cos(radianAngle);
		double sine = Math.sin(radianAngle);

		setValues(cosine, -sine, sine, cosine, p.x * (1.0 - cosine) + p.y * sine,
				 -p.x * sine + p.y * (1.0 - cosine));
	}

	/**
	 * creates a <code>NWTransformer</code> representing scales the horizontal
	 * and vertical axes, which specifies the 3x3 transformation matrix:
	 * <pre>
	 *  [ sx  0      x*(1-sx)   ]
	 *  [ 0   sy     y*(1-sy)   ]
	 *  [ 0   0      1          ]
	 * </pre>
	 */
	public NWTransformer(double sx, double sy , NWPoint p){
		// p is the fixed point. For sx 2 and p.x 3, translateX is 3 - 6 = -3, and 2*3 - 3 = 3.
		setValues(sx, 0, 0, sy, p.x - sx * p.x, p.y - sy * p.y);
	}

	/**
	 * creates a <code>NWTransformer</code> representing translate the horizontal
	 * and vertical axes, which specifies the 3x3 transformation matrix:
	 * <pre>
	 *  [ 1   0      dx         ]
	 *  [ 0   1      dy         ]
	 *  [ 0   0      1          ]
	 * </pre>
	 */
	public NWTransformer(NWPoint delta){
		// Scale and shear keep their identity defaults, so only the translation is set.
		setValues(delta.x, delta.y);
	}

	/**
	 * The tests use exact equality, so a shear left as a tiny rounding residue takes the general
	 * path. Without shear, zoom is the smaller absolute scale: scaleX 2 and scaleY -3 give 2. With
	 * shear, zoom is the square root of the smaller squared row length, which is 1 for any
	 * rotation.
	 */
	private void updateState(){
		if ((shearX == 0) && (shearY == 0)) {
			scaleOnly = true;
			if ((scaleX == 1) && (scaleY == 1)) {
				translationOnly = true;
				determinant = 1;
				zoom = 1.0;
				// Identity also requires a zero translation; a pure translation has
				// translationOnly true and identity false.
				identity = ((translateX == 0) && (translateY == 0));
			}
			else {
				translationOnly = false;
				identity = false;
				determinant = (scaleX * scaleY);
				zoom = Math.min(Math.abs(scaleX),Math.abs(scaleY));
			}
		}
		else {
			scaleOnly = false;
			translationOnly = false;
			identity = false;
			determinant = ((scaleX * scaleY) - (shearX * shearY));
			zoom = Math.sqrt(Math.min((scaleX * scaleX)+(shearX*shearX),(scaleY * scaleY)+(shearY * shearY)));
		}
	}
	
	/** sets the values of this NWTransformer as the specified parameters.
	 * @param dx the amount of translation along the X axis.
	 * @param dy the amount of translation along the Y axis.
	 */
	public final void setValues(double dx, double dy) {
		// Scale and shear elements are left as they are.
		translateX = dx;
		translateY = dy;
		updateState();
	}

	/** sets the scale and shear elements of this NWTransformer;
	 *  the translation is left unchanged.
	 */
	public void setValues(double x11, double x12, double x21, double x22) {
		scaleX = x11;
		shearX = x12;
		shearY = x21;
		scaleY = x22;
		updateState();
	}

	/** sets all six elements of this NWTransformer, in the order
	 * scaleX, shearX, shearY, scaleY, translateX, translateY.
	 */
	public void setValues(double m00, double m10, double m01,
	double m11, double m02, double m12) {

		// The second argument becomes shearX and the third shearY, whatever the parameter names
		// suggest.
		scaleX = m00;
		shearX = m10;
		shearY = m01;
		scaleY = m11;
		translateX = m02;
		translateY = m12;
		updateState();
	}

	/**
	 * retrieves the translation along the X axis.
	 */
	public double getx0() {
		return translateX;
	}

	public double gety0() {
		return translateY;
	}

	public double getx11() {
		return scaleX;
	}

	public double getx12() {
		return shearX;
	}

	public double getx21() {
		return shearY;
	}

	public double getx22() {
		return scaleY;
	}

	public boolean isIdentity(){
		return identity;
	}

	public boolean isTranslation() {
			return translationOnly;
	}

	public boolean isScale() {
		return scaleOnly;
	}

	/**
	 * The matrix counts as singular when the determinant's magnitude is at most Double.MIN_VALUE,
	 * the smallest positive double. inverse and computeInverse use the same test and give up in
	 * that case.
	 */
	public boolean isBad(){
		if (Math.abs(determinant) <= Double.MIN_VALUE)
			return true;
		return false;
	}

	/** returns the determinant of this <code>NWTransformer</code>.
	 */
	public double getDeterminant() {
		return determinant;
	}

	/** Applies the affine transformation represented by this
	 * <code>NWTransformer</code> to the NWPoint in place.
	 * @param point  to be transformed
	 */
	public void apply(NWPoint point){
		if (identity)
			return;
		// Point coordinates are float. Every result is narrowed to float; in this branch the
		// compound assignment narrows implicitly.
		if (translationOnly) {
			point.x +=   translateX;
			point.y +=   translateY;
		} else {
			if (scaleOnly) {
				point.x = (float)( scaleX * point.x + translateX);
				point.y = (float)( scaleY * point.y + translateY);
			} else {
				// tmp holds the new x because the y formula still needs the old x.
				float tmp =(float)( scaleX * point.x + shearX * point.y + translateX);
				point.y = (float)( shearY * point.x + scaleY * point.y + translateY);
				point.x = tmp;
			}
		}
		return;
	}

	/** Applies the affine transformation represented by this
	 * <code>NWTransformer</code> to the NWPoint in place.
	 * The results are integers (floor).
	 * @param point  to be transformed
	 */
	public void applyFloor(NWPoint point){
		float qx;
		float qy;
		if (identity) {
			qx = point.x;
			qy = point.y;
		} else {
			if (translationOnly) {
				qx = (float)( point.x + translateX);
				qy = (float)( point.y + translateY);
			} else {
				if (scaleOnly) {
					qx = (float)(scaleX * point.x + translateX);
					qy = (float)(scaleY * point.y + translateY);
				} else {
					qx = (float)(scaleX * point.x + shearX * point.y + translateX);
					qy = (float)(shearY * point.x + scaleY * point.y + translateY);
				}
			}
		}
		// Negative values go through Math.floor so rounding is toward negative infinity
		// everywhere: -1.5 becomes -2 and 1.5 becomes 1, where a plain int cast would give -1.
		// Values beyond the int range are clamped by the cast.
		point.x =  (qx < 0)?(int)Math.floor(qx):(int)qx;
		point.y =  (qy < 0)?(int)Math.floor(qy):(int)qy;

	return;
	}

	/** Applies the affine transformation represented by this
	 * <code>NWTransformer</code> to the provided original NWRect
	 * in place.
	 * @param the original rect, which will be modified with the result.
	 */
	public void apply(NWRect original){
		if (identity) {
			return;
	
		}if (translationOnly) {
			// A translation moves the origin only; the size is unchanged.
			original.x += translateX;
			original.y += translateY;
			return;
		}
		double qx0, qy0;
		// A negative scale flips the rectangle, so x takes the lower mapped edge and width the
		// magnitude. With scaleX -2, x 1 and width 3, the edges are -2 and -8, giving x -8 and
		// width 6.
		if (scaleOnly) {
			qx0 = scaleX * original.x + translateX;
			double qx1 = scaleX * original.width;
			original.x = (float)Math.min(qx0 , qx0 + qx1);
			original.width = (qx1 > 0) ? (float)qx1 : (float)(0.0 - qx1);
			qy0 = scaleY * original.y + translateY;
			double qy1 = scaleY * original.height;
			original.y = (float)Math.min(qy0 , qy0 + qy1);
			original.height = (qy1 > 0) ? (float)qy1 : (float)(0.0 - qy1);
		}
		else {
			// Only the corners (x,y) and (x+width,y+height) are mapped, and the result spans those
			// two. boundingBox maps all four corners.
			qx0 = original.x;
			qy0 = original.y;
			double qx1 = qx0 + original.width;
			double qy1 = qy0 + original.height;
			// both coordinates are computed from the untransformed corner
			double px0 = (  scaleX * qx0 + shearX * qy0 + translateX);
			qy0 = (  shearY * qx0 + scaleY * qy0 + translateY);
			qx0 = px0;
			double px1 = (  scaleX * qx1 + shearX * qy1 + translateX);
			qy1 = (  shearY * qx1 + scaleY * qy1 + translateY);
			qx1 = px1;
			original.x = (float)Math.min(qx0 , qx1);
			original.y = (float)Math.min(qy0 , qy1);
			original.width = (float)Math.max(qx0 , qx1) - original.x;
			original.height = (float)Math.max(qy0 , qy1) - original.y;
		}
		return;
	}

	/** Replaces the provided NWRect in place by the bounding box of its
	 * four corners transformed by this <code>NWTransformer</code>,
	 * or by its inverse if <code>inverse</code> is true.
	 * @param original the original rect, which will be modified with the result.
	 * @param inverse whether to apply the inverse transformation.
	 */
	public void boundingBox(NWRect original,boolean inverse){
		if (identity) {
			return;
	
		}
		// Scale and translation keep rectangles axis-aligned, so the two-corner rectangle methods
		// give the exact box here.
		if (scaleOnly || translationOnly) {
			if (inverse) inverse(original);
			else apply(original);
			return;
		}

		// The four corners are mapped one at a time and folded into min and max. The else-if is
		// enough because a value cannot be above the maximum and below the minimum at once. The
		// boolean from inverse is ignored, so on a singular matrix each corner stays unmapped and
		// the rectangle comes back unchanged.
		NWPoint p = new NWPoint(original.x,original.y);
		float minX,minY,maxX,maxY;
		if (inverse) inverse(p);
		else apply(p);
		minX = maxX=p.x;
		minY = maxY = p.y;
		p.x = (float)(original.x +original.width);
		p.y = original.y;
		if (inverse) inverse(p);
		else apply(p);
		if (p.x > maxX) maxX = p.x;
		else if (p.x < minX) minX = p.x;
		if (p.y > maxY) maxY = p.y;
		else if (p.y < minY) minY = p.y;
		p.x =  original.x;
		p.y = (float)(original.y + original.height);
		if (inverse) inverse(p);
		else apply(p);
		if (p.x > maxX) maxX = p.x;
		else if (p.x < minX) minX = p.x;
		if (p.y > maxY) maxY = p.y;
		else if (p.y < minY) minY = p.y;
		p.x = (float)(original.x + original.width);
		p.y = (float)(original.y + original.height);
		if (inverse) inverse(p);
		else apply(p);
		if (p.x > maxX) maxX = p.x;
		else if (p.x < minX) minX = p.x;
		if (p.y > maxY) maxY = p.y;
		else if (p.y < minY) minY = p.y;

		original.x = minX;
		original.y = minY;
		original.width = maxX-minX;
		original.height = maxY-minY;
		return;
	}

	/** Applies the affine transformation represented by this
	 * <code>NWTransformer</code> to the provided original NWRect
	 * in place.
	 * The results are integers (floor).
	 * @param the original rect, which will be modified with the result.
	 */
	public void applyFloor(NWRect original){
		// Both corners are mapped in double and floored only at the end, so width is floor(max)
		// minus floor(min). Under the identity, x 0.5 with width 1 gives x 0 and width 1. This
		// path also runs for the identity.
		double qx = original.x;
		double qy = original.y;
		double qx1 = qx + original.width;
		double qy1 = qy + original.height;
		if (!identity) {
			if (translationOnly) {
				qx += translateX;
				qy += translateY;
				qx1 += translateX;
				qy1 += translateY;
			} else {
				if (scaleOnly) {
					qx = (  scaleX * qx + translateX);
					qy = (  scaleY * qy + translateY);
					qx1 = (  scaleX * qx1 + translateX);
					qy1 = (  scaleY * qy1 + translateY);
				} else {
					double px = (  scaleX * qx + shearX * qy + translateX);
					qy = (  shearY * qx + scaleY * qy + translateY);
					qx = px;
					double px1 = (  scaleX * qx1 + shearX * qy1 + translateX);
					qy1 = (  shearY * qx1 + scaleY * qy1 + translateY);
					qx1 = px1;
				}
			}
		}
		double minX = Math.min(qx,qx1);
		// For positive values the int cast equals floor; zero and negative values use Math.floor.
		original.x = (minX <= 0) ? (float)Math.floor(minX) : (int)minX;
		double minY = Math.min(qy,qy1);
		original.y = (minY <= 0) ? (float)Math.floor(minY) : (int)minY;
		double maxX = Math.max(qx,qx1);
		original.width = ((maxX <= 0) ? (float)Math.floor(maxX) : (int)maxX) - original.x;
		double maxY = Math.max(qy,qy1);
		original.height = ((maxY <= 0) ? (float)Math.floor(maxY) : (int)maxY) - original.y;
		return;
	}

	/**
	 * Applies only the scale and shear part of this
	 * <code>NWTransformer</code> to the delta NWPoint in place,
	 * moving it to the result. Pure translations leave it unchanged.
	 * @param point a NWPoint object containing the delta point 
	 * to be transformed.
	 */
	public void deltaApply(NWPoint point){
		// Only the linear part is applied, as for a displacement. translationOnly is tested rather
		// than identity, and it covers the identity too, so both return the point untouched.
		double qx;
		double qy;
		if (translationOnly) {
			return;
		} else {
			if (scaleOnly) {
				qx = (  scaleX * point.x);
				qy = (  scaleY * point.y);
			} else {
				qx = (  scaleX * point.x + shearX * point.y);
				qy = (  shearY * point.x + scaleY * point.y);
			}
			point.move((float)qx,(float)qy);
			return;
		}
	}

	/** Applies the inverse transformation represented by this
	 * <code>NWTransformer</code> to the NWPoint in place.
	 * @param the  point to be transformed
	 */
	public boolean inverse(NWPoint point){
		// The identity answers true before the determinant test. A singular matrix returns false
		// and leaves the point unchanged.
		if (identity) {
	
			return true;
		}
		if (Math.abs(determinant) <= Double.MIN_VALUE)
			return false;
		if (translationOnly) {
			point.x = (float)(point.x - translateX);
			point.y = (float)(point.y - translateY);
	
		} else {
			// A determinant above the threshold means neither scaleX nor scaleY is zero, so these
			// divisions are defined.
			if (scaleOnly) {
				point.x= (float)((point.x - translateX) / scaleX);
				point.y= (float)((point.y - translateY) / scaleY);
	
			} else {
				// The inverse of the linear part [scaleX shearX; shearY scaleY] is [scaleY
				// -shearX; -shearY scaleX] divided by the determinant. It is applied to the point
				// minus the translation. tx and ty keep the old coordinates because point.x is
				// overwritten first.
				float tx = point.x;
				float ty = point.y;
				point.x   = (float)(((tx - translateX) * scaleY - (ty - translateY) * shearX) / determinant);
				point.y   = - (float)(((tx - translateX) * shearY - (ty - translateY) * scaleX) / determinant);
	
			}
		}
		return true;
	}

	/** Applies the inverse transformation represented by this
	 * <code>NWTransformer</code> to the provided original NWRect
	 * in place.
	 * @param the original rect, which will be modified with the result.
	 */
	public boolean inverse(NWRect original){
		double qx0, qy0;
		if (identity) {
			return true;
	
		}
		// Translation is handled before the determinant test; its determinant is always 1.
		if (translationOnly) {
			original.x = (float)(original.x - translateX);
			original.y = (float)(original.y - translateY);
			return true;
		}
		if (Math.abs(determinant) <= Double.MIN_VALUE)
			return false;
		// Same flip handling as apply(NWRect): a negative scale reverses the edges, and width and
		// height become magnitudes.
		if (scaleOnly) {
			qx0 = (original.x - translateX)/scaleX;
			double qx1 = original.width / scaleX;
			original.x = (float)Math.min(qx0 , qx0 + qx1);
			original.width = (float)Math.abs(qx1);
			qy0 = (original.y - translateY)/scaleY;
			double qy1 = original.height / scaleY;
			original.y = (float)Math.min(qy0 , qy0 + qy1);
			original.height = (float)Math.abs(qy1);
	
		} else {
			// As in apply(NWRect), only the two stored corners are inverted.
			qx0 = original.x;
			qy0 = original.y;
			double qx1 = qx0 + original.width;
			double qy1 = qy0 + original.height;
			// both coordinates are computed from the untransformed corner
			double ix0 = (((qx0 - translateX) *scaleY - (qy0 - translateY) *shearX) / determinant);
			qy0 = - (((qx0 - translateX) * shearY - (qy0 - translateY) * scaleX) / determinant);
			qx0 = ix0;
			double ix1 = (((qx1 - translateX) *scaleY - (qy1 - translateY) *shearX) / determinant);
			qy1 =   -   (((qx1 - translateX) * shearY - (qy1 - translateY) * scaleX) / determinant);
			qx1 = ix1;
			original.x = (float)Math.min(qx0 , qx1);
			original.y = (float)Math.min(qy0 , qy1);
			original.width = (float)Math.max(qx0 , qx1) - original.x;
			original.height = (float)Math.max(qy0 , qy1) - original.y;
	
		}
		return true;
	}

	/**
	 * Concatenates a <code>NWTransformer</code> <code>Tx</code> to this 
	 * <code>NWTransformer</code> <code>Cx</code> in the most commonly useful
	 * way to provide a new user space
	 * that is mapped to the former user space by <code>Tx</code>.  <code>Cx</code>
	 * is updated to represent the concatenation of the transformations
	 * <code>Tx</code> and <code>Cx</code>.  This <code>NWTransformer</code>
	 * <code>Cx</code> represents the sequence of having the additional
	 * transformation <code>Tx</code> followed by the pre-existing
	 * transformation <code>Cx</code>.
	 * @param Tx the Transformer object to be concatenated with 
	 * the Transformer object <code>Cx</code>.
	 *
	 * @see #postCompose
	 */
	public void compose(NWTransformer Tx){
	
		// A null or identity Tx leaves this unchanged. The result maps a point first through the
		// old matrix, then through Tx. Example: if this translates by 5 and Tx scales by 2, (1,0)
		// goes to (12,0). postCompose with the same pair gives (7,0).
		if ((Tx != null) && (!Tx.identity)) {
			if (Tx.translationOnly) {
				translateX += Tx.translateX;
				translateY += Tx.translateY;
				updateState();
				return;
			}
			if (identity) {
				scaleX = Tx.scaleX;
				scaleY = Tx.scaleY;
				shearX = Tx.shearX;
				shearY = Tx.shearY;
				translateX = Tx.translateX;
				translateY = Tx.translateY;
				updateState();
				return;
			}
	
			// The branches below compute the same product as the general case at the end, dropping
			// terms the flags show to be zero or one. Keep them in step with the general formula.
			double HX0;
			double HY0;
			double HX1;
			double HY1;
			double HX2;
			double HY2;
			if (translationOnly) {
				if (Tx.scaleOnly) {
					HX0 = Tx.scaleX;
					HY0 = Tx.scaleY;
					HX1 = 0;
					HY1 = 0;
					HX2 = Tx.scaleX *translateX+ Tx.translateX;
					HY2 =  Tx.scaleY * translateY + Tx.translateY;
				} else {
					HX0 = Tx.scaleX;
					HY0 = Tx.scaleY;
					HX1 = Tx.shearX *scaleY;
					HY1 =    Tx.shearY * scaleX;
					HX2 = Tx.scaleX *translateX+Tx.shearX *translateY + Tx.translateX;
					HY2 = Tx.shearY *translateX+ Tx.scaleY * translateY + Tx.translateY;
	
				}
			} else {
				if (scaleOnly) {
					if (Tx.scaleOnly) {
	
						HX0 = (Tx.scaleX * scaleX);
						HY0 = (Tx.scaleY * scaleY);
						HX1 = (Tx.scaleX * shearX );
						HY1 = Tx.scaleY * shearY;
						HX2 = (Tx.scaleX * translateX+Tx.translateX);
						HY2 =  (Tx.scaleY * translateY + Tx.translateY);
	
					} else {
						HX0 = (Tx.scaleX * scaleX);
						HY0 = (Tx.scaleY * scaleY);
						HX1 = Tx.shearX * scaleY;
						HY1 =    Tx.shearY * scaleX;
						HX2 = Tx.scaleX *translateX+ Tx.shearX *translateY + Tx.translateX;
						HY2 = Tx.shearY *translateX+ Tx.scaleY * translateY + Tx.translateY;
	
					}
				} else {
					if (Tx.scaleOnly) {
	
						HX0 = (Tx.scaleX * scaleX);
						HY0 = (Tx.scaleY * scaleY);
						HX1 = (Tx.scaleX * shearX );
						HY1 = Tx.scaleY * shearY;
						HX2 = (Tx.scaleX * translateX+Tx.translateX);
						HY2 =  (Tx.scaleY * translateY + Tx.translateY);
	
					} else {
	
						HX0 = (Tx.scaleX * scaleX + Tx.shearX * shearY);
						HY0 = (Tx.shearY * shearX + Tx.scaleY * scaleY);
						HX1 = (Tx.scaleX * shearX + Tx.shearX * scaleY);
						HY1 =        Tx.shearY * scaleX + Tx.scaleY * shearY;
						HX2 = Tx.scaleX *translateX + Tx.shearX *translateY+ Tx.translateX;
						HY2 = Tx.shearY *translateX + Tx.scaleY * translateY + Tx.translateY;
	
					}
				}
			}
			// HX1 goes to shearX and HY1 to shearY. All six values are computed before any field
			// is written, because the formulas read the old values.
			shearY =  HY1;
			scaleY =  HY0;
			scaleX =  HX0;
			shearX =  HX1;
			translateX =    HX2;
			translateY =    HY2;
			updateState();
		}
		return;
	}

	/** Concatenates the provided <code>NWTransformer</code> to the current
	 * transformation represented by this object, resulting in the transformation
	 * Current * tx.
	 *
	 * The resulting transform's translateX field is the
	 * result of transforming the point (translateX, translateY) by tx (and similarly for translateY).
	 */
	public void postCompose(NWTransformer tx){
		// The result applies tx first, then the old matrix; the new translation is the old matrix
		// applied to tx's translation.
		if ((tx == null) || (tx.identity)) {
	
			return;
		}
		// caution, the original matrix values should be copied before updating to get the
		// updates right
		double HX0 = (scaleX * tx.scaleX + shearX * tx.shearY);
		double HY0 = (shearY * tx.shearX + scaleY * tx.scaleY);
		double HX1 = (scaleX * tx.shearX + shearX * tx.scaleY);
		double HY1 = shearY * tx.scaleX + scaleY * tx.shearY;
		double HX2 = scaleX * tx.translateX + shearX * tx.translateY + translateX;
		double HY2 = shearY * tx.translateX + scaleY * tx.translateY + translateY;
	
		shearY =      HY1;
		scaleY =      HY0;
		scaleX =      HX0;
		shearX =      HX1;
		translateX =     HX2;
		translateY =     HY2;
		updateState();
		return;
	
	}

	/**
	 * Computes the inverse transformation <code>Tx</code> of this 
	 * <code>NWTransformer</code> object <code>This</code>
	 * and saves it into <code>Tx</code>.
	 * @param Tx the Transformer object to be replaced by the inverse 
	 * transformation of the Transformer object <code>This</code>.
	 * @return <code>true</code>, or <code>false</code> if
	 * the inverse transformation is undefined.
	 */
	public boolean computeInverse(NWTransformer Tx){
		// For the identity, Tx is reset to the identity. A singular matrix returns false and
		// leaves Tx as it was.
		if (identity) {
			Tx.scaleX = 1.0;
			Tx.shearX = 0.0;
			Tx.shearY = 0.0;
			Tx.scaleY = 1.0;
			Tx.translateX = 0;
			Tx.translateY = 0;
			Tx.updateState();
			return true;
		}
		if (Math.abs(determinant) <= Double.MIN_VALUE)
			return false;
		// Tx.determinant briefly holds 1/determinant as a factor, and updateState then recomputes
		// it from Tx's new elements. Tx should be a different object from this, since later lines
		// read this object's elements after earlier lines have written Tx. Example: scale 2 with
		// translateX 4 gives determinant 4 and factor 0.25, so Tx.scaleX is 0.5 and Tx.translateX
		// is -2, which takes 6 back to 1.
		Tx.determinant =  (1 / determinant);
		Tx.scaleX =    (scaleY * Tx.determinant);
		Tx.shearX =     (-shearX * Tx.determinant);
		Tx.shearY =     (-shearY * Tx.determinant);
		Tx.scaleY =    (scaleX * Tx.determinant);
		Tx.translateX =     ((shearX * translateY - scaleY * translateX) * Tx.determinant);
		Tx.translateY =     ((shearY * translateX - scaleX * translateY) * Tx.determinant);
		Tx.updateState();
		return true;
	}

	/**
	 * A convenience method that concatenates a <code>NWTransformer</code> 
	 * <code>t</code> to this <code>NWTransformer</code> <code>Cx</code> 
	 * in the most commonly useful way to provide a new frame
	 * that is basically at <code>dx</code>, <code>dy</code> from the original frame
	 * as defined by <code>t</code>.<p>
	 * @param dx   the X position of the new frame.
	 * @param dy   the Y position of the new frame.
	 * @see #compose
	 */
	 public void translate(double dx, double dy){
		// The offset is added after the existing mapping and is not scaled by it: with scaleX 2,
		// translate(3,0) sends x 1 to 5.
		translateX += dx;
		translateY += dy;
		updateState();
	 }

	 /**
	 * A convenience method that concatenates a <code>NWTransformer</code> 
	 * <code>t</code> to this <code>NWTransformer</code> <code>Cx</code> 
	 * in the most commonly useful way to provide a new frame
	 * that is scaled relative to the preexisting frame, with its origin at
	 * <code>px</code>, <code>py</code> and scale factor at  <code>sx</code>,
	 * <code>sy</code> for respectively the x and the y coordinates.
	 * @param px  the X position of the scaling origin of the new frame.
	 * @param py  the Y position of the scaling origin of the new frame.
	 * @param sx  the X rendering resolution relative to the previous 
	 *				frame.
	 * @param sy  the Y rendering resolution relative to the previous 
	 *				frame.
	 * @see #compose
	 */
	 public void scale(double px, double py, double sx, double sy){
		// The first row is multiplied by sx and the second by sy, and the translation shifts so
		// the point (px,py) keeps its image. From the identity, scale(10,0,2,2) gives translateX
		// -10, and x 10 still maps to 10. The translation is updated first because it reads the
		// unscaled elements.
		translateX += (1.0 - sx) * (  scaleX * px + shearX * py);
		translateY += (1.0 - sy) * (  shearY * px + scaleY * py);
		scaleX *= sx;
		shearX *= sx;
		shearY *= sy;
		scaleY *= sy;
		updateState();
	}

	 /**
	 * A convenience method that concatenates a <code>NWTransformer</code> 
	 * <code>t</code> to this <code>NWTransformer</code> <code>Cx</code> 
	 * in the most commonly useful way to provide a new frame
	 * that is rotated relative to the preexisting frame.
	 * @param px  the X position of the rotation origin of the new frame.
	 * @param py  the Y position of the rotation origin of the new frame.
	 * @param radAngle  the angle of the rotation of the new frame, in degrees.
	 * @see #compose
	 */		
	 public void rotate(double px, double py, double radAngle){
		// The angle is in degrees. Rotation about (px,py) is applied after the existing mapping:
		// the new rows are the rotation times the old ones, and the translation is rotated, then
		// offset. Writing the linear part first does no harm because the translation lines read
		// only translateX and translateY.
		double angle = NWUtil.degreesToRadians(radAngle);
		double COS = Math.cos(angle);
		double SIN = Math.sin(angle);
		double HX0 = (  COS * scaleX + (-SIN) * shearY);
		double HX1 = (  COS * shearX + (-SIN) * scaleY);
		double HY0 = (  SIN * scaleX + COS * shearY);
		double HY1 = (  SIN * shearX + COS * scaleY);
		scaleX = HX0;
		shearX = HX1;
		shearY = HY0;
		scaleY = HY1;
		double HX2 =  (  COS * translateX + (-SIN) * translateY + px * (1 - COS) + py * SIN);
		double HY2 =  (  SIN * translateX + COS * translateY + py * (1 - COS) - px * SIN);
		translateX = HX2;
		translateY = HY2;
		updateState();
	}

	/**
	 * Computes the Transformer object to map from a rectangular frame into 
	 * another rectangular region and
	 * saves it into <code>Tx</code>.
	 * @param server the rectangular frame to be mapped onto <code>client</code>rectangular
	 * region.
	 * @param client the rectangular region onto which <code>server</code> rectangular
	 * frame is to be mapped.
	 * @param Tx the Transformer object that receives the result.
	 */
	 public static void computeTransformer(NWRect server, NWRect client,NWTransformer Tx){

			// The cast makes both divisions double. For server (0,0,100,50) and client
			// (10,20,200,100), both factors are 2 and the translation is (10,20). A zero server
			// width or height gives an infinite or NaN factor rather than an exception.
			double xFactor =  ((double) client.width / server.width);
			double yFactor =  ((double) client.height / server.height);


			Tx.setValues(xFactor, 0.0, 0.0, yFactor, client.x - (xFactor * server.x), client.y - (yFactor * server.y));
	
		return;
	}

	/** Returns the magnification factor of this matrix; 1.0 is neutral.
	*/
	public double zoomFactor(){
		return zoom;
	}

	/** Creates a copy of this NWTransformer.
	*/
	public Object clone() {
		// The copy constructor copies the cached state along with the elements.
		return new NWTransformer(this);
	}

	/**
	* Returns true if this NWTransformer is equal to the
	* specified Object obj, false otherwise.
	*/
	public boolean equals(Object obj) {
		if (obj instanceof NWTransformer) {
			NWTransformer pt = (NWTransformer) obj;
			// Only the six elements are compared, exactly, so 0.0 equals -0.0, and a NaN element
			// makes a matrix unequal to itself.
			return ((scaleX == pt.scaleX)
				  && (shearX == pt.shearX)
				  && (shearY == pt.shearY)
				  && (scaleY == pt.scaleY)
				  && (translateX == pt.translateX)
				  && (translateY == pt.translateY));
		}
		return false;
	}

	/**
	* Returns the hashcode for this NWTransformer.
	*/
	public int hashCode() {
		// A weighted sum of the elements is folded into an int, high bits XOR low bits, so
		// different matrices with the same sum share a hash.
		long bits = Double.doubleToLongBits(translateX +1.20798 * translateY
									+0.21067  * scaleX
									+2.60470  * shearX
									+2.10670  * shearY
									+0.26047  * scaleY);
		return (((int) bits) ^ ((int) (bits >> 32)));
	}

	/**
	 * Returns a String that represents the value of this NWTransformer.
	 */
	public String toString(){
		return "Transformer:"+String.valueOf(scaleX)+" "+String.valueOf(shearX)+" "+String.valueOf(shearY)+" "+String.valueOf(scaleY)+"\t"+String.valueOf(translateX)+" "+String.valueOf(translateY);
	}

}
