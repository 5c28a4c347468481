/*
 * Writes DxfLoader's shared entity table to a DXF file in one constructor call. The header file is
 * copied, each table row is emitted as an entity group chosen by the kind code in column 0, and
 * the file ends with ENDSEC and EOF. When an NC program is given and the user agrees, it is
 * appended after an "&&" line. Rows of kind -1 produce no entity; instead remapProSeq renumbers
 * the program's shape references with remapSqNo so they match the rows actually written.
 */
package torrofen;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.sql.Time;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public final class DxfWriter
{
  private String lineSeparator = System.getProperty("line.separator");

  public DxfWriter(String path, String headpath, String program)
  {
    BufferedReader in;
    BufferedWriter out=null;
    String s,line,colorbook,linetype, tail;
    int i,removed,count;
    int answer;

    s="";
    try
    {
      in = new BufferedReader(new FileReader(headpath));
      // The first header line is taken as is, so only the later lines pass through the blank-line
      // filter.
      s = in.readLine();
      while ((line=in.readLine())!=null)
      {
        // Blank header lines are dropped. If the header cannot be read, a message says so and
        // nothing is written, since a file without it has no ENTITIES section.
        if (!(line.equals("")))s=s+lineSeparator+line;
      }
      in.close();
    }catch(Exception e){
      JOptionPane.showMessageDialog(null,"エラー　DXFヘッダファイルを読み込めません　"+headpath);
      return;
    }
    s=s+lineSeparator;
    removed=0;
    count=DxfLoader.entityCount;
      tail ="  0"+lineSeparator+"ENDSEC"+lineSeparator+"  0"+lineSeparator
           +"EOF"+lineSeparator; 
      colorbook="";
      // answer stays -1 when there is no program, so the program is appended only when the user
      // answers Yes (0).
      answer=-1;
      if (program.length()>0)
      {
        answer=JOptionPane.showConfirmDialog(null,"DXFファイルと保存する","NCプログラム設定の保存",JOptionPane.YES_NO_OPTION);
      }
    System.out.println("WStartTime= " + new Time(System.currentTimeMillis()).toString());
    try
    {
      // The append flag false makes FileWriter truncate any existing file at path.
      out = new BufferedWriter(new FileWriter(path, false));
      out.write(s);
      for (i=0;i<count;i++)
      {
        // Column 8 is a linetype flag: zero writes CONTINUOUS, any other value DASHED.
        if(DxfLoader.entities[i][8]==0) linetype="CONTINUOUS";
        else linetype="DASHED";
        // Column 0 holds the kind: 1 POINT, 2 LINE, 3 ARC, 4 CIRCLE, 5 TEXT; any other code except
        // -1 writes nothing. Every entity writes column 6 as the layer (group 8) and column 7 as
        // the colour number (group 62), both truncated to int.
        switch ((int)DxfLoader.entities[i][0])
        {

          case 1:
            out.write(colorbook+"  0"+lineSeparator+"POINT"+lineSeparator
                      +"  8"+lineSeparator+(int)DxfLoader.entities[i][6]+lineSeparator
                      +" 62"+lineSeparator+(int)DxfLoader.entities[i][7]+lineSeparator
                      +"  6"+lineSeparator+linetype+lineSeparator
                      +" 10"+lineSeparator+DxfLoader.entities[i][1]+lineSeparator
                      +" 20"+lineSeparator+DxfLoader.entities[i][2]+lineSeparator);
            colorbook="";
            break;
          case 2:
            // Columns 1-2 are the start point (groups 10/20) and columns 3-4 the end point
            // (11/21).
            out.write(colorbook+"  0"+lineSeparator+"LINE"+lineSeparator
                      +"  8"+lineSeparator+(int)DxfLoader.entities[i][6]+lineSeparator
                      +" 62"+lineSeparator+(int)DxfLoader.entities[i][7]+lineSeparator
                      +"  6"+lineSeparator+linetype+lineSeparator
                      +" 10"+lineSeparator+DxfLoader.entities[i][1]+lineSeparator
                      +" 20"+lineSeparator+DxfLoader.entities[i][2]+lineSeparator
                      +" 11"+lineSeparator+DxfLoader.entities[i][3]+lineSeparator
                      +" 21"+lineSeparator+DxfLoader.entities[i][4]+lineSeparator);
            colorbook="";
            break;
          case 3:
            // For ARC, column 3 is the radius (40) and columns 4-5 the start and end angles
            // (50/51).
            out.write(colorbook+"  0"+lineSeparator+"ARC"+lineSeparator
                      +"  8"+lineSeparator+(int)DxfLoader.entities[i][6]+lineSeparator
                      +" 62"+lineSeparator+(int)DxfLoader.entities[i][7]+lineSeparator
                      +"  6"+lineSeparator+linetype+lineSeparator
                      +" 10"+lineSeparator+DxfLoader.entities[i][1]+lineSeparator
                      +" 20"+lineSeparator+DxfLoader.entities[i][2]+lineSeparator
                      +" 40"+lineSeparator+DxfLoader.entities[i][3]+lineSeparator
                      +" 50"+lineSeparator+DxfLoader.entities[i][4]+lineSeparator
                      +" 51"+lineSeparator+DxfLoader.entities[i][5]+lineSeparator);
            colorbook="";
            break;
          case 4:
            out.write(colorbook+"  0"+lineSeparator+"CIRCLE"+lineSeparator
                      +"  8"+lineSeparator+(int)DxfLoader.entities[i][6]+lineSeparator
                      +" 62"+lineSeparator+(int)DxfLoader.entities[i][7]+lineSeparator
                      +"  6"+lineSeparator+linetype+lineSeparator
                      +" 10"+lineSeparator+DxfLoader.entities[i][1]+lineSeparator
                      +" 20"+lineSeparator+DxfLoader.entities[i][2]+lineSeparator
                      +" 40"+lineSeparator+DxfLoader.entities[i][3]+lineSeparator);
            colorbook="";
            break;
          case 5:
            // TEXT writes its second point from columns 9-10, a height truncated from column 3, a
            // rotation from column 4, a fixed 51 of 0, and the string found in textStrings at the
            // index held in column 5.
            out.write(colorbook+"  0"+lineSeparator+"TEXT"+lineSeparator
                      +"  8"+lineSeparator+(int)DxfLoader.entities[i][6]+lineSeparator
                      +" 62"+lineSeparator+(int)DxfLoader.entities[i][7]+lineSeparator
                      +"  6"+lineSeparator+linetype+lineSeparator
                      +" 10"+lineSeparator+DxfLoader.entities[i][1]+lineSeparator
                      +" 20"+lineSeparator+DxfLoader.entities[i][2]+lineSeparator
                      +" 11"+lineSeparator+DxfLoader.entities[i][9]+lineSeparator
                      +" 21"+lineSeparator+DxfLoader.entities[i][10]+lineSeparator
                      +" 40"+lineSeparator+(int)DxfLoader.entities[i][3]+lineSeparator
                      +" 50"+lineSeparator+DxfLoader.entities[i][4]+lineSeparator
                      +" 51"+lineSeparator+"0"+lineSeparator
                      +"  1"+lineSeparator+DxfLoader.textStrings[(int)DxfLoader.entities[i][5]]+lineSeparator);
            colorbook="";
            break;
          // Kind -1 writes no entity; instead, program references are renumbered around index i,
          // less the rows removed before it, since earlier removals already renumbered them.
          case -1:
            // For example, with kind -1 at rows 2 and 5, the first call gets p=2 and the second
            // p=4, because row 5 has already moved down to 4 in the program's numbering.
            program=remapProSeq(i-removed++,program);
            break;
        }
      }
      if (answer==JOptionPane.YES_OPTION)
      {
        // The program uses Torrofen.lineSeparator internally, and it is converted to the platform separator
        // here.
        tail=tail+"&&"+lineSeparator+program.replace(Torrofen.lineSeparator,lineSeparator);
      }
      out.write(tail);
      out.close();
    System.out.println("WEndTime= " + new Time(System.currentTimeMillis()).toString());
    }
    catch(Exception e)
    {
      // On failure the file is closed and the user is told; it may be left partly written.
      System.err.println("dxf file write error");
      try { if (out!=null) out.close(); } catch(Exception ce) {}
      JOptionPane.showMessageDialog(null,"エラー　DXFファイルを書き込めません　"+path);
    }
    System.gc();       
  }


  //NCプログラムで参照されている図形が削除された場合はその該当番地に[図形要素が削除されています]のメッセージ

  private String remapProSeq(int p,String t)
  {
    StringTokenizer st1;
    String r="";
    String curLine;
    // Every character of the separator is a delimiter and empty tokens are skipped, so blank lines
    // are dropped and every kept line, including the last, ends with Torrofen.lineSeparator.
    st1=new StringTokenizer(t,Torrofen.lineSeparator,false);
    while (st1.hasMoreTokens())
    {
      curLine=st1.nextToken();
      // Each recognised key is cut at its own prefix length, e.g. "   pstart:7".substring(10) is
      // "7"; only the number is remapped and the key is written back unchanged, while other lines
      // pass through as they are.
      if (curLine.indexOf("   pstart:")>=0)
      { 
        r=r+"   pstart:"+remapSqNo(p,curLine.substring(10))+Torrofen.lineSeparator;
      }
      else if (curLine.indexOf("   pend:")>=0)
      {
        r=r+"   pend:"+remapSqNo(p,curLine.substring(8))+Torrofen.lineSeparator;
      }
      else if (curLine.indexOf("   pline:")>=0)
      {
        r=r+"   pline:"+remapSqNo(p,curLine.substring(9))+Torrofen.lineSeparator;
      }
      else if (curLine.indexOf("   bcut:")>=0)
      {  
        r=r+"   bcut:"+remapSqNo(p,curLine.substring(8))+Torrofen.lineSeparator;
      }
      else if (curLine.indexOf("origin:")>=0)
      {  
        r=r+"origin:"+remapSqNo(p,curLine.substring(7))+Torrofen.lineSeparator;
      }
      else r=r+curLine+Torrofen.lineSeparator;
    }
    return (r);
  }

  /**
   * Maps one shape number across the removal of row p: empty stays empty, non-numeric text gets an
   * error prefix, p itself becomes the deletion message, larger numbers drop by one and smaller
   * ones stay. With p=4, "6" becomes "5" and "2" stays "2".
   */
  private static String remapSqNo(int p,String t)
  {
    int x;
    if (t.length()<1) return ("");
    try
    {
      x=Integer.parseInt(t);
    }
    catch( Exception ex) { return ("エラー "+t); }
    if (x==p) return ("図形要素が削除されています");
    if (x>p) x--;
    return (String.valueOf(x));
  }
}
