/*
 * Registers a new free-text tool mode once, when the class loads, and makes this free-text
 * creation tool report that mode instead of the inherited one.
 */
package se.zaltanor.evacuationplans.Classes;

import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.tools.FreeTextCreate;
import com.soldebex.pdf.tools.ToolManager;

public class ACText extends FreeTextCreate {

    static {
        MODE = ToolManager.ToolMode.addNewMode(2);
    }

    public static ToolManager.ToolModeBase MODE;

    public ACText(PDFViewCtrl ctrl) {
        super(ctrl);
    }

    @Override
    public ToolManager.ToolModeBase getToolMode() {
        return MODE;
    }
}
