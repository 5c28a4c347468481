/*
 * Reads a text file into the shared editor text area on a background thread, first asking for
 * confirmation when the file is large for the maximum heap. The constructor runs the size checks,
 * records itself in the static loading field and starts the thread. run shows a placeholder, reads
 * every line into a buffer, then replaces the text and the shared undo manager. Creating another
 * loader changes loading, and any older loader still reading stops without touching the text area.
 */
package torrofen;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.swing.undo.UndoManager;

public final class FileLoader implements Runnable
	// 大容量ファイル読み込み
{
private String lineSeparator = Torrofen.lineSeparator;
private String path = "";
/**
 * Volatile so a reading thread sees a newer loader's assignment while its read loop is still
 * running.
 */
private static volatile FileLoader loading;
private Thread thread;

public FileLoader(String path)	//コンストラクタ
 {
	File file = new File(path);
		// ヒープ上限に対してファイルが大きい場合は読み込むか確認する
		if((Runtime.getRuntime().maxMemory() < 64000000)&&file.length() > 1000000){
			new Torrofen(0).showDialog("</center><br> 現在のヒープメモリ設定で読み込むと <br> フリーズする可能性があります <br> 読み込みますか？ <br>", "TK-CAM Editor", 400, 200,"msg_mode");
			if(Torrofen.dialogResult == null)return;
			}
		else if((Runtime.getRuntime().maxMemory() < 128000000)&&file.length() > 5000000){
			new Torrofen(0).showDialog("</center><br> 現在のヒープメモリ設定で読み込むと <br> フリーズする可能性があります <br> 読み込みますか？ <br>", "TK-CAM Editor", 400, 200,"msg_mode");
			if(Torrofen.dialogResult == null)return;
			}
		else if((Runtime.getRuntime().maxMemory() < 256000000)&&file.length() > 10000000){
			new Torrofen(0).showDialog("</center><br> 現在のヒープメモリ設定で読み込むと <br> フリーズする可能性があります <br> 読み込みますか？ <br>", "TK-CAM Editor", 400, 200,"msg_mode");
			if(Torrofen.dialogResult == null)return;
			}
		else if((Runtime.getRuntime().maxMemory() < 512000000)&&file.length() > 20000000){
			new Torrofen(0).showDialog("</center><br> 現在のヒープメモリ設定で読み込むと <br> フリーズする可能性があります <br> 読み込みますか？ <br>", "TK-CAM Editor", 400, 200,"msg_mode");
			if(Torrofen.dialogResult == null)return;
			}
		else if((Runtime.getRuntime().maxMemory() < 1024000000)&&file.length() > 40000000){
			new Torrofen(0).showDialog("</center><br> 現在のヒープメモリ設定で読み込むと <br> フリーズする可能性があります <br> 読み込みますか？ <br>", "TK-CAM Editor", 400, 200,"msg_mode");
			if(Torrofen.dialogResult == null)return;
			}
this.path = path;
loading = this;	// 共有フラグ：他の読み込みスレッドのループを止める
this.thread = new Thread(this);
this.thread.start();
 }
    @Override
    public final void run()
    {
      // The body runs at most once: every path through it ends in break or return.
      while (this.thread != null)
      {
          // The flag is static and shared and names the newest loader, set when it is created.
          // An earlier loader still running then stops reading and leaves the text area to it.
          if(loading!=this)break;
                 try{
                    Torrofen.editorTextArea.setText("\n　　　読み込み中..　　　\n");
				}catch(java.lang.Error e){new Torrofen(0).showDialog("</center><br> エラー TK-CAM Editorを閉じてください <br>", "TK-CAM Editor", 400, 200,"msg_mode");break;}
                // readLine strips line endings, so each line gets lineSeparator back and the whole
                // file is built in memory before one setText.
                StringBuffer text = new StringBuffer();
                try{
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(this.path)));
                String line;
                while (((line = reader.readLine()) !=  null) &&loading==this)
                {   text.append(line + this.lineSeparator);}
					reader.close();
                }catch (Exception ex){
                	new Torrofen(0).showDialog("<br>　読み込みエラー　" + this.path + "　<br>", "TK-CAM Editor", 400, 200,"msg_mode");
                }
                catch (java.lang.Error e){new Torrofen(0).showDialog("</center><br> エラー TK-CAM Editorを閉じてください <br>", "TK-CAM Editor", 400, 200,"msg_mode");break;}
				if(loading!=this)break;	// 新しい読み込みが表示する
				try{
					Torrofen.editorTextArea.setText(text.toString());
				}catch(java.lang.Error e){new Torrofen(0).showDialog("</center><br> エラー TK-CAM Editorを閉じてください <br>", "TK-CAM Editor", 400, 200,"msg_mode");break;}
				Torrofen.undoManager = new UndoManager();
				 System.gc();
                 this.thread = null;
                 return;
      }
    }

}
