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
    private Torrofen editor;

    OpenFileListener(Torrofen editor)
    {
        this.editor = editor;
    }
    
    public final void actionPerformed(final ActionEvent e)
    {
        // Asks first only when something would be lost: setting or option text entered,
        // modified set, or an undoable edit. A null dialogResult means cancel, so the
        // chooser never opens.
        if (editor.ncProgramArea.getText().length() > 0 || editor.approachArea.getText().length() > 0 || editor.modified || Torrofen.ncUndoManager.canUndo())
        {
            editor.showDialog(
                "<br>　"
                +"NCプログラム設定がリセットされますが実行しますか？　"
                +"<br>",
                "ファイルプレビュー", 10, 290, "msg_mode");
            if (Torrofen.dialogResult==null)
                return;
        }
        JFileChooser fc = editor.showFileChooser(Torrofen.ncFilePath, 3);
        
        if (Torrofen.chooserResult==JFileChooser.APPROVE_OPTION)
        {
            File selectedFile = null;
            try
            {
                // Canonical form resolves "." and ".." parts so the parent directory taken next is
                // the real one.
                selectedFile    = fc.getSelectedFile().getCanonicalFile();
                editor.treeRootPath = selectedFile.getAbsolutePath();
                // Keeps only the parent directory, e.g. "/work/parts/a.dxf" gives "/work/parts".
                editor.treeRootPath = editor.treeRootPath.substring(0,editor.treeRootPath.lastIndexOf(Torrofen.fileSeparator));
            }
            catch (IOException ex)
            {
            }
            // The root is named after the selected file and filled before createFileTree builds
            // the tree that goes into the scroll pane.
            DefaultMutableTreeNode root = new DefaultMutableTreeNode(selectedFile.getName());
            editor.addFileNodes(root, selectedFile);
            editor.setTreeView(null);
     
            editor.createFileTree(root);
            editor.treeScrollPane.setViewportView(editor.fileTree);
        }
    }
}
