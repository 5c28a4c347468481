/*
 * Reads 2-D drawing entities (points, lines, arcs, circles, text and polyline vertices) from a DXF
 * file or from a bracketed text form into the static entities table, then fits the view to them.
 * The file constructor first counts supported names to size the arrays. It then hands each name
 * that follows a group code 0 to a read method, which fills the row at entityCount and stops on
 * the next group 0. The text constructor counts with countEntitiesIn and fills rows with
 * parseEntities. On success both call fitView, which turns the rows' extents into offsetX, offsetY
 * and scale.
 */
package torrofen;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Date;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public final class DxfLoader {
/**
 * Static and shared by every loader and by fitView. Each constructor replaces it with an array
 * sized from its counting pass plus 1000 spare rows, and fitView reads only rows below
 * entityCount.
 */
static double [] [] entities = new double [5000] [11];
/*  entities[n][0] type: 0 none  1 point  2 line  3 arc  4 circle  5 text         */
/*                 6 layer #                                                      */
/*                 7 color # (0 when above 6)                                     */
/*                 8 linetype: 0-continuous 1-dashed/other 2-center               */
/*              1 x-coord-start  2 y-start  3 x-end  4 y-end                      */
/*              3 radius(arc/circle)  4 start angle  5 end angle                  */
/*              text: 3 height  4 angle  5 index into textStrings  9 x-end  10 y-end */
	static int       entityCount = 0;
	/**
	 * Distinct layer names as digit-only strings, such as "12" for a layer named L12. readLayer
	 * and parseEntities add to it, and getLayerList sorts it in place.
	 */
	static ArrayList layerNames = new ArrayList (1000);
	
/*  scale factor where drawing units * scale = pixels displayed                   */
	static double scale = 1.0;
	/**
	 * Scratch extents. circleXExtent, circleYExtent and the arc and text steps of fitView
	 * overwrite them, and fitView reads them right after, so a value holds only until the next
	 * extent step.
	 */
	private static double tempMax, tempMin;
	
/*  view center-point                                                             */
	static double offsetX = 0.0, offsetY = 0.0;
	/**
	 * Open only inside the file constructor; the read methods pull their lines from it, so they
	 * work only during that load.
	 */
	private BufferedReader reader;
	/**
	 * Copied when the loader is built, so later changes to Torrofen.coordinateDecimals do not affect this
	 * load.
	 */
	private int decimalPlaces = Torrofen.coordinateDecimals;
	/**
	 * The last line read. Each read method loops until it equals "  0" and returns with it still
	 * there, which lets the constructor's loop treat the following line as the next entity name.
	 */
	private String currentCode;
	/**
	 * Lines that followed the EOF line of the last file loaded; getRawText returns it.
	 */
	private static String rawText = "";
	/**
	 * Both the number of texts stored and the next free slot in textStrings; readTextString writes
	 * at this index before readText advances it.
	 */
	static int textCount = 0;
	/**
	 * Sized by each constructor as the counted number of TEXT names plus 10.
	 */
	static String [] textStrings;
	/**
	 * Distinct skipped entity names, each as " [NAME]", with a <br> after every fifth name; the
	 * file constructor may wrap it in a message once loading ends.
	 */
	static String unsupportedList = "";
	/**
	 * skipCount counts every skipped entity and unsupportedCount only distinct names;
	 * textEntityCount is set by the counting passes to size textStrings.
	 */
	private int textEntityCount = 0, skipCount = 0, unsupportedCount = 0;
	/**
	 * Set by readPolylineFlags from the POLYLINE header and read by readPolyline when it finishes
	 * the vertex run.
	 */
	private boolean closedPolyline = false;
	/**
	 * When false, the file constructor leaves unsupportedList unwrapped; the skip count still goes
	 * to the status label.
	 */
	static boolean showSkipWarning = true;

/**
 * Sorts layerNames as strings, so "10" comes before "9", and joins them with ", " plus a <br>
 * after every tenth name. With 12 layers the break follows the tenth name, and the text ends in ",
 * ".
 */
public static String getLayerList () {
	String s = "";
	Collections.sort (layerNames);
	for (int i = 0; i < layerNames.size(); i++) {
		s = s + layerNames.get (i) + ", ";
		if ((i + 1) % 10 == 0)
			s = s + "<br>";
	}
	return s;
}

	/**
	 * Loads a DXF file in two passes. Any exception ends the load with an error on the status
	 * label and without fitView. That includes the one raised when a file has no EOF line and
	 * readLine returns null.
	 */
	public DxfLoader (String fileName, byte fromFile) {
/*  load from a DXF file on disk                                                  */
		this.unsupportedList = "";
		boolean eof = false, endOfPrior = false;
	    Torrofen.loadState = 0;

	    File f = new File (fileName);
	    // countEntities runs first and leaves textEntityCount set, which sizes textStrings on the
	    // next line. entityCount and textCount are not reset here, so rows are written from their
	    // current values.
	    this.entities = new double [this.countEntities(f) + 1000] [11];
	    textStrings = new String [textEntityCount + 10];
	    this.layerNames = new ArrayList();
		try {
			// The counting pass closed its own reader, so the file is read again from the top.
			this.reader = new BufferedReader (new FileReader (f));
			currentCode = reader.readLine ().toUpperCase();
			// Lines are upper-cased while scanning. A section header is a "  2" group code
			// followed by its name, so this loop stops with currentCode at ENTITIES, or at EOF if
			// there is no such section.
			while (!eof) {
//	  scan for start of the ENTITIES section
				if (currentCode.equals ("  2")) {
					this.currentCode = reader.readLine ().toUpperCase();
					if (this.currentCode.equals ("ENTITIES") ) break;
				}
				else
	    		  	this.currentCode = reader.readLine().toUpperCase();
			 	eof = this.currentCode.equals ("EOF");
			}
			// Each pass reads one line. endOfPrior records that the previous line was a "  0"
			// group code, so only the line right after it is treated as an entity name; a value
			// line that happens to read LINE is not dispatched.
			while (!eof) {
//	 read each entity that follows a group code 0
		   		if ( endOfPrior ) {
		     		// Each read method stops with currentCode at the next "  0", so the check
		     		// below sets endOfPrior and the following line is dispatched as the next name.
		     		// A skipped name only updates the counters, and this loop then passes over its
		     		// group lines one at a time. POLYLINE is counted as skipped, but its header is
		     		// read for the closed flag, and the VERTEX entities after it become line rows.
		     		if ( this.currentCode.equals ("LINE") )          this.readLineEntity ();
		     		else if (this.currentCode.equals ("ARC") )       this.readArc();
		     		else if (this.currentCode.equals ("POINT") )     this.readPoint();
		     		else if (this.currentCode.equals ("VERTEX") )    this.readPolyline();  
		     		else if (this.currentCode.equals ("CIRCLE") )    this.readCircle();
		     		else if (this.currentCode.equals ("TEXT") )      this.readText();
		     		else if (this.currentCode.equals ("3DFACE") )           recordSkipped ( "3DFACE"              );
		     		else if (this.currentCode.equals ("3DSOLID") )          recordSkipped ( "3DSOLID"             );
		     		else if (this.currentCode.equals ("ACAD_PROXY_ENTITY") )recordSkipped ( "ACAD_PROXY_ENTITY"   );
		     		else if (this.currentCode.equals ("ARCALIGNEDTEXT") )   recordSkipped ( "ARCALIGNEDTEXT"      );
		     		else if (this.currentCode.equals ("ATTDEF") )           recordSkipped ( "ATTDEF"              );
		     		else if (this.currentCode.equals ("ATTRIB") )           recordSkipped ( "ATTRIB"              );
		     		else if (this.currentCode.equals ("BODY") )             recordSkipped ( "BODY"                );
		     		else if (this.currentCode.equals ("DIMENSION") )        recordSkipped ( "DIMENSION"           );
		     		else if (this.currentCode.equals ("ELLIPSE") )          recordSkipped ( "ELLIPSE"             );
		     		else if (this.currentCode.equals ("HATCH") )            recordSkipped ( "HATCH"               );
		     		else if (this.currentCode.equals ("IMAGE") )            recordSkipped ( "IMAGE"               );
		     		else if (this.currentCode.equals ("INSERT") )           recordSkipped ( "INSERT"              );
		     		else if (this.currentCode.equals ("LEADER") )           recordSkipped ( "LEADER"              );
		     		else if (this.currentCode.equals ("LWPOLYLINE") )       recordSkipped ( "LWPOLYLINE"          );
		     		else if (this.currentCode.equals ("MLINE") )            recordSkipped ( "MLINE"               );
		     		else if (this.currentCode.equals ("MTEXT") )            recordSkipped ( "MTEXT"               );
		     		else if (this.currentCode.equals ("OLEFRAME") )         recordSkipped ( "OLEFRAME"            );
		     		else if (this.currentCode.equals ("OLE2FRAME") )        recordSkipped ( "OLE2FRAME"           );
		     		else if (this.currentCode.equals ("POLYLINE") )       { recordSkipped ( "POLYLINE"            ); readPolylineFlags (); }
		     		else if (this.currentCode.equals ("RAY") )              recordSkipped ( "RAY"                 );
		     		else if (this.currentCode.equals ("REGION") )           recordSkipped ( "REGION"              );
		     		else if (this.currentCode.equals ("RTEXT") )            recordSkipped ( "RTEXT"               );
		     		else if (this.currentCode.equals ("SEQEND") )           recordSkipped ( "SEQEND"              );
		     		else if (this.currentCode.equals ("SHAPE") )            recordSkipped ( "SHAPE"               );
		     		else if (this.currentCode.equals ("SOLID") )            recordSkipped ( "SOLID"               );
		     		else if (this.currentCode.equals ("SPLINE") )           recordSkipped ( "SPLINE"              );
		     		else if (this.currentCode.equals ("TOLERANCE") )        recordSkipped ( "TOLERANCE"           );
		     		else if (this.currentCode.equals ("TRACE") )            recordSkipped ( "TRACE"               );
		     		else if (this.currentCode.equals ("VIEWPORT") )         recordSkipped ( "VIEWPORT"            );
		     		else if (this.currentCode.equals ("WIPEOUT") )          recordSkipped ( "WIPEOUT"             );
		     		else if (this.currentCode.equals ("XLINE") )            recordSkipped ( "XLINE"               );
		    	}
		   		endOfPrior = false;
		   		if (this.currentCode.equals ("  0") ) 
		    		endOfPrior = true;
		    	// This loop upper-cases each line it reads, while the read methods compare their
		    	// lines as read.
		    	this.currentCode = reader.readLine().toUpperCase();
		    	eof = this.currentCode.equals ("EOF");
		    }
	
			// Size in kilobytes of 1000 bytes with at most one decimal: 12345 bytes gives "12.3KB"
			// and 1234567 bytes gives "1,234.6KB".
			String fileSize = new DecimalFormat ("###,###.#").format(f.length()/1000.0) + "KB";
    		// java.sql.Date prints as yyyy-mm-dd, so the modified date shows without a time.
    		Date d = new Date(f.lastModified());
    		String modified = d.toString();
		    // entityCount includes the text rows, so textCount is subtracted to give the shape
		    // count.
		    Torrofen.statusLabel.setText("｜図形要素数： " + (this.entityCount - this.textCount) +
		    				  "｜文字列数： " + this.textCount + "｜ファイルサイズ： " + 
		    				  fileSize + "｜更新日： " + modified + "｜");
	    	// The list becomes the full message only when something was skipped and the warning is
	    	// enabled; the message carries <br> and </center> tags.
	    	if (this.unsupportedList.length() > 0 && this.showSkipWarning)
		    	this.unsupportedList = "<br>　読み込んだ図形要素に未対応があり、スキップしました   （" + this.skipCount + " 図形要素数）　<br><br></center>" +
		    						   this.unsupportedList +
		    						   "<br><br>　対応図形要素種類： [POINT][LINE][ARC][CIRCLE][VERTEX][TEXT]　" +
		    						   "<br><br>　メッセージ非表示は、｢取消｣を押してください。";
			// Any skip, whether warned about or not, adds its count to the status line.
			if (this.unsupportedList.length() > 0)
		    	Torrofen.statusLabel.setText (Torrofen.statusLabel.getText() + "スキップ：" + skipCount);
			// rawText is static and is rebuilt from empty on each successful file load.
			this.rawText = "";
			// Lines after EOF are kept in rawText, each ending with Torrofen.lineSeparator. Only
			// lines equal to "&&" are left out.
			while (currentCode != null) {
				currentCode = reader.readLine();
				if (currentCode == null) break;
				if (currentCode.equals ("};") )
					this.rawText = this.rawText + currentCode + Torrofen.lineSeparator;
				else if (!currentCode.equals ("&&") )
					this.rawText = this.rawText + currentCode + Torrofen.lineSeparator;
			}
			reader.close();
			// An empty layer string makes fitView fit every loaded row.
			fitView ("");
		}
	    	catch(Exception e) {
	    		System.out.println ("err Dxfloader");
	    		// reader is still null if opening the file failed, so the close has its own try.
	    		try { this.reader.close(); } catch (Exception ce) {}
	    		Torrofen.statusLabel.setText ("エラー　DXFファイルを読み込めません");
	    	}

	}

/**
 * Builds the table from the bracketed text form read by parseEntities, with the same sizing rule
 * as the file constructor but no skip tracking and no raw text. A malformed group is dropped
 * inside parseEntities and does not stop the load.
 */
public DxfLoader ( String fileText ) {
	Torrofen.loadState = 0;
	// countEntitiesIn also sets textEntityCount, which sizes textStrings on the next line.
	this.entities = new double [this.countEntitiesIn ( fileText ) + 1000] [11];
	this.textStrings = new String [textEntityCount + 10];
	this.layerNames = new ArrayList();
	this.parseEntities (fileText);
    Torrofen.statusLabel.setText("｜図形要素数：" + (this.entityCount - this.textCount) +
    				  "｜文字列数：" + this.textCount + "｜");
	fitView ("");
}

/**
 * Fills an arc row with its centre from 10/20, its radius from 40 and its angles from 50/51, which
 * the angle readers normalize. The loop reads a code line, and the handler reads the value line
 * after it.
 */
private void readArc() throws IOException {
	this.entities [entityCount] [0] = 3.0;
	while (!this.currentCode.equals ("  0")) {
		if (this.currentCode.equals ("  8") )         this.readLayer();    
		else if (this.currentCode.equals (" 62") )   this.readColor();
		else if (this.currentCode.equals ("  6") )   this.readLineType();
		else if (this.currentCode.equals (" 10") )   this.readX(); 
		else if (this.currentCode.equals (" 20") )   this.readY(); 
		else if (this.currentCode.equals (" 30") )   ;
		else if (this.currentCode.equals (" 11") )   ;
		else if (this.currentCode.equals (" 21") )   ;
		else if (this.currentCode.equals (" 40") )   this.readRadius();
		else if (this.currentCode.equals (" 50") )   this.readStartAngle();
		else if (this.currentCode.equals (" 51") )   this.readEndAngle(); 
    	// For a code not listed, its value line is read next and compared as a code in turn. Codes
    	// must be right-aligned in three characters, as "  8" or " 10", to match.
    	this.currentCode = reader.readLine();
    }
	// A zero-radius arc (under 0.01) whose start and end angles are equal is dropped. entityCount
	// is not advanced, so the row is cleared for the next entity.
	if (this.entities [entityCount] [3] <0.01 && 
	    this.entities [entityCount] [4] == this.entities [entityCount] [5]) {
		this.entities [entityCount] = new double [11];
		return;
	}
	entityCount++;
}
/**
 * Counts supported names from the ENTITIES section to EOF and returns one more than that count.
 * Any upper-cased line equal to a name counts, not only names after group 0, so a value reading
 * LINE also counts, which only enlarges the table. Each VERTEX counts once; a polyline of n
 * vertices writes n rows. TEXT also raises textEntityCount. currentCode is used as scratch and is
 * overwritten by the caller afterwards.
 */
private int countEntities (File f) {
    boolean eof = false;
    int features = 0;
    this.textEntityCount = 0;
    BufferedReader countReader = null;
    try {
    	countReader = new BufferedReader (new FileReader (f));
    	currentCode = countReader.readLine ().toUpperCase();
    	while (!eof) {
    		if (this.currentCode.equals ("  2")) {
    			this.currentCode = countReader.readLine ().toUpperCase();
    			if (this.currentCode.equals ("ENTITIES") ) break;
    		}
    		else this.currentCode = countReader.readLine().toUpperCase();
    		eof = this.currentCode.equals ("EOF");
    	}
    	while (!eof) {
    		if ( this.currentCode.equals ("LINE") )          { features++; }
    		else if (this.currentCode.equals ("ARC") )       { features++; }
    		else if (this.currentCode.equals ("POINT") )     { features++; }
    		else if (this.currentCode.equals ("VERTEX") )    { features++; }
    		else if (this.currentCode.equals ("CIRCLE") )    { features++; }
    		else if (this.currentCode.equals ("TEXT") )      { features++; this.textEntityCount++; }
    		this.currentCode = countReader.readLine().toUpperCase();
    		eof = this.currentCode.equals ("EOF");
    	}
    	countReader.close();
    }
	catch (Error er) {
		// On an Error such as running out of heap, only this dialog is shown, and the count
		// reached so far is returned.
		JOptionPane.showMessageDialog (null, 
		      "システムエラー　図形要素数オーバーの可能性あり JVMヒープメモリ設定を増やしてみてください");
	}
    catch (Exception e) {
	// Reached on an I/O failure, or when the file ends without an EOF line and readLine returns
	// null. The size then comes from the maximum heap: 2000 MB gives 4,800,000 rows and 200 MB
	// gives 600,000.
	try { countReader.close(); } catch (Exception ce) {}
	// fall back to a size that fits the available heap
	if ((Runtime.getRuntime().maxMemory() / 1000000) > 1000)
      	   features = 4800000;
	else if ((Runtime.getRuntime().maxMemory() / 1000000) > 500)
      	   features = 2400000;
	else if ((Runtime.getRuntime().maxMemory() / 1000000) > 250)
      	   features = 1200000; 
	else if ((Runtime.getRuntime().maxMemory() / 1000000) > 120)
      	   features = 600000;
	else
      	   features = 300000;
	}
    // One is added to every result, including the heap-based ones, so an empty ENTITIES section
    // still yields one row before the caller adds its 1000 spare rows.
    return (features + 1);
}
/**
 * Counts the tokens that parseEntities reads as a supported name: split at [, /, ], TAB and line
 * breaks with spaces removed, in any case. Unlike countEntities, it adds no extra row.
 */
private int countEntitiesIn ( String fileText ) {
int features = 0;
this.textEntityCount = 0;
   StringTokenizer tokenCurrentLine = new StringTokenizer ( fileText.replace (" ", ""), "[/]\t\r\n", false );
   while (tokenCurrentLine.hasMoreTokens())  {
        String currentObject = tokenCurrentLine.nextToken ().toUpperCase();
        if ( currentObject.equals ("LINE") )          { features++; }
        else if (currentObject.equals ("ARC") )       { features++; }
        else if (currentObject.equals ("POINT") )     { features++; }
        else if (currentObject.equals ("VERTEX") )    { features++; } 
        else if (currentObject.equals ("CIRCLE") )    { features++; }
        else if (currentObject.equals ("TEXT") )      { features++; this.textEntityCount++; }
   }
    return ( features );
}
/**
 * Fills a circle row from 10/20 and radius 40.
 */
private void readCircle() throws IOException {
	this.entities [entityCount] [0] = 4.0;
	while (!this.currentCode.equals ("  0")) {
		if (this.currentCode.equals ("  8") )          this.readLayer();    
		else if (this.currentCode.equals (" 62") )    this.readColor();
		else if (this.currentCode.equals ("  6") )    this.readLineType();
		else if (this.currentCode.equals (" 10") )   this.readX(); 
		else if (this.currentCode.equals (" 20") )   this.readY(); 
		else if (this.currentCode.equals (" 30") )   ;
		else if (this.currentCode.equals (" 11") )   ;
		else if (this.currentCode.equals (" 21") )   ;
		else if (this.currentCode.equals (" 40") )   this.readRadius();
        this.currentCode = reader.readLine();
    }
	// A radius below 0.0001 leaves entityCount unchanged without clearing the row, so the next
	// entity reuses it and overwrites only the columns it reads.
	if (this.entities [entityCount] [3] < 0.0001) return;
	entityCount++;
}
/**
 * Rounds half up to decimalPlaces by way of the decimal string of x. At 2 places, 2.675 gives
 * 2.68; a BigDecimal built from the double itself would see its binary value just below 2.675 and
 * give 2.67.
 */
private double roundValue (double x) {
	BigDecimal b = new BigDecimal (String.valueOf(x));
	BigDecimal round = b.setScale (decimalPlaces ,BigDecimal.ROUND_HALF_UP);
	return round.doubleValue(); 
}
/**
 * Computes the bounding box of the loaded rows, or of one layer's rows when layer holds that
 * layer's number, and sets offsetX, offsetY and scale from it. Rows of type 0 or any unlisted type
 * add nothing. A non-numeric layer string throws NumberFormatException from Integer.parseInt.
 */
public static void fitView (String layer) {
int row = 0, layerNumber = -1;
// The bounds start inverted so that the first value seen sets each one; if no row adds anything
// they stay inverted, and the scale check at the end catches that.
double xmax = -1.0E9, xmin = 1.0E9, ymax = -1.0E9, ymin = 1.0E9;
	if (layer.length() > 0)
	layerNumber = Integer.parseInt(layer);
	// With a layer given, the inner loop moves row forward to the next row on that layer.
	while (entityCount > row) {
		if (layerNumber >= 0) {
			while (entities [row] [6] != layerNumber && entityCount > row)
			row++; 
		}
		// A point uses only its start coordinates.
		if (entities [row] [0] == 1.0) {
			if (entities [row] [1] > xmax)
				xmax = entities [row] [1];
			if (entities [row] [1] < xmin)
				xmin = entities [row] [1];
			if (entities [row] [2] > ymax)
				ymax = entities [row] [2];
			if (entities [row] [2] < ymin)
				ymin = entities [row] [2];
		} 
		else
		if (entities [row] [0] == 2.0) {
			if (entities [row] [1] > xmax)
				xmax = entities [row] [1];
			if (entities [row] [1] < xmin)
				xmin = entities [row] [1];
			if (entities [row] [2] > ymax)
				ymax = entities [row] [2];
			if (entities [row] [2] < ymin)
				ymin = entities [row] [2];
			if (entities [row] [3] > xmax)
				xmax = entities [row] [3];
			if (entities [row] [3] < xmin)
				xmin = entities [row] [3];
			if (entities [row] [4] > ymax)
				ymax = entities [row] [4];
			if (entities [row] [4] < ymin)
				ymin = entities [row] [4];
		} 
		else
		if (entities [row] [0] == 3.0) {
			double centerX = entities [row] [1];
			double centerY = entities [row] [2];
			double radius = entities [row] [3];
			double startAngle = entities [row] [4];
			double endAngle = entities [row] [5];
			double sweep, sweepMid, sweep0, sweep1, sweep2, sweep3;
// x extent: the arc ends, its middle and the quadrant points it passes
			tempMax = -1.0E9;
			tempMin = 1.0E9;
			sweep = 0.0;
			sweepMid = 0.0;
			sweep0 = startAngle;
			sweep1 = startAngle;
			sweep2 = startAngle;
			sweep3 = startAngle;
			// sweep is the counter-clockwise span from start to end plus a 0.005 tolerance. It
			// wraps through 0 when start is past end, so 300° to 30° gives 90.005, and equal
			// angles give 0.
			if (startAngle < endAngle) {
			sweep = endAngle - startAngle + 0.005;
			}
			else if (startAngle > endAngle)
				sweep = 360.0 - startAngle + endAngle + 0.005;
			// A sweep of 270° or more takes the full circle's extent, which can be wider than the
			// arc on one side.
			if (sweep >= 270.0) {
				circleXExtent (row);
			} 
			else {
				// incs is the number of quadrant points the arc passes after its start. The sweep
				// angles the arc passes are set to 0, 90, 180 or 270, and the rest stay at the start
				// angle so they add nothing new. For example, 60° to 130° gives sweep 70.005, incs 1
				// and sweep1 = 90, the top of the circle.
				int incs = (int) ((sweep + startAngle % 90.0) / 90.0);
				// For the wrapped 300° to 30° arc, incs is (90.005 + 30) / 90 = 1, so the last
				// branch sets sweep0 = 0 and the rightmost point, centre x plus radius, enters the
				// extent.
				if (startAngle < 90.0) {
					switch (incs) {
					case 1:
						sweep1 = 90.0;
						break;
					case 2:
						sweep1 = 90.0;
						sweep2 = 180.0;
						break;
					case 3:
						sweep1 = 90.0;
						sweep2 = 180.0;
						sweep3 = 270.0;
						break;
					} 
				}
				else if (startAngle < 180.0) {
					switch (incs) {
					case 1:
						sweep2 = 180.0;
						break;
					case 2:
						sweep2 = 180.0;
						sweep3 = 270.0;
						break;
					case 3:
						sweep2 = 180.0;
						sweep3 = 270.0;
						sweep0 = 0.0;
						break;
					} 
				}
				else if (startAngle < 270.0) {
					switch (incs) {
					case 1:
						sweep3 = 270.0;
						break;
					case 2:
						sweep3 = 270.0;
						sweep0 = 0.0;
						break;
					case 3:
						sweep3 = 270.0;
						sweep0 = 0.0;
						sweep1 = 90.0;
						break;
					} 
				}
				else{
					switch (incs) {
					case 1:
						sweep0 = 0.0;
						break;
					case 2:
						sweep0 = 0.0;
						sweep1 = 90.0;
						break;
				    case 3:
						sweep0 = 0.0;
						sweep1 = 90.0;
						sweep2 = 180.0;
						break;
					} 
				}
				// sweepMid is the angle halfway along the arc. A wrapped arc gives a negative
				// value, so 300° to 30° gives (30 - 360 + 300) / 2 = -15, which arcX and arcY
				// treat like 345°. Equal angles leave it at 0.
				if (startAngle < endAngle)
					sweepMid = (endAngle - startAngle) / 2.0 + startAngle;
				else if (startAngle > endAngle)
					sweepMid = (endAngle - 360.0 + startAngle) / 2.0;
				// Sweep angles not moved to a quadrant still equal startAngle, so they repeat
				// arcXStart and change nothing.
				double arcXStart = arcX (centerX, radius, startAngle);
				double arcXEnd = arcX (centerX, radius, endAngle);
				double arcXMid = arcX (centerX, radius, sweepMid);
				double sweep0X = arcX (centerX, radius, sweep0);
				double sweep1X = arcX (centerX, radius, sweep1);
				double sweep2X = arcX (centerX, radius, sweep2);
				double sweep3X = arcX (centerX, radius, sweep3);
				if (tempMin > arcXStart)
					tempMin = arcXStart;
				if (tempMin > arcXEnd)
					tempMin = arcXEnd;
				if (tempMin > arcXMid)
					tempMin = arcXMid;
				if (tempMin > sweep0X && sweep0 >= 0.0)
					tempMin = sweep0X;
				if (tempMin > sweep1X && sweep1 >= 0.0)
					tempMin = sweep1X;
				if (tempMin > sweep2X && sweep2 >= 0.0)
					tempMin = sweep2X;
				if (tempMin > sweep3X && sweep3 >= 0.0)
					tempMin = sweep3X;
				if (tempMax < arcXStart)
					tempMax = arcXStart;
				if (tempMax < arcXEnd)
					tempMax = arcXEnd;
				if (tempMax < arcXMid)
					tempMax = arcXMid;
				if (tempMax < sweep0X)
					tempMax = sweep0X;
				if (tempMax < sweep1X)
					tempMax = sweep1X;
				if (tempMax < sweep2X)
					tempMax = sweep2X;
				if (tempMax < sweep3X)
					tempMax = sweep3X;
			} 
			// The arc's x extent joins the running box only after all its candidate points have
			// been compared.
			if (xmax < tempMax)
				xmax = tempMax;
			if (xmin > tempMin)
				xmin = tempMin;
// y extent: the same points on the y axis
			tempMax = -1.0E9;
			tempMin = 1.0E9;
			sweep = 0.0;
			sweepMid = 0.0;
			sweep0 = startAngle;
			sweep1 = startAngle;
			sweep2 = startAngle;
			sweep3 = startAngle;
			if (startAngle < endAngle) {
			sweep = endAngle - startAngle + 0.005;
			}
			else if (startAngle > endAngle)
				sweep = 360.0 - startAngle + endAngle + 0.005;
			if (sweep >= 270.0) {
				circleYExtent (row);
			} 
			else {
				// The same quadrant selection as for x; the sweep angles were reset above because
				// the x step changed them.
				int incs = (int) ((sweep + startAngle % 90.0) / 90.0);
				if (startAngle < 90.0) {
					switch (incs) {
					case 1:
						sweep1 = 90.0;
						break;
					case 2:
						sweep1 = 90.0;
						sweep2 = 180.0;
						break;
					case 3:
						sweep1 = 90.0;
						sweep2 = 180.0;
						sweep3 = 270.0;
						break;
					} 
				}
				else if (startAngle < 180.0) {
					switch (incs) {
					case 1:
						sweep2 = 180.0;
						break;
					case 2:
						sweep2 = 180.0;
						sweep3 = 270.0;
						break;
					case 3:
						sweep2 = 180.0;
						sweep3 = 270.0;
						sweep0 = 0.0;
						break;
					} 
				}
				else if (startAngle < 270.0) {
					switch (incs) {
					case 1:
						sweep3 = 270.0;
						break;
					case 2:
						sweep3 = 270.0;
						sweep0 = 0.0;
						break;
					case 3:
						sweep3 = 270.0;
						sweep0 = 0.0;
						sweep1 = 90.0;
						break;
					} 
				}
				else{
					switch (incs) {
					case 1:
						sweep0 = 0.0;
						break;
					case 2:
						sweep0 = 0.0;
						sweep1 = 90.0;
						break;
				    case 3:
						sweep0 = 0.0;
						sweep1 = 90.0;
						sweep2 = 180.0;
						break;
					} 
				}
				if (startAngle < endAngle)
					sweepMid = (endAngle - startAngle) / 2.0 + startAngle;
				else if (startAngle > endAngle)
					sweepMid = (endAngle - 360.0 + startAngle) / 2.0;
				double arcYStart = arcY (centerY, radius, startAngle);
				double arcYEnd = arcY (centerY, radius, endAngle);
				double arcYMid = arcY (centerY, radius, sweepMid);
				double sweep0Y = arcY (centerY, radius, sweep0);
				double sweep1Y = arcY (centerY, radius, sweep1);
				double sweep2Y = arcY (centerY, radius, sweep2);
				double sweep3Y = arcY (centerY, radius, sweep3);
				if (tempMin > arcYStart)
					tempMin = arcYStart;
				if (tempMin > arcYEnd)
					tempMin = arcYEnd;
				if (tempMin > arcYMid)
					tempMin = arcYMid;
				if (tempMin > sweep0Y && sweep0 >= 0.0)
					tempMin = sweep0Y;
				if (tempMin > sweep1Y && sweep1 >= 0.0)
					tempMin = sweep1Y;
				if (tempMin > sweep2Y && sweep2 >= 0.0)
					tempMin = sweep2Y;
				if (tempMin > sweep3Y && sweep3 >= 0.0)
					tempMin = sweep3Y;
				if (tempMax < arcYStart)
					tempMax = arcYStart;
				if (tempMax < arcYEnd)
					tempMax = arcYEnd;
				if (tempMax < arcYMid)
					tempMax = arcYMid;
				if (tempMax < sweep0Y)
					tempMax = sweep0Y;
				if (tempMax < sweep1Y)
					tempMax = sweep1Y;
				if (tempMax < sweep2Y)
					tempMax = sweep2Y;
				if (tempMax < sweep3Y)
					tempMax = sweep3Y;
			} 
			if (ymax < tempMax)
				ymax = tempMax;
			if (ymin > tempMin)
				ymin = tempMin;
		} 
		else
		if (entities [row] [0] == 4.0) {
			// A circle spans its centre plus and minus the radius on each axis.
			circleXExtent (row);
			if (xmax < tempMax)
				xmax = tempMax;
			if (xmin > tempMin)
				xmin = tempMin;
			circleYExtent (row);
			if (ymax < tempMax)
				ymax = tempMax;
			if (ymin > tempMin)
				ymin = tempMin;
		} 
		else
		if (entities [row] [0] == 5.0) {
// text spans from its start point to its estimated end point
			tempMax = -1.0E9;
			tempMin = 1.0E9;
			// Text width is estimated as the character count × height × Torrofen.charWidthFactor,
			// and the end point lies that far along the text angle. The box spans start and end,
			// ordered so tempMin ≤ tempMax. A 4-character text at height 2, factor 0.5 and angle
			// 90 ends 4 units above its start.
			double width = textStrings [(int) entities [row] [5]].length() * entities [row] [3] * Torrofen.charWidthFactor;
			double angle = entities [row] [4];
			tempMax = arcX (entities [row] [1], width, angle);
			if (entities [row] [1] > tempMax) {
				tempMin = tempMax;
				tempMax = entities [row] [1];
			}
			else
				tempMin = entities [row] [1];
			if (xmax < tempMax)
				xmax = tempMax;
			if (xmin > tempMin)
				xmin = tempMin;
			tempMax = -1.0E9;
			tempMin = 1.0E9;
			tempMax = arcY (entities [row] [2], width, angle);
			if (entities [row] [2] > tempMax) {
				tempMin = tempMax;
				tempMax = entities [row] [2];
			}
			else
				tempMin = entities [row] [2];
			if (ymax < tempMax)
				ymax = tempMax;
			if (ymin > tempMin)
				ymin = tempMin;
		}
		row++;
	} 
	// A fallback canvas of 400 × 290 is used until Torrofen's sizes are both positive.
	int canvasWidth = 400;
	int canvasHeight = 290;
	if (Torrofen.canvasWidth > 0 && Torrofen.canvasHeight > 0) {
	canvasWidth = Torrofen.canvasWidth;
	canvasHeight = Torrofen.canvasHeight;
	}
	// The view centre is the centre of the box; x is negated and y is not.
	DxfLoader.offsetX = -((xmax + xmin) / 2.0);
	DxfLoader.offsetY = (ymax + ymin) / 2.0;
	// << 1 doubles the canvas size. A 400 × 290 canvas with a box 100 wide and 50 tall gives
	// scale1 = 800 / 100 = 8 and scale2 = 580 / 50 = 11.6, so the smaller is kept and scale = 8 ×
	// 0.9 = 7.2. A horizontal line has zero height, so scale2 is infinite and scale1 is used.
	double scale1 = (canvasWidth << 1) / (xmax - xmin);
	double scale2 = (canvasHeight << 1) / (ymax - ymin);
	if (scale1 > scale2)
		DxfLoader.scale = scale2 * 0.9;
	else	DxfLoader.scale = scale1 * 0.9;
	// Degenerate boxes reset the view. A single point makes both spans 0 and both scales infinite,
	// above the upper limit. With no rows the box stays inverted, so the spans and the scale are
	// negative, below the lower limit.
	if (DxfLoader.scale > 9999999.0) {
		DxfLoader.offsetX = 0.0;
		DxfLoader.offsetY = 0.0;
		DxfLoader.scale = 1.0;
	}
	else if (DxfLoader.scale < 0.00000001) {
		DxfLoader.offsetX = 0.0;
		DxfLoader.offsetY = 0.0;
		DxfLoader.scale = 1.0;
	} 
}
/**
 * Sets tempMin and tempMax to the centre x (column 1) minus and plus the radius (column 3); used
 * for circles and for arcs sweeping 270° or more.
 */
private static void circleXExtent (int row) {
	tempMax = -1.0E9;
	tempMin = 1.0E9;
	tempMax = entities [row] [1] + entities [row] [3];
	tempMin = entities [row] [1] - entities [row] [3];
}
private static void circleYExtent (int row) {
	tempMax = -1.0E9;
	tempMin = 1.0E9;
	tempMax = entities [row] [2] + entities [row] [3];
	tempMin = entities [row] [2] - entities [row] [3];
}
/**
 * Returns centerX + radius · cos(angle), with angle in degrees, using the sine or cosine of a
 * complement in each quadrant. The four axis angles are handled directly, so 90° gives exactly
 * centerX. Any angle works: -15 reaches the last test and gives centerX + radius · sin(105°),
 * equal to cos(-15°), and 370 gives cos(-10°).
 */
private static double arcX (double centerX, double radius, double angle) {
double sweepX = 0.0;
	if (angle == 0.0) {
		sweepX = centerX + radius;
		return sweepX;
	}
	else if (angle == 90.0) {
		sweepX = centerX;
		return sweepX;
	}
	else if (angle == 180.0) {
		sweepX = centerX - radius;
		return sweepX;
	}
	else if (angle == 270.0) {
		sweepX = centerX;
	}
	else if (angle > 270.0) {
		sweepX = centerX + (radius * Math.cos (
		         (360.0 - angle) / (180.0) * Math.PI));
		return sweepX;
	}
	else if (angle > 180.0) {
		sweepX = centerX - (radius * Math.sin (
		         ((270.0 - angle) / (180.0) * Math.PI)));
		return sweepX;
	}
	else if (angle > 90.0) {
		sweepX = centerX - (radius * Math.cos (
		         ((180.0 - angle) / (180.0) * Math.PI)));
		return sweepX;
	}
	else if (angle <= 90.0 && angle != 0.0) {
		sweepX = centerX + (radius * Math.sin (
		         ((90.0 - angle) / (180.0) * Math.PI)));
		return sweepX;
	}
	else if (angle == 0.0)
		sweepX = centerX + radius; 
	return sweepX;
}
/**
 * Returns centerY + radius · sin(angle) by the same scheme, so 270° gives exactly centerY -
 * radius. Text uses it with the estimated width as the radius.
 */
private static double arcY (double centerY, double radius, double angle) {
double sweepY = 0.0;
	if (angle == 0.0) {
		sweepY = centerY;
		return sweepY;
	}
	else if (angle == 90.0) {
		sweepY = centerY + radius;
		return sweepY;
	}
	else if (angle == 180.0) {
		sweepY = centerY;
		return sweepY;
	}
	else if (angle == 270.0) {
		sweepY = centerY - radius;
	}
	else if (angle > 270.0) {
		sweepY = centerY - (radius * Math.sin (
		         ( 360.0 - angle) / (180.0) * Math.PI));
		return sweepY;
	}
	else if (angle > 180.0) {
		sweepY = centerY - (radius * Math.cos (
		         ((270.0 - angle) / (180.0) * Math.PI)));
		return sweepY;
	}
	else if (angle > 90.0) {
		sweepY = centerY + (radius * Math.sin (
		         ((180.0 - angle) / (180.0) * Math.PI)));
		return sweepY;
	}
	else if (angle <= 90.0 && angle != 0.0) {
		sweepY = centerY + (radius * Math.cos (
		         ((90.0 - angle) / (180.0) * Math.PI)));
		return sweepY;
	}
	else if (angle == 0.0)
		sweepY = centerY + (radius * 0.0);
	return sweepY;
}
/**
 * skipCount rises on every call, but a name is listed only once, with a <br> after every fifth
 * distinct name. The check is a substring search of the whole list, so SOLID is not added when
 * 3DSOLID is already listed.
 */
private void recordSkipped (String s) {
	this.skipCount++;
	if ( this.unsupportedList.indexOf (s) < 0 ) {
		this.unsupportedCount++;
		this.unsupportedList = this.unsupportedList + "　[" + s + "]";
		if ((this.unsupportedCount % 5) == 0) this.unsupportedList = this.unsupportedList + "　<br>";
	}
}
/**
 * Parses the text form: groups split at [, ] and /, each a name followed by fields in a fixed
 * order: layer, colour, line type, x and y. LINE then adds x2 and y2, ARC a radius and two angles,
 * CIRCLE a radius, and TEXT a height, an angle and the string. Spaces are removed first, even
 * inside strings. Names match in any case; any other token is read alone and ignored. Values are
 * not rounded, and angles are not normalized.
 */
private static void parseEntities ( String s ) {
    StringTokenizer tokenCurrentLine = new StringTokenizer ( s, "[/]", false );
    String sliced = "";
    String block = "";
    while (tokenCurrentLine.hasMoreTokens())  {
        block = tokenCurrentLine.nextToken();
        // Joining the blocks with tabs turns each delimiter into a separator that the second
        // tokenizer splits on, along with line breaks.
        sliced = sliced + block + "\t";
    }
    StringTokenizer tokenValues = new StringTokenizer (sliced.replace (" ", ""), "\t\r\n", false );
    while (tokenValues.hasMoreTokens()) {
    	String name = tokenValues.nextToken();
    	// A missing or non-numeric field throws, and the catch drops the rest of that group
    	// without advancing entityCount. The row stays partly filled for the next group to
    	// overwrite, and the group's remaining tokens are then read as names.
    	try{
           if ( name.toUpperCase().equals ("LINE") ) {
                entities [entityCount] [0] = 2.0;
                // Only the digits of the layer field are kept, and the name is listed before
                // parsing, so a layer field with no digits adds an empty name and then fails in
                // parseDouble.
                block = tokenValues.nextToken().replaceAll("[^0-9]", "");
    	        if (layerNames.indexOf ( block ) < 0 )   layerNames.add (  block );
                entities [entityCount] [6] = Double.parseDouble ( block );
                block = tokenValues.nextToken();
                entities [entityCount] [7] = Double.parseDouble ( block );
                block = tokenValues.nextToken();
                entities [entityCount] [8] = Double.parseDouble ( block );
                block = tokenValues.nextToken();
                entities [entityCount] [1] = Double.parseDouble ( block );
                block = tokenValues.nextToken();
                entities [entityCount] [2] = Double.parseDouble ( block );
                block = tokenValues.nextToken();
                entities [entityCount] [3] = Double.parseDouble ( block );
                block = tokenValues.nextToken();
                entities [entityCount] [4] = Double.parseDouble ( block );
                entityCount++;
                }
           else if (name.toUpperCase().equals ("ARC") ) {
                entities [entityCount] [0] = 3.0;
                block = tokenValues.nextToken().replaceAll("[^0-9]", "");
    	        if (layerNames.indexOf ( block ) < 0 )   layerNames.add (  block );
                entities [entityCount] [6] = Double.parseDouble ( block );
                block = tokenValues.nextToken();
                entities [entityCount] [7] = Double.parseDouble ( block );
                block = tokenValues.nextToken();
                entities [entityCount] [8] = Double.parseDouble ( block );
                block = tokenValues.nextToken();
                entities [entityCount] [1] = Double.parseDouble ( block );
                block = tokenValues.nextToken();
                entities [entityCount] [2] = Double.parseDouble ( block );
                block = tokenValues.nextToken();
                entities [entityCount] [3] = Double.parseDouble ( block );
                block = tokenValues.nextToken();
                entities [entityCount] [4] = Double.parseDouble ( block );
                block = tokenValues.nextToken();
                entities [entityCount] [5] = Double.parseDouble ( block );
                entityCount++;
                }
            else if (name.toUpperCase().equals ("CIRCLE") ) {
                entities [entityCount] [0] = 4.0;
                block = tokenValues.nextToken().replaceAll("[^0-9]", "");
    	        if (layerNames.indexOf ( block ) < 0 )   layerNames.add (  block );
                entities [entityCount] [6] = Double.parseDouble ( block );
                block = tokenValues.nextToken();
                entities [entityCount] [7] = Double.parseDouble ( block );
                block = tokenValues.nextToken();
                entities [entityCount] [8] = Double.parseDouble ( block );
                block = tokenValues.nextToken();
                entities [entityCount] [1] = Double.parseDouble ( block );
                block = tokenValues.nextToken();
                entities [entityCount] [2] = Double.parseDouble ( block );
                block = tokenValues.nextToken();
                entities [entityCount] [3] = Double.parseDouble ( block );
                entityCount++;
                }
            else if (name.toUpperCase().equals ("POINT") ) {
                entities [entityCount] [0] = 1.0;
                block = tokenValues.nextToken().replaceAll("[^0-9]", "");
    	        if (layerNames.indexOf ( block ) < 0 )   layerNames.add (  block );
    	        entities [entityCount] [6] = Double.parseDouble ( block );
                block = tokenValues.nextToken();
                entities [entityCount] [7] = Double.parseDouble ( block );
                block = tokenValues.nextToken();
                entities [entityCount] [8] = Double.parseDouble ( block );
                block = tokenValues.nextToken();
                entities [entityCount] [1] = Double.parseDouble ( block );
                block = tokenValues.nextToken();
                entities [entityCount] [2] = Double.parseDouble ( block );
                entityCount++;
                }
           else if (name.toUpperCase().equals ("TEXT") ) {
                entities [entityCount] [0] = 5.0;
                block = tokenValues.nextToken().replaceAll("[^0-9]", "");
    	        if (layerNames.indexOf ( block ) < 0 )   layerNames.add (  block );
                entities [entityCount] [6] = Double.parseDouble ( block );
                block = tokenValues.nextToken();
                entities [entityCount] [7] = Double.parseDouble ( block );
                block = tokenValues.nextToken();
                entities [entityCount] [8] = Double.parseDouble ( block );
                block = tokenValues.nextToken();
                entities [entityCount] [1] = Double.parseDouble ( block );
                block = tokenValues.nextToken();
                entities [entityCount] [2] = Double.parseDouble ( block );
                block = tokenValues.nextToken();
                entities [entityCount] [3] = Double.parseDouble ( block );
                block = tokenValues.nextToken();
                entities [entityCount] [4] = Double.parseDouble ( block );
                entities [entityCount] [5] = textCount; // index into textStrings
                textStrings [textCount] = tokenValues.nextToken();
    	        double length = textStrings [(int) entities [entityCount] [5] ].length();
    	        double width = length * entities [entityCount] [3] * Torrofen.charWidthFactor;
    	        double angle = entities [entityCount] [4];
    	        // The text form carries no alignment point, so the end point is estimated as in
    	        // readText: start plus width along the angle.
    	        entities [entityCount] [9] = arcX (entities [entityCount] [1], width, angle);
    	        entities [entityCount] [10] = arcY (entities [entityCount] [2], width, angle);
    	        textCount++;
    	        entityCount++;
                }
           }
    	catch (Exception e) {}   // malformed groups are skipped
  // record the layer of the last row read
       if (entityCount > 0) {
           // Runs after every token read as a name. The layer passes through int, so a field
           // written 07 lists both "07" and "7".
           block = String.valueOf ( (int) entities [entityCount - 1] [6] );
           if (layerNames.indexOf ( block ) < 0 )   layerNames.add ( block );
       }
     }
}
public static String getRawText() { return rawText; }
/**
 * Fills a line row from 10/20 and 11/21, each value rounded by roundValue.
 */
private void readLineEntity() throws IOException {
    this.entities [entityCount] [0] = 2.0;
    while (!currentCode.equals ("  0")) {
        if (currentCode.equals ("  8") )         readLayer();
        else if (currentCode.equals (" 62") )   readColor();
        else if (currentCode.equals ("  6") )   readLineType();
        else if (currentCode.equals (" 10") )   readX();
        else if (currentCode.equals (" 20") )   readY();
        else if (currentCode.equals (" 30") )   ;
        else if (currentCode.equals (" 11") )   readEndX();
        else if (currentCode.equals (" 21") )   readEndY();
        currentCode = reader.readLine();
    }
    // A line whose start and end coincide is dropped, and its row is cleared for the next entity.
    if (this.entities [entityCount] [1] == this.entities [entityCount] [3] &&
        this.entities [entityCount] [2] == this.entities [entityCount] [4]) {
        this.entities [entityCount] = new double [11];
        return;
    }
    entityCount++;
}
/**
 * A point is always kept, even at a repeated position; only 10/20 are stored.
 */
private void readPoint() throws IOException {
    this.entities [entityCount] [0] = 1.0;
    while (!currentCode.equals ("  0")) {
        if (currentCode.equals ("  8") )         readLayer();    
        else if (currentCode.equals (" 62") )   readColor();
        else if (currentCode.equals ("  6") )   readLineType();
        else if (currentCode.equals (" 10") )   readX();
        else if (currentCode.equals (" 20") )   readY();
        else if (currentCode.equals (" 30") )   ;
        else if (currentCode.equals (" 11") )   ;
        else if (currentCode.equals (" 21") )   ;
        else if (currentCode.equals (" 31") )   ;
        currentCode = reader.readLine();
    }
    entityCount++;
}
/**
 * Stores the string at slot textCount and that index in column 5; the string is neither
 * upper-cased nor trimmed.
 */
private void readTextString() throws IOException {
	this.entities [entityCount] [5] = textCount;
	textStrings [textCount] = reader.readLine();
}
/**
 * Each coordinate reader parses the line after its code and rounds it. A non-numeric value throws
 * NumberFormatException, which passes up to the file constructor's catch and ends the load.
 */
private void readX() throws IOException {
    entities [entityCount] [1] = this.roundValue (Double.parseDouble (reader.readLine()));     
}
private void readEndX() throws IOException {
    entities [entityCount] [3] = this.roundValue (Double.parseDouble (reader.readLine()));
}
private void readY() throws IOException {
    entities [entityCount] [2] = this.roundValue (Double.parseDouble (reader.readLine()));
}
private void readEndY() throws IOException {
    entities [entityCount] [4] = this.roundValue (Double.parseDouble (reader.readLine()));
}
private void readRadius() throws IOException {
	entities [entityCount] [3] = this.roundValue (Double.parseDouble (reader.readLine()));
}
/**
 * Shifts the rounded angle by one correction at most: 370 becomes 10, -90 becomes 270 and -450
 * becomes 270. 0, 360 and -360 stay as they are, and values above 720 stay above 360, so 800
 * becomes 440.
 */
private void readStartAngle() throws IOException {
	entities [entityCount] [4] = this.roundValue (Double.parseDouble (reader.readLine()));
	double angle = entities [entityCount] [4];
    if (angle > 0.0 && angle > 360.0)
    	angle = angle - 360.0;
    else if (angle > 0.0 && angle < 360.0) { }
    else if (angle < 0.0 && angle > -360.0)
        angle = 360.0 + angle;
    else if (angle < 0.0 && angle < -360.0)
     angle = 720.0 + angle;
    entities [entityCount] [4] = angle;
 }
/**
 * Applies readStartAngle's normalization to the end angle in column 5.
 */
private void readEndAngle() throws IOException {
    entities [entityCount] [5] = this.roundValue (Double.parseDouble (reader.readLine()));
	double angle = entities [entityCount] [5];
	if (angle > 0.0 && angle > 360.0)
	    angle = angle - 360.0;
	else if (angle > 0.0 && angle < 360.0) { }
	else if (angle < 0.0 && angle > -360.0)
		angle = 360.0 + angle;
	else if (angle < 0.0 && angle < -360.0)
    	angle = 720.0 + angle;
	entities [entityCount] [5] = angle;
}
/**
 * Matches the upper-cased name by prefix: CONTINUOUS gives 0, DASHED 1 and CENTER 2, so CENTER2
 * also gives 2. Any other name, BYLAYER included, gives 1.
 */
private void readLineType() throws IOException {
    currentCode  = reader.readLine();
    currentCode = currentCode.toUpperCase();
    if (currentCode.startsWith ("CONTINUOUS"))
    	entities [entityCount] [8] = 0.0;
    else if (currentCode.startsWith ("DASHED"))
    	entities [entityCount] [8] = 1.0;
    else if (currentCode.startsWith ("CENTER"))
        entities [entityCount] [8] = 2.0;
    else
        entities [entityCount] [8] = 1.0;
    return;
 }
/**
 * Colours above 6 and non-numeric values become 0; others, negative ones included, are stored as
 * read, so 3 stays 3 and 250 becomes 0.
 */
private void readColor() throws IOException {
double color = 0.0;
	try {
        color = Double.parseDouble (reader.readLine().trim());
        if ( color > 6.0 ) color = 0.0;
    }
	catch (NumberFormatException e) {
    	color = 0.0;
	}
	entities [entityCount] [7] = color;
}
/**
 * Keeps only the digits of the layer name, so L12 and A1B2 both give 12, and a name with no digits
 * gives layer 0. The digit string, leading zeros included, is listed once in layerNames.
 */
private void readLayer() throws IOException {
String s = reader.readLine();
double temp = 0.0;
	s = s.replaceAll("[^0-9]", "");
	if (s.length() > 0)
	try {
		temp = Double.parseDouble (s);
		entities [entityCount] [6] = temp;
	}
	catch (NumberFormatException e) {
		temp = 0.0;
	    entities [entityCount] [6] = temp;
	    s = "0";
	}
	else {
		temp = 0.0;
	    entities [entityCount] [6] = temp;
	    s = "0";
	}
	if (layerNames.indexOf ( s ) < 0 )
		layerNames.add ( s );
}
/**
 * Fills a text row: insertion point from 10/20, rounded; alignment point from 11/21, unrounded;
 * height from 40 times 1.1; angle from 50; string from group 1. Unlike the other readers, it
 * checks for "  0" right after each read so that it can finish the row there.
 */
private void readText() throws IOException {
    this.entities [entityCount] [0] = 5.0;
	int alignmentGroups = 0;
    while (!currentCode.equals ("  0")) {
        if (currentCode.equals ("  8") )         readLayer();    
        else if (currentCode.equals (" 62") )   readColor();
        else if (currentCode.equals ("  6") )   readLineType();
        else if (currentCode.equals (" 10") )   readX();
        else if (currentCode.equals (" 20") )   readY();
        else if (currentCode.equals (" 11") ) { this.entities [entityCount] [9] = Double.parseDouble (reader.readLine()); alignmentGroups++; }
        else if (currentCode.equals (" 21") ) { this.entities [entityCount] [10] = Double.parseDouble (reader.readLine()); alignmentGroups++; }
        else if (currentCode.equals (" 30") )   ;
        else if (currentCode.equals (" 40") )   this.entities [entityCount] [3] = Double.parseDouble (reader.readLine())*1.1;
        else if (currentCode.equals (" 50") )   this.entities [entityCount] [4] = this.roundValue (Double.parseDouble (reader.readLine()));
        else if (currentCode.equals (" 51") )   ;
        else if (currentCode.equals ("  1") )   readTextString();
        currentCode = reader.readLine();
        // An empty string turns the row into type 0 and returns without advancing entityCount or
        // textCount, so the next entity reuses the row and the next text reuses the slot.
        if (currentCode.equals ("  0") ) {
        	if (textStrings [(int) this.entities [entityCount] [5] ].length() <= 0) {
        		this.entities [entityCount] [0] = 0.0;
                return;
        	}
        	// Without alignment groups the end point is estimated: "ABC" at height 2 (stored as
        	// 2.2) and angle 0 ends 3 × 2.2 × charWidthFactor to the right of its start.
        	if (alignmentGroups == 0) {
        	    double length = textStrings [(int) this.entities [entityCount] [5] ].length();
                double width = length * this.entities [entityCount] [3] *Torrofen.charWidthFactor;
                double angle = this.entities [entityCount] [4];
                this.entities [entityCount] [9] = arcX (this.entities [entityCount] [1], width, angle);
                this.entities [entityCount] [10] = arcY (this.entities [entityCount] [2], width, angle);
        	}
        }
    }
    this.textCount++;
    entityCount++;
}
/**
 * Reads the POLYLINE header up to its next group 0. Bit 1 of group 70 marks a closed polyline,
 * which readPolyline joins back to its first vertex.
 */
private void readPolylineFlags () throws IOException {
	this.closedPolyline = false;
	while (!this.currentCode.equals ("  0")) {
		if (this.currentCode.equals (" 70") )
			this.closedPolyline = (Integer.parseInt (reader.readLine().trim()) & 1) == 1;
		this.currentCode = reader.readLine();
	}
}
/**
 * Called on the first VERTEX after a POLYLINE header. The first vertex's 10/20 start a line row.
 * Each later vertex ends the current row and starts the next row at the same point, carrying the
 * layer forward and the first vertex's colour and line type. n vertices give n - 1 segments, plus
 * a closing one when the header's flag is set.
 */
private void readPolyline () throws IOException {
int skipdup = 0;
this.entities [entityCount] [0] = 2.0;
	while (!currentCode.equals ("  0")) {
		if (currentCode.equals ("  8") )         readLayer();
		else if (currentCode.equals (" 62") )   readColor();
		else if (currentCode.equals ("  6") )   readLineType();
		else if (currentCode.equals (" 10") )   readX();
		else if (currentCode.equals (" 20") )   readY();
		else if (currentCode.equals (" 30") )   ;
		else if (currentCode.equals (" 41") )   ; 
		else if (currentCode.equals (" 11") )   readEndX();
		else if (currentCode.equals (" 21") )   readEndY();
		else if (currentCode.equals (" 40") )   readRadius(); 
		else if (currentCode.equals (" 50") )   readStartAngle();
		else if (currentCode.equals (" 51") )   readEndAngle();
		else if (currentCode.equals ("  1") )   readTextString(); 
		currentCode = reader.readLine();
	}
	// The first vertex's point is kept for the closing segment, and its colour and line type for
	// every later row.
	double firstx = this.entities [entityCount] [1];
	double firsty = this.entities [entityCount] [2];
	double firstColor = this.entities [entityCount] [7];
	double firstLineType = this.entities [entityCount] [8];
	boolean eof = false;
	// Each pass reads the name that follows the previous vertex's closing group 0. The run ends on
	// the first name other than VERTEX, which is matched without upper-casing.
	while ( !eof ) {
		this.currentCode  = reader.readLine();
		if (this.currentCode.equals ("VERTEX") ) {
			// Finds the x code. The y value is read two lines later, and the line between is taken
			// as its code without a check, so 20 must follow the x value directly.
			do {
				this.currentCode = reader.readLine();
			} while (!(this.currentCode.equals (" 10") ));
			if (skipdup == 0) {
				// The vertex ends the current row, entityCount moves on, and the new row starts at
				// that vertex.
				this.entities [entityCount] [3] = Double.parseDouble (reader.readLine());
				this.currentCode = reader.readLine();
				this.entities [entityCount] [4] = Double.parseDouble (reader.readLine());
				entityCount++;    
				this.entities [entityCount] [0] = 2.0;
				this.entities [entityCount] [6] = this.entities [entityCount-1] [6];
				this.entities [entityCount] [7] = firstColor;
				this.entities [entityCount] [8] = firstLineType;               
				this.entities [entityCount] [1] = entities [entityCount-1] [3];
				this.entities [entityCount] [2] = entities [entityCount-1] [4];
				skipdup = 1;
			}
			else {
				this.entities [entityCount] [3] = Double.parseDouble (reader.readLine());
				this.currentCode = reader.readLine();
				this.entities [entityCount] [4] = Double.parseDouble (reader.readLine());
				entityCount++;
				this.entities [entityCount] [0] = 2.0;
				this.entities [entityCount] [6] = entities [entityCount-1] [6];
				this.entities [entityCount] [7] = firstColor;
				this.entities [entityCount] [8] = firstLineType;
				this.entities [entityCount] [1] = entities [entityCount-1] [3];
				this.entities [entityCount] [2] = entities [entityCount-1] [4];
				skipdup = 0;
			}
			// skip to the next group code 0
			do {
				this.currentCode = reader.readLine();
			} while (!(this.currentCode.equals ("  0") ));
		}
		else
			eof = true;   
	}
	// The POLYLINE header's closed flag decides how the open row is finished. Closed, a closing
	// segment back to the first vertex is added. Open, the row is cleared to type 0 with a far-off
	// start point and stays beyond entityCount.
	if (!this.closedPolyline) {
		this.entities [entityCount] = new double [11];
		this.entities [entityCount] [0] = 0.0; 
		this.entities [entityCount] [1] = 999999999.0;
		this.entities [entityCount] [2] = 999999999.0;
	}
	else {
		this.entities [entityCount] [0] = 2.0;
    	this.entities [entityCount] [6] = this.entities [entityCount-1] [6];
    	this.entities [entityCount] [7] = firstColor;
    	this.entities [entityCount] [8] = firstLineType;
    	this.entities [entityCount] [1] = entities [entityCount-1] [3];
    	this.entities [entityCount] [2] = entities [entityCount-1] [4];
    	this.entities [entityCount] [3] = firstx;
    	this.entities [entityCount] [4] = firsty;
    	entityCount++;
	}
	// The name that ended the vertex run has already been read. A supported one is handled here
	// directly; any other, usually SEQEND, returns to the constructor's loop without reaching
	// recordSkipped.
	if (this.currentCode.equals ("LINE") ) { this.readLineEntity(); return; }
	else if (this.currentCode.equals ("ARC") ) { this.readArc(); return; }
	else if (this.currentCode.equals ("POINT") ) { this.readPoint(); return; }
	else if (this.currentCode.equals ("VERTEX") ) { this.readPolyline(); return; }
	else if (this.currentCode.equals ("CIRCLE") ) { this.readCircle(); return; }
	else if (this.currentCode.equals ("TEXT") ) { this.readText(); return; } 
}

}
