/*
 * Picks, for one owner node, which candidate end segment (port) each attached long link uses, and
 * does this one side of the node at a time. arrange stores in each link's state the side its
 * preferred segment leaves the owner from. It then handles sides 4, 8, 1 and 2 in turn. For each
 * side it weights links by their direction toward the far end, sorts them, and places ports
 * outward from a middle pivot, avoiding coordinates already taken on that side. The owner and the
 * usedValues buffer are shared state that is valid only during one arrange call.
 */
package com.neusoft.views.graphlayout.link.longlink;

import com.neusoft.views.graphlayout.internalutil.LayoutUtil;
import com.neusoft.views.graphlayout.internalutil.QuickSort;

import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Vector;

final class LinkPortArranger {

	private NWLongLinkLayout layout;

	private Object owner;

	/**
	 * Coordinates already taken on the side being arranged, already multiplied by that side's
	 * sign; only the first usedCount entries count.
	 */
	int usedValues[];
	int usedCount;

	LinkPortArranger(NWLongLinkLayout layout, RoutingGrid grid) {
		this.layout = layout;
		owner = null;
		usedValues = null;
		usedCount = -1;
	}
	/**
	 * Drops the layout reference; computeSide reads margins from it, so arrange cannot run again
	 * after reset.
	 */
	void reset() {
		usedValues = null;
		layout = null;
		owner = null;
	}
	private NWLongLinkLayout getLayout() {
		return layout;
	}
	private Object getOwner() {
		return owner;
	}
	/**
	 * Returns the candidate segments at the owner's end: start segments when the owner is the
	 * source node, end segments otherwise.
	 */
	private LinkSegment[] getEndSegments(LongLinkRoute2 link) {
		if(link.getFromNode() == getOwner())
			return link.getStartSegments();
		else
			return link.getEndSegments();
	}
	/**
	 * Records which candidate was chosen at the owner's end, using the same source-or-target test
	 * as getEndSegments.
	 */
	private void setSideIndex(LongLinkRoute2 link, int idx) {
		if(link.getFromNode() == getOwner())
			link.setStartIndex(idx);
		else
			link.setEndIndex(idx);
	}
	boolean arrange(Object owner, Vector all_links) {
		this.owner = owner;
		Enumeration e = all_links.elements();
		do {
			if(!e.hasMoreElements())
				break;
			LongLinkRoute2 a = (LongLinkRoute2)e.nextElement();
			// The link's state is reused to hold its side code, which arrangeSide later filters
			// on.
			a.setState(computeSide(a));
		} while(true);
		// Each side is arranged on its own and usedValues is reallocated for each, so coordinates
		// only need to differ within a side.
		arrangeSide(4, all_links);
		arrangeSide(8, all_links);
		arrangeSide(1, all_links);
		arrangeSide(2, all_links);
		return true;
	}

	private void arrangeSide(int side, Vector all_links) {
		int sign = -1;
		int end_offset = 0;
		int dir = -1;
		int add = 0;
		int index = 1;
		double angle = 0.0D;
		Vector sideLinks = new Vector(3, 3);
		Enumeration e = all_links.elements();
		do {
			if(!e.hasMoreElements())
				break;
			LongLinkRoute2 a = (LongLinkRoute2)e.nextElement();
			if(a.getState() == side)
				sideLinks.addElement(a);
		} while(true);
		if(sideLinks.size() == 0)
			return;
		// sign makes "beyond largest" mean the same thing on every side, index selects the segment
		// coordinate that is compared, end_offset shifts the pivot, dir and add seed the
		// alternating offset sequence, and angle is added to each link's direction to form its
		// sort weight.
		switch(side) {
		case 4: // '\004'
			index = 0;
			sign = 1;
			end_offset = 1;
			angle = -1.5707963267948966D;
			dir = 0;
			add = 1;
			break;

		case 8: // '\b'
            sign = -1;
            end_offset = 0;
            angle = -4.71238898038469D;
            index = 0;
            dir = -1;
            add = 0;
			break;

		// Side 1 falls into this default branch.
		default:
            angle = 0.0D;
            index = 1;
            sign = -1;
            end_offset = 0;
            dir = -1;
            add = 0;
            break;

		case 2: // '\002'
			index = 1;
			sign = 1;
			end_offset = 1;
			angle = -3.141592653589793D;
			dir = 0;
			add = 1;
			break;
		}
		for(Enumeration e1 = sideLinks.elements(); e1.hasMoreElements();) {
			LongLinkRoute2 a = (LongLinkRoute2)e1.nextElement();
			setAngle(a, angle);
		}

		var sorter = new QuickSort() {

			// Returns true when a's weight is lower. On equal weights, the side of a's far-end
			// segment decides which coordinate comparison breaks the tie.
			protected final boolean compare(int a_index, int b_index) {
				LongLinkRoute2 a = (LongLinkRoute2)list.elementAt(a_index);
				LongLinkRoute2 b = (LongLinkRoute2)list.elementAt(b_index);
				if(a.getWeight() == b.getWeight()) {
					LinkSegment a_seg;
					// The tie-break uses the segment at the far end from the owner, not the
					// owner's own segment.
					if(a.getFromNode() == LinkPortArranger.ownerOf(outer))
						a_seg = a.getEndSegment();
					else
						a_seg = a.getStartSegment();
					LinkSegment b_seg;
					if(b.getFromNode() == LinkPortArranger.ownerOf(outer))
						b_seg = b.getEndSegment();
					else
						b_seg = b.getStartSegment();
					// If either far-end segment is missing, the tie is left unresolved.
					if(a_seg == null || b_seg == null)
						return false;
					switch(a_seg.getSide()) {
					default:
						break;

					case 1: // '\001'
						if(a_seg.getCoord(1) < b_seg.getCoord(1))
							return true;
						else
							return false;

					case 2: // '\002'
						if(a_seg.getCoord(1) > b_seg.getCoord(1))
							return true;
						else
							return false;

					case 4: // '\004'
						if(a_seg.getCoord(0) > b_seg.getCoord(0))
							return true;
						else
							return false;

					case 8: // '\b'
						if(a_seg.getCoord(0) < b_seg.getCoord(0))
							return true;
						else
							return false;

					}
				}
				if(a.getWeight() < b.getWeight())
					return true;
				else
					return false;
			}

			final LinkPortArranger outer;
			Vector list;

			protected final void swap(int a_index, int b_index) {
				LongLinkRoute2 model_a = (LongLinkRoute2)list.elementAt(a_index);
				LongLinkRoute2 model_b = (LongLinkRoute2)list.elementAt(b_index);
				list.setElementAt(model_a, b_index);
				list.setElementAt(model_b, a_index);
			}
			final void clearList() {
				list = null;
			}
			final void sortList() {
				super.sort(list.size());
			}
			{
				// The anonymous class reaches the private owner through ownerOf on this reference.
				outer = LinkPortArranger.this;
				list = sideLinks;
			}
		};
		sorter.sortList();
		sorter.clearList();
		// Capacity equals the number of side links: the pivot and each of the n-1 loop passes add
		// exactly one value, so add never overruns.
		allocate(sideLinks.size());
		// For example, 4 links give a pivot at index (4-1)/2 = 1 when end_offset is 1, and at 4/2
		// = 2 when it is 0.
		int pivot_index = (sideLinks.size() - end_offset) / 2;
		LongLinkRoute2 pivot = (LongLinkRoute2)sideLinks.elementAt(pivot_index);
		setSideIndex(pivot, 0);
		// The pivot always takes its first candidate segment.
		add(sign * getEndSegments(pivot)[0].getCoord(index));
		// offset from the pivot; alternates between the two sides of it
		int offset = dir + add;
		// smallest and largest bound the coordinates taken so far; new ports are placed just past
		// one of them.
		int smallest = sign * getEndSegments(pivot)[0].getCoord(index);
		int largest = sign * getEndSegments(pivot)[0].getCoord(index);
		// Offsets run 1, -1, 2, -2, … for sides 4 and 2, and -1, 1, -2, 2, … otherwise. With 4
		// links on side 4, the pivot 1 is followed by indices 2, 0 and 3, so each link is visited
		// once.
		for(int i = 1; i < sideLinks.size();) {
			LongLinkRoute2 model = (LongLinkRoute2)sideLinks.elementAt(pivot_index + offset);
			LinkSegment segment[] = getEndSegments(model);
			int coordinate = 0;
			int best_diff = 0;
			int best_index = 0;
			// once a free coordinate was found, taken coordinates are skipped
			boolean found_free = false;
			// A positive offset places the port past largest; diff is the distance beyond it, and
			// it is negative if the candidate lies behind.
			if(offset > 0) {
				for(int j = 0; j < segment.length; j++)
					if(segment[j].getSide() == side) {
						int value = sign * segment[j].getCoord(index);
						int diff = value - largest;
						// A used value seen before any free one may become best, but the first
						// free candidate overrides it and later used ones are skipped. So if any
						// free candidate exists, a free one is chosen.
						if(contains(value)) {
							if(found_free)
								continue;
						} else if(!found_free) {
							best_diff = diff;
							best_index = j;
							found_free = true;
						}
						// The smallest non-negative diff is preferred; if only negative diffs
						// exist, the one closest to zero wins.
						if(diff >= 0) {
							if(best_diff <= 0 || diff < best_diff) {
								best_diff = diff;
								best_index = j;
							}
						} else if(best_diff <= 0 && diff > best_diff) {
							best_diff = diff;
							best_index = j;
						}
					}

				offset = dir - offset;
			} else {
				for(int j = 0; j < segment.length; j++)
					if(segment[j].getSide() == side) {
						int value = sign * segment[j].getCoord(index);
						// This mirrors the branch above, measuring how far the candidate lies
						// below smallest.
						int diff = smallest - value;
						if(contains(value)) {
							if(found_free)
								continue;
						} else if(!found_free) {
							best_diff = diff;
							best_index = j;
							found_free = true;
						}
						if(diff >= 0) {
							if(best_diff <= 0 || diff < best_diff) {
								best_diff = diff;
								best_index = j;
							}
						} else if(best_diff <= 0 && diff > best_diff) {
							best_diff = diff;
							best_index = j;
						}
					}

				offset = add - offset;
			}
			// If no candidate lies on this side, best_index stays 0.
			coordinate = sign * segment[best_index].getCoord(index);
			setSideIndex(model, best_index);
			add(coordinate);
			if(coordinate > largest)
				largest = coordinate;
			if(coordinate < smallest)
				smallest = coordinate;
			i++;
		}

	}

	/**
	 * Expands both rectangles by the minimum start and end segment lengths, derives side codes for
	 * x and y, and orders the owner's candidates by them.
	 */
	private int computeSide(LongLinkRoute2 link) {
		Object owner = getOwner();
		java.awt.geom.Rectangle2D.Float fromRect = link.getFromRect();
        Rectangle2D.Float toRect = link.getToRect();
		
		NWLongLinkLayout nwl = getLayout();
		float min_s = nwl.getMinStartSegmentLength();
		float min_e = nwl.getMinEndSegmentLength();
		int l_side[] = new int[4];
		int r_side[] = new int[4];
		l_side[3] = 0;
		l_side[2] = 0;
		l_side[1] = 0;
		l_side[0] = 0;
		LinkSegment arr_seg[];
		// The two code arrays are swapped when the owner is the target, so l_side always describes
		// the owner's end. Without an explicit point, l_side stays all zero.
		if(link.getFromNode() == owner) {		
			arr_seg = link.getStartSegments();
			if(link.getFromPoint() != null) {				
				LongLinkRouter2.assignSideCodes(
						fromRect.x - min_s, fromRect.x+fromRect.width + min_s, 
						toRect.x - min_e, toRect.x + toRect.width + min_e, 1, 3, l_side, r_side);				
				LongLinkRouter2.assignSideCodes(
						fromRect.y - min_s, fromRect.y+fromRect.height +min_s, 
						toRect.y - min_e, toRect.y+toRect.height + min_e, 0, 2, l_side, r_side);
			}
		} else {			
			arr_seg = link.getEndSegments();
			if(link.getToPoint() != null) {				
				LongLinkRouter2.assignSideCodes(
						fromRect.x - min_s, fromRect.x + fromRect.width+min_s, 
						toRect.x - min_e, toRect.x+toRect.width + min_e, 1, 3, r_side, l_side);				
				LongLinkRouter2.assignSideCodes(
						fromRect.y - min_s, fromRect.y+fromRect.height+min_s, 
						toRect.y - min_e, toRect.y + toRect.height + min_e, 0, 2, r_side, l_side);
			}
		}
		// arr_seg must be non-empty; a single candidate is used as it is.
		if(arr_seg.length > 1)
			arr_seg[0].sortBySide(arr_seg, l_side);		
		return arr_seg[0].getSide();
	}

	/**
	 * Sets the weight from the direction from the owner's end to the far end, using rectangle
	 * centres unless explicit points are set.
	 */
	private void setAngle(LongLinkRoute2 link, double angle) {
		float from_x, from_y, to_x, to_y;
		if(link.getFromNode() == getOwner()) {
			java.awt.geom.Rectangle2D.Float from_rect = link.getFromRect();
			from_x = from_rect.x + 0.5F * from_rect.width;
			from_y = from_rect.y + 0.5F * from_rect.height;
			java.awt.geom.Rectangle2D.Float to_rect = link.getToRect();
			to_x = to_rect.x + 0.5F * to_rect.width;
			to_y = to_rect.y + 0.5F * to_rect.height;
			if(link.getFromPoint() != null) {
				from_x = link.getFromPoint().x;
				from_y = link.getFromPoint().y;
			}
			if(link.getToPoint() != null) {
				to_x = link.getToPoint().x;
				to_y = link.getToPoint().y;
			}
		} else {
			java.awt.geom.Rectangle2D.Float from_rect = link.getToRect();
			from_x = from_rect.x + 0.5F * from_rect.width;
			from_y = from_rect.y + 0.5F * from_rect.height;
			java.awt.geom.Rectangle2D.Float to_rect = link.getFromRect();
			to_x = to_rect.x + 0.5F * to_rect.width;
			to_y = to_rect.y + 0.5F * to_rect.height;
			if(link.getToPoint() != null) {
				from_x = link.getToPoint().x;
				from_y = link.getToPoint().y;
			}
			if(link.getFromPoint() != null) {
				to_x = link.getFromPoint().x;
				to_y = link.getFromPoint().y;
			}
		}
		double new_angle = LayoutUtil.Angle(from_x, from_y, to_x, to_y) + angle;
		link.setWeight(LayoutUtil.CorrectAngle(new_angle));
	}

	void allocate(int count) {
		usedValues = new int[count];
		usedCount = 0;
	}

	/**
	 * There is no bounds check; this relies on allocate having sized the array for the side.
	 */
	void add(int value) {
		usedValues[usedCount++] = value;
	}

	/**
	 * Linear scan over the taken entries only, so stale slots past usedCount are ignored.
	 */
	boolean contains(int value) {
		for(int i = 0; i < usedCount; i++)
			if(usedValues[i] == value)
				return true;

		return false;
	}

	/**
	 * Gives the anonymous sorter access to the private owner.
	 */
	static Object ownerOf( LinkPortArranger arranger ) {
		return arranger.getOwner();
	}
}
