/*
 * Handles the background image menu. A numbered prompt from owner.showDialog offers three choices:
 * pick an image file, clear the path, or open a second prompt for the layout mode. Each choice is
 * saved to Torrofen.pathFile through ConfigWriter, under BG_IMAGE for the path and BG_L for the
 * layout. owner.backgroundImage is then set to null, so the next redraw(0,0) works from the new
 * settings.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

final class BackgroundImageAction implements ActionListener
{

	private Torrofen owner;
	BackgroundImageAction(Torrofen owner) {
		this.owner = owner;
	}

    public final void actionPerformed(ActionEvent e)
    {

			// The typed answer is read from Torrofen.dialogResult; null means the prompt was
			// cancelled.
			owner.showDialog("<br>"+"番号を入力してください"+"<br><br>"		
			+"</center>"+" (1)ファイル選択"+"<br>"+" (2)消去"+"<br>"+" (3)配置設定"+"<br><br>","背景画像設定",10,10,"");

			if(Torrofen.dialogResult ==null)return;

			// The modified flag is set for any answer that is not a cancel, even one that matches
			// no option.
			owner.modified=true;

			if (Torrofen.dialogResult.equals("1")){
								// Option 1 redraws only when the chooser is approved. It returns
								// either way, so it never reaches the shared redraw at the end.
								JFileChooser chooser = owner.showFileChooser(Torrofen.backgroundImagePath, JFileChooser.FILES_ONLY);

								if ((Torrofen.chooserResult == JFileChooser.APPROVE_OPTION)){

										Torrofen.backgroundImagePath = chooser.getSelectedFile().getPath();
										new ConfigWriter("BG_IMAGE", Torrofen.backgroundImagePath, Torrofen.pathFile);
										owner.backgroundImage=null;
										owner.redraw(0,0);
								}
								return;
			}
			if (Torrofen.dialogResult.equals("2")){
				// Clearing stores an empty path and then falls through to the final redraw.
				Torrofen.backgroundImagePath ="";
					new ConfigWriter("BG_IMAGE", Torrofen.backgroundImagePath, Torrofen.pathFile);
					owner.backgroundImage=null;
			}
			else
			{
				// Any other first answer returns without redrawing.
				if (Torrofen.dialogResult.equals("3")){

					owner.showDialog("<br>"+"番号を入力してください"+"<br><br>"		
					+"</center>"+" (1)全体表示"+"<br>"+" (2)並べて表示"+"<br>"+" (3)中央に表示"+"<br> "+" (4)画面に合わせる"+"<br><br>",
					"背景画像設定",10,10,"");
					if(Torrofen.dialogResult ==null)return;
					// A layout answer outside 1 to 4 still nulls the image and reaches the redraw,
					// but it stores nothing.
					owner.backgroundImage=null;

					if (Torrofen.dialogResult.equals("1")){
							// Each layout digit is kept as the same string in backgroundLayout and
							// in the BG_L key.
							Torrofen.backgroundLayout ="1";
							new ConfigWriter("BG_L", Torrofen.backgroundLayout, Torrofen.pathFile);
					}
					else
					{
					if (Torrofen.dialogResult.equals("2")){
							Torrofen.backgroundLayout ="2";
							new ConfigWriter("BG_L", Torrofen.backgroundLayout, Torrofen.pathFile);
					}
					else
					{
					if (Torrofen.dialogResult.equals("3")){
							Torrofen.backgroundLayout ="3";
							new ConfigWriter("BG_L", Torrofen.backgroundLayout, Torrofen.pathFile);
					}
					else
					{
					if (Torrofen.dialogResult.equals("4")){
							Torrofen.backgroundLayout ="4";
							new ConfigWriter("BG_L", Torrofen.backgroundLayout, Torrofen.pathFile);
					}
					}}}
				}
				else return;
			}

			owner.redraw(0,0);


}}
