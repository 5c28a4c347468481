/*
 * Paints the shapes held in the ShapeVertexBuilder.vertices rows, one row per DxfLoader entity up
 * to entityCount. Column 0 of a row picks the shape kind and columns 1 to 6 its geometry. Column 8
 * picks the colour, and DxfLoader column 8 picks the stroke. Indices in selectedIndices are drawn
 * red. drawAll paints every row, while drawFiltered paints only rows whose column 7 matches a
 * filter. Both reload the draw offset from Torrofen first. Lines, arcs and circles wider than 20
 * units also get small gray markers at reference points.
 */
package torrofen;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;

/********************************************************

フィルタ表示切り替え版の表示クラス

********************************************************/

public final class ShapeCanvas2 extends Canvas {

	/**
	 * Reloaded from Torrofen at the start of every draw, so a changed origin takes effect on the next
	 * repaint.
	 */
	private int offsetX = Torrofen.drawOffsetX;
	private int offsetY = Torrofen.drawOffsetY;
	
	/**
	 * Limit that inBounds applies to the absolute value of vertex columns 9 to 14.
	 */
	static int coordLimit = 100000;
	/**
	 * Holds the indices to draw in red. indexOf boxes the int index and compares with equals, so
	 * only Integer entries match.
	 */
	static ArrayList selectedIndices = new ArrayList(1000);
	
	/**
	 * filtered and filterId are set by drawAll or drawFiltered just before drawElements reads
	 * them.
	 */
	private boolean filtered = false;
	private int filterId;
   protected final void drawAll( Graphics graphics ) {
		offsetX = Torrofen.drawOffsetX;
		offsetY = Torrofen.drawOffsetY;

		filtered = false;

		drawElements( graphics );
	}

   /**
    * Draws only the rows whose vertex column 7 equals f.
    */
   protected final void drawFiltered( Graphics graphics, int f ) {
		offsetX = Torrofen.drawOffsetX;
		offsetY = Torrofen.drawOffsetY;

		filtered = true;
		filterId = f;

		drawElements( graphics );
	}

	/**
	 * Rows are drawn in index order, so later rows paint over earlier ones. A column 0 value
	 * outside 1 to 5 draws nothing. Each row sets its own stroke before drawing, so a stroke left
	 * by one row never carries over.
	 */
	private void drawElements( Graphics graphics ) {

		Graphics2D g2D = ( Graphics2D )graphics;
		g2D.setRenderingHint( RenderingHints.KEY_ANTIALIASING, Torrofen.antialiasing );
		if( filtered ) {

			// Stroke per row: column 8 of DxfLoader gives 1 dashed, 2 dotted, other non-zero
			// solid, 0 solid. Any out-of-bounds row is always solid.
			for( int i = 0, len = DxfLoader.entityCount; i < len; i++ ) {
				if( ShapeVertexBuilder.vertices[ i ][ 7 ] != filterId ) continue;
				if( DxfLoader.entities[ i ][ 8 ] != 0 && inBounds( i ) ){
					if( DxfLoader.entities[ i ][ 8 ] == 1 ) g2D.setStroke( Torrofen.dashedStroke );
					else if( DxfLoader.entities[ i ][ 8 ] == 2 ) g2D.setStroke( Torrofen.dottedStroke );
					else g2D.setStroke( Torrofen.solidStroke );
				}
				else g2D.setStroke( Torrofen.solidStroke );
				switch( ( int )ShapeVertexBuilder.vertices[ i ][ 0 ] ) {
					case 1: fillPoint( i, g2D );  break;
					case 2: drawLine( i, g2D );  break;
					case 3: drawArc( i, g2D );  break;
					case 4: drawCircle( i, g2D );  break;
					case 5: drawText( i, g2D );   break;
				}
			}

		} else {

			for( int i = 0, len = DxfLoader.entityCount; i < len; i++ ) {
				if( DxfLoader.entities[ i ][ 8 ] != 0 && inBounds( i ) ) {
					if( DxfLoader.entities[ i ][ 8 ] == 1 ) g2D.setStroke( Torrofen.dashedStroke );
					else if( DxfLoader.entities[ i ][ 8 ] == 2 ) g2D.setStroke( Torrofen.dottedStroke );
					else g2D.setStroke( Torrofen.solidStroke );
				}
				else g2D.setStroke( Torrofen.solidStroke );
				switch( ( int )ShapeVertexBuilder.vertices[ i ][ 0 ] ) {
					case 1: fillPoint( i, g2D );  break;
					case 2: drawLine( i, g2D );  break;
					case 3: drawArc( i, g2D );  break;
					case 4: drawCircle( i, g2D );  break;
					case 5: drawText( i, g2D );   break;
				}
			}
		}
	}

	/**
	 * Empty or non-numeric text leaves the index at -1, and negative numbers also start no
	 * ShapeCanvas.
	 */
	protected static void highlightIndex( String text ) {

		int selectedIndex = -1;
		if( text.length() > 0 ) try {
			selectedIndex = Integer.parseInt( text );
		} catch ( Exception ex ) {
		}

		// Negative indices, including the -1 left by a failed parse, create nothing.
		if( selectedIndex >= 0 ) new ShapeCanvas( selectedIndex );
		
	}


	/**
	 * Draws a 4 by 4 gray square centred on (x, y) after the offset is added. An InternalError
	 * from rendering is swallowed, so one bad shape does not stop the loop.
	 */
	private void drawMarker( final double x, final double y, final Graphics2D g_2D ) {
		g_2D.setColor( Color.GRAY );
		try {
			g_2D.draw( new java.awt.geom.Rectangle2D.Double( x - 2 + offsetX, y - 2 + offsetY, 4, 4 ) );
		} catch( InternalError e ) {
		}
	}

	/**
	 * Columns 1 and 2 give the ellipse's top-left corner, shifted by the offset; columns 3 and 4
	 * give its width and height, unshifted.
	 */
	private void fillPoint( final int index, final Graphics2D g_2D ) {
		if( selectedIndices.indexOf( index ) < 0 ) g_2D.setColor( colorOf( index ) );
		else g_2D.setColor( Color.RED );
		try {
			g_2D.fill( new java.awt.geom.Ellipse2D.Double(
				ShapeVertexBuilder.vertices[ index ][ 1 ] + offsetX,
				ShapeVertexBuilder.vertices[ index ][ 2 ] + offsetY,
				ShapeVertexBuilder.vertices[ index ][ 3 ],
				ShapeVertexBuilder.vertices[ index ][ 4 ]
			) );
		}catch( InternalError e ) {
		}
	}

	private void drawLine( final int index, final Graphics2D g_2D ) {
		// A marker at columns 9 and 10 appears only when the points in columns 11-12 and 13-14 are
		// more than 20 apart on either axis. For example, X from 0 to 25 draws one, while 15 on
		// both axes does not.
		if( Math.abs( ShapeVertexBuilder.vertices[ index ][ 11 ] - ShapeVertexBuilder.vertices[ index ][ 13 ] ) > 20
			|| Math.abs( ShapeVertexBuilder.vertices[ index ][ 12 ] - ShapeVertexBuilder.vertices[ index ][ 14 ] ) > 20 ) {
			drawMarker( ShapeVertexBuilder.vertices[ index ][ 9 ], ShapeVertexBuilder.vertices[ index ][ 10 ], g_2D );
		}
		if( selectedIndices.indexOf( index ) < 0 ) g_2D.setColor( colorOf( index ) );
		else g_2D.setColor( Color.RED );
		try {
			// Columns 1-2 and 3-4 are the two end points, both shifted by the offset.
			g_2D.draw( new java.awt.geom.Line2D.Double(
					ShapeVertexBuilder.vertices[ index ][ 1 ] + offsetX,
					ShapeVertexBuilder.vertices[ index ][ 2 ] + offsetY,
					ShapeVertexBuilder.vertices[ index ][ 3 ] + offsetX,
					ShapeVertexBuilder.vertices[ index ][ 4 ] + offsetY ) );
		} catch( InternalError e ) {
		}
	}

	private void drawArc( final int index, final Graphics2D g_2D ) {
		if( Math.abs( ShapeVertexBuilder.vertices[ index ][ 11 ] - ShapeVertexBuilder.vertices[ index ][ 13 ] ) > 20
			|| Math.abs( ShapeVertexBuilder.vertices[ index ][ 12 ] - ShapeVertexBuilder.vertices[ index ][ 14 ] ) > 20 ) {
			drawMarker( ShapeVertexBuilder.vertices[ index ][ 9 ], ShapeVertexBuilder.vertices[ index ][ 10 ], g_2D );
		}
		if( selectedIndices.indexOf( index ) < 0 ) g_2D.setColor( colorOf( index ) );
		else g_2D.setColor( Color.RED );
		try {
			// Columns 1 to 4 give the bounds and columns 5 and 6 the start angle and extent in
			// degrees. The last argument, 0, is Arc2D.OPEN, an arc left unclosed.
			g_2D.draw( new java.awt.geom.Arc2D.Double(
					ShapeVertexBuilder.vertices[ index ][ 1 ] + offsetX,
					ShapeVertexBuilder.vertices[ index ][ 2 ] + offsetY,
					ShapeVertexBuilder.vertices[ index ][ 3 ],
					ShapeVertexBuilder.vertices[ index ][ 4 ],
					ShapeVertexBuilder.vertices[ index ][ 5 ],
					ShapeVertexBuilder.vertices[ index ][ 6 ],
					0 ) );
		} catch( InternalError e ) {
		}
	}

	private void drawCircle( final int index, final Graphics2D g_2D ) {
		// Three markers are drawn only when the width in column 3 exceeds 20.
		if( ShapeVertexBuilder.vertices[ index ][ 3 ] > 20 ) {
			drawMarker( ShapeVertexBuilder.vertices[ index ][ 9 ], ShapeVertexBuilder.vertices[ index ][ 10 ], g_2D );
			drawMarker( ShapeVertexBuilder.vertices[ index ][ 11 ], ShapeVertexBuilder.vertices[ index ][ 12 ], g_2D );
			drawMarker( ShapeVertexBuilder.vertices[ index ][ 13 ], ShapeVertexBuilder.vertices[ index ][ 14 ], g_2D );
		}
		if( selectedIndices.indexOf( index ) < 0 ) g_2D.setColor( colorOf( index ) );
		else g_2D.setColor( Color.RED );
		try {
			g_2D.draw( new java.awt.geom.Ellipse2D.Double(
					ShapeVertexBuilder.vertices[ index ][ 1 ] + offsetX,
					ShapeVertexBuilder.vertices[ index ][ 2 ] + offsetY,
					ShapeVertexBuilder.vertices[ index ][ 3 ],
					ShapeVertexBuilder.vertices[ index ][ 4 ] ) );
		} catch( InternalError e ) {
		}
	}

	/**
	 * Font size comes from column 3, the angle in degrees from column 4, and the index into
	 * DxfLoader.textStrings from column 5. The graphics is rotated about the text origin and then
	 * rotated back, so later rows are not tilted. Sizes of 300 or more skip drawString but still
	 * rotate both ways.
	 */
	private void drawText( final int index, final Graphics2D g_2D ) {
		g_2D.setFont( new Font( Torrofen.fontName, Font.PLAIN, ( int )ShapeVertexBuilder.vertices[ index ][ 3 ] ) );
		if( selectedIndices.indexOf( index ) < 0 ) g_2D.setColor( colorOf( index ) );
		else g_2D.setColor( Color.RED );
		try {
			final int x = ( int )ShapeVertexBuilder.vertices[ index ][ 1 ] + offsetX;
			final int y = ( int )ShapeVertexBuilder.vertices[ index ][ 2 ] + offsetY;
			final double radianAngle = Math.toRadians( ShapeVertexBuilder.vertices[ index ][ 4 ] );
			final String text = DxfLoader.textStrings[ ( int )ShapeVertexBuilder.vertices[ index ][ 5 ] ];
			g_2D.rotate( radianAngle, x, y );
			if( ShapeVertexBuilder.vertices[ index ][ 3 ] < 300 ) try {
				g_2D.drawString( text, x, y );
			} catch( InternalError e ) {
			}
			g_2D.rotate( -radianAngle, x, y );

		} catch ( Exception e ) {
			System.out.println( "texts read error" );
		}
	}

	/**
	 * Values 1 to 6 in vertex column 8 map to fixed colours; any other value, including 0, gives
	 * white.
	 */
	private static Color colorOf( final int i ) {
		switch ( ( int )ShapeVertexBuilder.vertices[ i ][ 8 ] ) {
			case 1: return Color.magenta;
			case 2: return Color.yellow;
			case 3: return Color.green;
			case 4: return Color.cyan;
			case 5: return Color.blue;
			case 6: return Color.orange;
			default: return Color.white;
		}
	}

	/**
	 * True only when each of columns 9 to 14 lies within ±coordLimit; a single value of 100001
	 * makes it false.
	 */
	private static boolean inBounds( final int i ) {
		if( Math.abs( ShapeVertexBuilder.vertices[ i ][ 9 ] ) > coordLimit ) return false;
		if( Math.abs( ShapeVertexBuilder.vertices[ i ][ 10 ] ) > coordLimit ) return false;
		if( Math.abs( ShapeVertexBuilder.vertices[ i ][ 11 ] ) > coordLimit ) return false;
		if( Math.abs( ShapeVertexBuilder.vertices[ i ][ 12 ] ) > coordLimit ) return false;
		if( Math.abs( ShapeVertexBuilder.vertices[ i ][ 13 ] ) > coordLimit ) return false;
		if( Math.abs( ShapeVertexBuilder.vertices[ i ][ 14 ] ) > coordLimit ) return false;
		return true;
	}
}
