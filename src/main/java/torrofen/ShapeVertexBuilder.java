/*
 * Converts the shapes DxfLoader has read into display coordinates in the shared static vertices
 * table, one row per entity at the same index. Each row keeps its kind in column 0, with Y
 * negated, coordinates scaled and shifted by the offsets, and three reference points in columns 9
 * to 14; placeVertex locates points on circles. The building constructor must run after DxfLoader
 * has filled entities and entityCount, since it reallocates vertices to that count.
 */
package torrofen;

public final class ShapeVertexBuilder
{
	/**
	 * Until the building constructor runs, the table keeps this default of 5000 rows.
	 */
	static double vertices[][] = new double[5000][15];	// [0]種別, [1..8]図形ごとの値, [9..14]基準点x,yの3組
	protected ShapeVertexBuilder() {
	}
	/**
	 * 読み込んだ図形要素の座標を表示座標に変換する。
	 * @param scale
	 * @param offsetX
	 * @param offsetY
	 */
	protected ShapeVertexBuilder(double scale, double offsetX, double offsetY) {
		// Because the table is new, rows of kinds not handled below stay all zero, with kind 0.
		vertices = new double[DxfLoader.entityCount][15];
		double x1=0;double y1=0;double x2=0;double y2=0;double cx=0;double cy=0;double cr=0;
		double start=0;double end=0;
		int row=0;
		// DxfLoaderで読み込まれた要素数を得る。
		int entityCount = DxfLoader.entityCount;
		for (int i=0; i < entityCount; i++) {
			switch ((int)DxfLoader.entities[i][0]) {
			case 1:
				x1=DxfLoader.entities[i][1];
				// Y is negated so that a larger drawing Y gives a smaller display Y; every Y below
				// is flipped the same way.
				y1=-DxfLoader.entities[i][2];
				row=i;
				vertices[row][0] = 1;
				// Subtracting 2 with width and height 4 gives a 4-by-4 box centred on the point,
				// which is also all three reference points.
				vertices[row][1] = x1*scale+offsetX -  2;
				vertices[row][2] = y1*scale+offsetY -  2;
				vertices[row][3] = 4;
				vertices[row][4] = 4;
				vertices[row][7] =  DxfLoader.entities[row][6];
				vertices[row][8] =  DxfLoader.entities[row][7];
				vertices[row][9] = x1*scale+offsetX;
				vertices[row][10] = y1*scale+offsetY;
				vertices[row][11] = x1*scale+offsetX;
				vertices[row][12] = y1*scale+offsetY;
				vertices[row][13] = x1*scale+offsetX;
				vertices[row][14] = y1*scale+offsetY;
				break;

			case 2:
				x1=DxfLoader.entities[i][1];
				y1=-DxfLoader.entities[i][2];
				x2=DxfLoader.entities[i][3];
				y2=-DxfLoader.entities[i][4];
				row=i;
				vertices[row][0] =  2;
				vertices[row][1] = x1*scale+offsetX;
				vertices[row][2] = y1*scale+offsetY;
				vertices[row][3] = x2*scale+offsetX;
				vertices[row][4] = y2*scale+offsetY;
				vertices[row][7] =  DxfLoader.entities[row][6];
				vertices[row][8] =  DxfLoader.entities[row][7];
				// Both branches give the midpoint (x1+x2)/2; for example, x1=6 and x2=2 give
				// (6-2)/2+2=4.
				if (x1 < x2) {
					vertices[row][9] =  ((x2-x1)/2+x1)*scale+offsetX;
				}
				else {
					vertices[row][9] =  ((x1-x2)/2+x2)*scale+offsetX;
				}
				if (y1 < y2) {
					vertices[row][10] =  ((y2-y1)/2+y1)*scale+offsetY;
				}
				else {
					vertices[row][10] =  ((y1-y2)/2+y2)*scale+offsetY;
				}
				vertices[row][11] =  x1*scale+offsetX;
				vertices[row][12] =  y1*scale+offsetY;
				vertices[row][13] =  x2*scale+offsetX;
				vertices[row][14] =  y2*scale+offsetY;
				break;
			case 3:
				cx=DxfLoader.entities[i][1];
				cy=-DxfLoader.entities[i][2];
				cr=DxfLoader.entities[i][3];
				start=DxfLoader.entities[i][4];
				end=DxfLoader.entities[i][5];
				row=i;
				vertices[row][0] =  3;
				vertices[row][1] = (cx-cr)*scale+offsetX;
				vertices[row][2] = (cy-cr)*scale+offsetY;
				// Columns 1 to 4 hold the bounding square, column 5 the start angle and column 6
				// the sweep in degrees.
				vertices[row][3] =  cr*2*scale;
				vertices[row][4] =  cr*2*scale;
				vertices[row][5] =  start;
				vertices[row][6] = 0;
				// A sweep past 0 wraps: start 300 and end 30 give 360-300+30=90, and equal angles
				// give 0.
				if (start < end)
					vertices[row][6] = end - start;
				else if (start > end)
					vertices[row][6] = 360.0 - start + end;
				else
					vertices[row][6] = 0;
				vertices[row][7] =  DxfLoader.entities[row][6];
				vertices[row][8] =  DxfLoader.entities[row][7];
				// Reference points are the middle of the sweep, the start and the end, with angles
				// negated to match the flipped Y.
				placeVertex(row, cx,cy,cr, -(vertices[row][6]/2.0+vertices[row][5]), scale,offsetX,offsetY, 9, 10);
				placeVertex(row, cx,cy,cr, -vertices[row][5], scale,offsetX,offsetY, 11, 12);
				placeVertex(row, cx,cy,cr, -end, scale,offsetX,offsetY, 13, 14);
				break;
			case 4:
				cx=DxfLoader.entities[i][1];
				cy=-DxfLoader.entities[i][2];
				cr=DxfLoader.entities[i][3];
				row=i;
				vertices[row][0] =  4;
				vertices[row][1] = (cx-cr)*scale+offsetX;
				vertices[row][2] = (cy-cr)*scale+offsetY;
				vertices[row][3] =  cr*2*scale;
				vertices[row][4] =  cr*2*scale;
				vertices[row][7] =  DxfLoader.entities[row][6];
				vertices[row][8] =  DxfLoader.entities[row][7];
				// These are three points 120 degrees apart; -90 puts the first at (cx, cy-cr).
				placeVertex(row, cx,cy,cr, -90.0, scale,offsetX,offsetY, 9, 10);
				placeVertex(row, cx,cy,cr, -210.0, scale,offsetX,offsetY, 11, 12);
				placeVertex(row, cx,cy,cr, -330.0, scale,offsetX,offsetY, 13, 14);
				break;
			case 5:
				x1=DxfLoader.entities[i][1];
				y1=-DxfLoader.entities[i][2];
				row=i;
				vertices[row][0] = 5;
				vertices[row][1] = x1*scale+offsetX;
				vertices[row][2] = y1*scale+offsetY;
				// Height is scaled by both scale and fontSizeAdjust; column 4 is stored negated.
				vertices[row][3] = DxfLoader.entities[row][3] * scale * Torrofen.fontSizeAdjust;
				vertices[row][4] = -DxfLoader.entities[row][4];
				vertices[row][5] = DxfLoader.entities[row][5];
				vertices[row][7] =  DxfLoader.entities[row][6];
				vertices[row][8] =  DxfLoader.entities[row][7];
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Stores the scaled point at offsetdegree on the circle around (cx, cy) with radius cr into
	 * columns x and y of row, measuring the angle from the nearest axis.
	 */
	private static void placeVertex(final int row, final double cx, final double cy, final double cr, double offsetdegree, final double scale, final double offsetX, final double offsetY, final int x, final int y) {
		double angle_radian = 0.0;
		// For example, 300 becomes 60, which gives (cx + cr cos 60, cy - cr sin 60).
		if (offsetdegree > 270) {
			offsetdegree = 360 - offsetdegree;
			angle_radian = offsetdegree / 180 * Math.PI;
			vertices[row][x] = (cx + (cr * Math.cos(angle_radian))) * scale+offsetX;
			vertices[row][y] = (cy - (cr * Math.sin(angle_radian))) * scale+offsetY;
		}
		else if (offsetdegree > 180) {
			offsetdegree = 270 - offsetdegree;
			angle_radian = offsetdegree / 180 * Math.PI;
			vertices[row][x] = (cx - (cr * Math.sin(angle_radian))) * scale+offsetX;
			vertices[row][y] = (cy - (cr * Math.cos(angle_radian))) * scale+offsetY;
		}
		else if (offsetdegree > 90) {
			offsetdegree = 180 - offsetdegree;
			angle_radian = offsetdegree / 180 * Math.PI;
			vertices[row][x] = (cx - (cr * Math.cos(angle_radian))) * scale+offsetX;
			vertices[row][y] = (cy + (cr * Math.sin(angle_radian))) * scale+offsetY;
		}
		else if (offsetdegree <= 90 && offsetdegree != 0) {
			offsetdegree = 90 - offsetdegree;
			angle_radian = offsetdegree / 180 * Math.PI;
			vertices[row][x] = (cx + (cr * Math.sin(angle_radian))) * scale+offsetX;
			vertices[row][y] = (cy + (cr * Math.cos(angle_radian))) * scale+offsetY;
		}
		else if (offsetdegree == 0) {
			vertices[row][x] = (cx + cr) * scale+offsetX;
			vertices[row][y] = (cy + cr * 0.0) * scale+offsetY;
		}
	}
}
