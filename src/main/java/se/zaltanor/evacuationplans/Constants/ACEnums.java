/*
 * Groups the app's enumerations: PDF touch states, screen density classes, shape kinds, selected
 * object kinds and drawing commands. Each valued enum keeps an int value, but only ShapeType
 * exposes it and maps ints back to constants.
 */
package se.zaltanor.evacuationplans.Constants;

public class ACEnums{
    public enum   PdfState{
        NONE,
        ZOOM,
        DRAG
    }

    public enum DeviceType
    {
        none(0),
        ldpi(1),
        mdpi(2),
        hdpi(3),
        xhdpi(4),
        xxhdpi(5),
        xxxhdpi(6),
        tvdpi(7);

        private int value;

        private DeviceType(int value) {
            this.value = value;
        }

    }

    public enum ShapeType
    {
        shapeTypeNone(0),
        shapeTypeNormal(1),
        shapeTypeMarking(2),
        shapeTypeRuler(3),
        shapeTypeLine(4),
        shapeTypeArea(5);

        private int value;

        private ShapeType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
        /**
         * Indexes values() by position, which works because the values 0 to 5 match declaration
         * order. Anything below 1 or above 5 maps to shapeTypeNone, so getType(3) gives
         * shapeTypeRuler and getType(7) or getType(-2) gives shapeTypeNone.
         */
        public static ShapeType getType(int shapeIndex) {
            shapeIndex = (shapeIndex < 1)?0:shapeIndex;
            shapeIndex = (shapeIndex > 5)?0:shapeIndex;
            return ShapeType.values()[shapeIndex];
        }
    }

    public enum SelectedObjectType
    {
        SOT_None(0),
        SOT_Shape(1),
        SOT_Text(2),
        SOT_Camera(3),
        SOT_Delete(4),
        SOT_Lock(5),
        SOT_Symbol(6);

        private int value;

        private SelectedObjectType(int value) {
            this.value = value;
        }
    }

    public enum Command {
        commandNone(0),
        commandDrawShape(1),
        commandMarkShape(2),
        commandDrawArea(3),
        commandDrawText(4),
        commandDrawRuler(5),
        commandCameraPlacement(6),
        /**
         * Values 7 and 9 are skipped, so from here ordinal and value differ: commandDrawLine has
         * ordinal 7 but value 8.
         */
        commandDrawLine(8),
        commandSymbolPlacement(10),
        commandAdjustPolygonsPositions(11);

        private int value;

        private Command(int value) {
            this.value = value;
        }
    }
}
