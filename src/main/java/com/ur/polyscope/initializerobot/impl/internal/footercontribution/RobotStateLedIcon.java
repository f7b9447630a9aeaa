/*
 * Supplies the four state lights: red for error, yellow for warning, green for OK and blue for
 * freedrive. Each is loaded once into a static field, so every call to a getter returns the same
 * instance, and the lamp indicator's comparisons between candidate lights see matching objects.
 */
package com.ur.polyscope.initializerobot.impl.internal.footercontribution;

import com.ur.polyscope.initializerobot.impl.images.ImageResource;
import com.ur.polyscope.initializerobot.impl.internal.LedIcon;

import javax.swing.Icon;

public class RobotStateLedIcon implements LedIcon {

    private static final Icon ERROR_INDICATOR = ImageResource.initStateRed();
    private static final Icon WARNING_INDICATOR = ImageResource.initStateYellow();
    private static final Icon OK_INDICATOR = ImageResource.initStateGreen();
    private static final Icon FREEDRIVE_INDICATOR = ImageResource.initStateBlue();

    @Override
    public Icon getIndicatorOK()
    {return OK_INDICATOR;}

    @Override
    public Icon getIndicatorFreedrive() {return FREEDRIVE_INDICATOR;}

    @Override
    public Icon getIndicatorWarning() {return WARNING_INDICATOR;}

    @Override
    public Icon getIndicatorError() {return ERROR_INDICATOR;}
}
