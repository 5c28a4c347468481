package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * ファイルを選択してツリーに表示するリスナー
 */
final class OpenFileListener implements ActionListener
{
    private Torrofen owner;

    OpenFileListener(Torrofen owner)
    {
        this.owner = owner;
    }
    
    public final void actionPerformed(final ActionEvent e)
    {
        // Asks first only when something would be lost: setting or option text entered,
        // modified set, or an undoable edit. A null dialogResult means cancel, so the
        // chooser never opens.
        if (owner.ncProgramArea.getText().length() > 0 || owner.approachArea.getText().length() > 0 || owner.modified || Torrofen.ncUndoManager.canUndo())
        {
            owner.showDialog(
                "<br>　"
                +"NCプログラム設定がリセットされますが実行しますか？　"
                +"<br>",
                "ファイルプレビュー", 10, 290, "msg_mode");
            if (Torrofen.dialogResult==null)
                return;
        }
        JFileChooser fc = owner.showFileChooser(Torrofen.ncFilePath, 3);
        
        if (Torrofen.chooserResult==JFileChooser.APPROVE_OPTION)
        {
            File selectedFile = null;
            try
            {
                // Canonical form resolves "." and ".." parts so the parent directory taken next is
                // the real one.
                selectedFile    = fc.getSelectedFile().getCanonicalFile();
                owner.treeRootPath = selectedFile.getAbsolutePath();
                // Keeps only the parent directory, e.g. "/work/parts/a.dxf" gives "/work/parts".
                owner.treeRootPath = owner.treeRootPath.substring(0,owner.treeRootPath.lastIndexOf(Torrofen.fileSeparator));
            }
            catch (IOException ex)
            {
            }
            // The root is named after the selected file and filled before createFileTree builds
            // the tree that goes into the scroll pane.
            DefaultMutableTreeNode root = new DefaultMutableTreeNode(selectedFile.getName());
            owner.addFileNodes(root, selectedFile);
            owner.setTreeView(null);
     
            owner.createFileTree(root);
            owner.treeScrollPane.setViewportView(owner.fileTree);
        }
    }
}
