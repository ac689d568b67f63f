/*
 * Subclass of FreeHighlighterCreate that gets a new tool mode, created once when the class loads,
 * and returns it from getToolMode so the tool manager can identify this tool.
 */
package se.zaltanor.evacuationplans.Classes;

import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.tools.FreeHighlighterCreate;
import com.soldebex.pdf.tools.ToolManager;

public class ACMarkShape extends FreeHighlighterCreate {

    public static ToolManager.ToolModeBase MODE = ToolManager.ToolMode.addNewMode(8);

    public ToolManager.ToolModeBase getToolMode() {
        return MODE;
    }

    public ACMarkShape(PDFViewCtrl ctrl) {
        super(ctrl);
    }

}
