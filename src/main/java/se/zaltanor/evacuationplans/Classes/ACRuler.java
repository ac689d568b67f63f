/*
 * Subclass of RulerCreate that gets its own tool mode, created once when the class loads, and
 * returns it from getToolMode to identify this tool.
 */
package se.zaltanor.evacuationplans.Classes;

import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.tools.RulerCreate;
import com.soldebex.pdf.tools.ToolManager;

public class ACRuler extends RulerCreate {
    public static ToolManager.ToolModeBase MODE = ToolManager.ToolMode.addNewMode(3);

    public ToolManager.ToolModeBase getToolMode() {
        return MODE;
    }

    public ACRuler(PDFViewCtrl ctrl) {
        super(ctrl);
    }

}
