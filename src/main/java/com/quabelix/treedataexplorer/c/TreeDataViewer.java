/*
 * Shows structured text as a node tree beside a read-only, syntax-highlighted text view, in a
 * Swing panel. Text comes from a file, either the startup parameter or a dropped file. loadFile
 * reads it as UTF-8 and passes it to loadText. loadText tries XML, JSON and YAML in that order and
 * records the text and the chosen format in the shared source and format fields. The tree
 * selection listener reads those two fields to show the selected node or value in that format, or
 * the whole source.
 */
package com.quabelix.treedataexplorer.c;

import com.quabelix.io.LogManager;
import com.quabelix.io.TransferableUtils;
import com.quabelix.model.Model;
import com.quabelix.model.Node;
import com.quabelix.treedataexplorer.format.DataFormat;
import com.quabelix.treedataexplorer.format.JsonFormat;
import com.quabelix.treedataexplorer.format.XmlFormat;
import com.quabelix.treedataexplorer.format.YamlFormat;
import com.quabelix.ui.EventUtils;
import com.quabelix.ui.LookAndFeelManager;
import com.quabelix.ui.components.DesktopUtils;
import com.quabelix.ui.components.LinkButton;
import com.quabelix.ui.components.tree.NodeTree;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextAreaUI;
import org.fife.ui.rsyntaxtextarea.Theme;
import org.fife.ui.rtextarea.RTextScrollPane;

/**
 * Display a tree of nodes parsed from text or from a file
 */
public final class TreeDataViewer extends JPanel {

    private final Model model;
    private JSplitPane splitPane;
    private NodeTree tree;
    private RSyntaxTextArea textArea;
    /**
     * Null when no format parsed the last text; the selection listener then falls back to the raw
     * source.
     */
    private DataFormat format;
    /**
     * Raw text from the last load; it starts empty, so clearing the selection before any load
     * shows an empty view.
     */
    private String source = "";

    public TreeDataViewer(Model model) {
        this.model = model;
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        tree = new NodeTree(new Node("empty"), false);
        textArea = new RSyntaxTextArea();
        textArea.setEditable(false);
        textArea.setCodeFoldingEnabled(true);
        textArea.setBracketMatchingEnabled(true);
        textArea.setHyperlinksEnabled(true);
        // Only ACTIVATED events open the link; hover enter and exit events are ignored.
        HyperlinkListener linkListener = event -> {
            if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                DesktopUtils.browse(event.getURL().toExternalForm());
            }
        };
        textArea.addHyperlinkListener(linkListener);
        RTextScrollPane scrollPane = new RTextScrollPane(textArea);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setPreferredSize(new Dimension(640, 640));
        if (LookAndFeelManager.isDarkTheme()) {
            applyDarkTheme();
        }
        // Builds a new UI delegate for the text area each time EventUtils reports that it has
        // moved to another monitor.
        EventUtils.onMonitorChanged(textArea, () -> textArea.setUI(new RSyntaxTextAreaUI(textArea)));

        splitPane.setLeftComponent(tree);
        splitPane.setRightComponent(scrollPane);
        tree.getJTree().addTreeSelectionListener(event -> {
            TreePath treePath = event.getNewLeadSelectionPath();
            // The path is null when the selection is cleared, for example by loadText before it
            // swaps in new data.
            if (treePath == null || format == null) {
                textArea.setText(source);
                textArea.setCaretPosition(0);
            } else {
                Object object = ((DefaultMutableTreeNode) treePath.getLastPathComponent()).getUserObject();
                // Node objects are formatted as whole subtrees; any other user object is a plain
                // value and goes through formatValue.
                if (object instanceof Node node) {
                    showText(format.formatNode(node));
                } else {
                    showText(format.formatValue(object));
                }
            }
        });
        JPanel breadCrumbsPanel = tree.createBreadcrumbs();
        JButton commanderURLButton = new LinkButton(model.getActionContext().getBrowseAction("AntCommander"));
        commanderURLButton.setBorderPainted(true);
        commanderURLButton.setBorder(BorderFactory.createEtchedBorder());

        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);
        add(breadCrumbsPanel, BorderLayout.NORTH);
        add(commanderURLButton, BorderLayout.SOUTH);

        // Load file specified by the user
        if (!model.getParam("File").isEmpty()) {
            File file = new File(model.getParam("File"));
            if (file.exists()) {
                loadFile(file);
            }
        }

        // Accepts only the listed extensions and routes dropped files through loadFile. It is
        // installed on the main frame, so a drop anywhere on the window loads into this viewer.
        TransferHandler transferHandler = TransferableUtils.createFileTransferHandler(file -> loadFile((File) file), false,
                new String[] {".xml", ".json", ".yaml", ".yml"});
        model.getApp().getMainFrame().setTransferHandler(transferHandler);
    }

    public boolean loadFile(File file) {
        try {
            // On a read failure the error is only logged and false is returned, so the tree and
            // text keep their previous content.
            return loadText(Files.readString(file.toPath(), StandardCharsets.UTF_8));
        } catch (IOException ex) {
            LogManager.logError(ex);
            return false;
        }
    }

    public boolean loadText(String data) {
        // Order matters: text that more than one format accepts goes to the earliest one, so XML
        // is tried before JSON and JSON before YAML.
        DataFormat[] formats = {new XmlFormat(), new JsonFormat(), new YamlFormat()};
        // The listener this fires still sees the old source, but showText below overwrites that
        // text.
        tree.getJTree().clearSelection();
        source = data;
        for (DataFormat f : formats) {
            if (f.canParse(data)) {
                format = f;
                try {
                    Node rootNode = format.parse(data);
                    tree.setRootNode(rootNode);
                    textArea.setSyntaxEditingStyle(format.getMimeType());
                    showText(data);
                    return true;
                } catch (Exception ex) {
                    LogManager.showError(ex);
                }
            }
        }
        // Fallback when every format declined or failed: a placeholder root node, the raw text
        // with no format, and false returned.
        format = null;
        tree.setRootNode(new Node("Unknown format"));
        showText(data);
        return false;
    }

    private void showText(String text) {
        textArea.setText(text);
        textArea.setCaretPosition(0);
        // Rows track the line count, so the area's preferred height grows with the text inside the
        // scroll pane.
        textArea.setRows(textArea.getLineCount());
        SwingUtilities.invokeLater(() -> {
            // Sets the same font again on a later event-queue pass, which makes the area recompute
            // its font-based sizing after the new text is in.
            textArea.setFont(textArea.getFont());
        });
    }

    private void applyDarkTheme() {
        try {
            // The theme is loaded from the library's bundled resource; if loading fails the error
            // is logged and the default colours stay.
            Theme theme = Theme.load(getClass().getResourceAsStream("/org/fife/ui/rsyntaxtextarea/themes/dark.xml"));
            theme.apply(textArea);
        } catch (IOException ex) {
            LogManager.logError(ex);
        }
    }
}
