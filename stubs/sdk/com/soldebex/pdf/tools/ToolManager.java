/*
 * Stand-in for the PDF viewer SDK's tool manager; not that SDK. It holds the tool of the command that
 * is on, and the modes that tools report.
 */
package com.soldebex.pdf.tools;

public class ToolManager {

    public interface ToolModeBase {
    }

    public static final class ToolMode implements ToolModeBase {
        public static final ToolMode INK_CREATE = new ToolMode(101);
        public static final ToolMode FREE_HIGHLIGHTER = new ToolMode(102);
        public static final ToolMode POLYLINE_CREATE = new ToolMode(103);
        public static final ToolMode RULER_CREATE = new ToolMode(104);
        public static final ToolMode TEXT_CREATE = new ToolMode(105);
        public static final ToolMode AREA_MEASURE_CREATE = new ToolMode(106);

        private final int mValue;

        private ToolMode(int value) {
            mValue = value;
        }

        public static ToolModeBase addNewMode(int value) {
            return new ToolMode(value);
        }
    }

    private Tool mTool;

    public Tool getTool() {
        return mTool;
    }

    public void setTool(Tool tool) {
        mTool = tool;
    }
}
