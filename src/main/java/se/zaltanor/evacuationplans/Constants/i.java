/*
 * Global access point holding the helper from ACHelper.Instance(), the current drawing command,
 * and shortcuts to the helper's settings and data-transfer objects.
 */
package se.zaltanor.evacuationplans.Constants;

import se.zaltanor.evacuationplans.Classes.ACDataTransfer;
import se.zaltanor.evacuationplans.Classes.ACHelper;
import se.zaltanor.evacuationplans.Classes.ACSettings;

public class i {
    public static ACHelper iHelper = ACHelper.Instance();
    public static ACEnums.Command currentCommand = ACEnums.Command.commandNone;
    /**
     * Static initializers run top to bottom, so iHelper is set first. This copies the helper's
     * reference once at class load and does not follow later reassignments of that helper field.
     */
    public static ACSettings iSettings = iHelper.iSettings;

    public static ACDataTransfer iDataTransfer = iHelper.iDataTransfer;

}
