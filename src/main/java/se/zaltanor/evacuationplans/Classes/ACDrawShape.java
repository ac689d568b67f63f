/*
 * Subclass of FreehandCreate that gets a new tool mode, created once when the class loads, and
 * returns it from getToolMode so the tool manager can tell this tool apart.
 */
package se.zaltanor.evacuationplans.Classes;

import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.tools.FreehandCreate;
import com.soldebex.pdf.tools.ToolManager;

public class ACDrawShape extends FreehandCreate {

    public static ToolManager.ToolModeBase MODE = ToolManager.ToolMode.addNewMode(14);

    public ToolManager.ToolModeBase getToolMode() {
        return MODE;
    }

    public ACDrawShape(PDFViewCtrl ctrl) {
        super(ctrl);
    }

}
