/*
 * Shows a full-size, undecorated warning window in place of the main application window once the
 * monitor reports a brake pin failure. The constructor builds the panel at the background icon's
 * size, with every child placed at fixed bounds. It then attaches the panel to a shared static
 * frame and subscribes to the monitor. On the first true value it drops the subscription, hides
 * and remembers the main frame, and shows the warning frame. A long press on an invisible button
 * hides the warning, restores the remembered main frame and asks for the initialization screen.
 */
package com.ur.polyscope.initializerobot.impl.safebrake;

import com.ur.polyscope.initializerobot.impl.i18n.TextResource;
import com.ur.polyscope.initializerobot.impl.images.ImageResource;
import com.ur.polyscope.security.KickToScreen;
import com.ur.swing.JFrameUtils;
import com.ur.swing.LongPressListener;
import com.ur.util.Optional;
import com.ur.util.event.Subscription;
import com.ur.util.swing.HTML;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

@Singleton
public class BrakePinFailureScreen extends JPanel {

    private static final String FONT = "Inter";

    /**
     * Shared x offset for the three left-aligned text labels, so their left edges line up.
     */
    private static final int TEXT_ALIGN_WITH_WARNING = 375;
    private static final int GENERAL_FONT_SIZE = 16;
    /**
     * Left edge of the 900-wide labels, whose text createCenteredLabel centres inside that width.
     */
    private static final int CENTERED_TEXT_X = 200;

    /**
     * Static and created when the class loads, so the nested listener can hide it without a
     * reference to the panel; bindToFrame adds each constructed panel to this one frame.
     */
    private static JFrame frame = new JFrame();
    /**
     * Assigned only in hidePolyScope; it is read when a long press restores the main window, and
     * stays null when there was no main window to hide.
     */
    private static JFrame polyScopeMainFrame;
    private final TextResource textResource;
    private final KickToScreen kickToInitScreen;
    private final Icon icon;
    private final Subscription subscription;

    @Inject
    BrakePinFailureScreen(TextResource textResource, KickToScreen kickToInitScreen, MonitorBrakePinFailure monitorBrakePinFailure) {
        // No layout manager, so a child only gets a size from the explicit bounds that
        // addComponentAt sets; without them it would have zero size.
        super(null);
        this.textResource = textResource;
        this.kickToInitScreen = kickToInitScreen;
        // Must be set before initComponents, because setFrameDimensions and the QR code position
        // read the icon's size.
        this.icon = ImageResource.brakePinFailure();
        // The frame is built and packed before the subscription exists, so showSplash never finds
        // it half built.
        initComponents();
        subscription = monitorBrakePinFailure.subscribe(this::showSplash);
    }

    /**
     * False values are ignored. The first true value disposes the subscription, so later values do
     * nothing and the warning stays up until a long press, even if the failure clears.
     */
    public void showSplash(boolean brakePinHasFailed) {
        if(!brakePinHasFailed) {
            return;
        }
        subscription.dispose();
        hidePolyScope();
        frame.setVisible(true);
    }

    /**
     * Does nothing when no main frame is found; otherwise the frame is kept in polyScopeMainFrame
     * so the long press can show it again.
     */
    private static void hidePolyScope() {
        Optional<JFrame> mainFrame = JFrameUtils.getApplicationMainFrame();
        if(mainFrame.isPresent()) {
            polyScopeMainFrame = mainFrame.get();
            polyScopeMainFrame.setVisible(false);
        }
    }

    /**
     * bindToFrame must come last so that pack sees the fixed size and all children.
     */
    private void initComponents() {
        setFrameDimensions();
        createHiddenButton();
        createTitleAndMessage();
        createQrCodeAndLink();
        bindToFrame();
    }

    private void setFrameDimensions() {
        // Minimum, preferred and maximum all equal the icon size, so pack sizes the frame exactly
        // to the background image.
        Dimension size = new Dimension(icon.getIconWidth(), icon.getIconHeight());
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
    }

    private void createHiddenButton() {
        // Borderless, non-opaque and unfilled, so nothing of it is drawn over the background, yet
        // it still receives mouse events.
        final var hiddenLongPress = new JButton();
        hiddenLongPress.setBorder(BorderFactory.createEmptyBorder());
        hiddenLongPress.setOpaque(false);
        hiddenLongPress.setContentAreaFilled(false);
        // The null check covers the case where hidePolyScope found no main frame.
        hiddenLongPress.addMouseListener(new NavigateToInitializationScreen(kickToInitScreen, () -> {
            if (polyScopeMainFrame != null) {
                polyScopeMainFrame.setVisible(true);
            }
        }));
        // Covers the area from (201, 204) to (336, 329).
        addComponentAt(hiddenLongPress, new Point( 201, 204), new Dimension(135, 125));
    }

    private void createTitleAndMessage() {
        // Stacked at the shared x, each label starting below the one above it: 198 + 58 = 256 is
        // above 271, and 271 + 30 = 301 is above 310.
        final JLabel criticalBrakeSystemError = createLabel(textResource.criticalBrakeSystemError(), 46, Font.PLAIN);
        final JLabel brakeSystemTitle = createLabel(textResource.brakeSystemTitle(), 24, Font.BOLD);
        final JLabel brakeSystemMessage = createLabel(textResource.brakeSystemMessage(), GENERAL_FONT_SIZE, Font.PLAIN);
        addComponentAt(criticalBrakeSystemError, new Point(TEXT_ALIGN_WITH_WARNING, 198), new Dimension(700, 58));
        addComponentAt(brakeSystemTitle, new Point(TEXT_ALIGN_WITH_WARNING, 271), new Dimension(700, 30));
        addComponentAt(brakeSystemMessage, new Point(TEXT_ALIGN_WITH_WARNING, 310), new Dimension(700, 60));
    }

    private void createQrCodeAndLink() {

        final var brakeSystemSuggestion = createCenteredLabel(textResource.brakeSystemSuggestion(), GENERAL_FONT_SIZE, Font.BOLD);

        // WebPageLink generates this image at 200 by 200, matching the bounds given below.
        final JLabel qrCodeIcon = new JLabel(new ImageIcon(WebPageLink.QR_CODE));

        final var webPageLink = HTML.fontBold(textResource.link()) + " " + WebPageLink.BRAKE_PIN_RECOVERY_ARTICLE;
        final var linkToSite = createCenteredLabel(webPageLink, GENERAL_FONT_SIZE, Font.PLAIN);

        final var scanQRCode = createCenteredLabel(textResource.scanQrCode(), GENERAL_FONT_SIZE, Font.BOLD);

        // Stacked top to bottom: suggestion 370–400, QR code 420–620, link 620–640, scan text from
        // 643.
        addComponentAt(brakeSystemSuggestion, new Point(CENTERED_TEXT_X, 370), new Dimension(900, 30));
        // Centres the 200-wide image on the icon: for a 1280-wide icon, 640 − 100 = 540.
        addComponentAt(qrCodeIcon, new Point((this.icon.getIconWidth() / 2) - 100, 420), new Dimension(200, 200));
        addComponentAt(linkToSite, new Point(CENTERED_TEXT_X, 620), new Dimension(900, 20));
        addComponentAt(scanQRCode, new Point(CENTERED_TEXT_X, 643), new Dimension(900, 20));
    }

    private void bindToFrame() {
        frame.setName("BRAKE_PIN_FAILURE_SCREEN");
        frame.setTitle("BRAKE_PIN_FAILURE_SCREEN");
        // Closing this frame ends the whole application.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(this);
        frame.setResizable(false);
        // Has to come before pack, because setUndecorated on a displayable frame throws, and pack
        // makes it displayable.
        frame.setUndecorated(true);
        frame.pack();
        // A null reference component centres the frame on the screen.
        frame.setLocationRelativeTo(null);
    }

    private void addComponentAt(final JComponent component, final Point point, final Dimension dimension) {
        component.setBounds(new Rectangle(point, dimension));
        add(component);
    }

    /**
     * Same as createCenteredLabel, except that the text keeps the default horizontal alignment.
     */
    private JLabel createLabel(final String text, final int fontSize, final int fontStyle) {
        final JLabel result = new JLabel(HTML.html(text));
        result.setFont(new Font(FONT, fontStyle, fontSize));
        result.setForeground(Color.BLACK);
        result.setBackground(Color.WHITE);
        result.setVerticalTextPosition(SwingConstants.TOP);
        return result;
    }

    private JLabel createCenteredLabel(final String text, final int fontSize, final int fontStyle) {
        final JLabel result = new JLabel(HTML.html(text));
        result.setFont(new Font(FONT, fontStyle, fontSize));
        result.setForeground(Color.BLACK);
        result.setBackground(Color.WHITE);
        result.setHorizontalAlignment(SwingConstants.CENTER);
        result.setVerticalTextPosition(SwingConstants.TOP);
        return result;
    }

    @Override
    public void paintComponent(final Graphics g) {
        // Only draws the background image and skips the superclass painting; the image fills the
        // panel because the panel's size was set to the icon's size.
        this.icon.paintIcon(this, g, 0,0);
    }


    /**
     * Links the long press to leaving the warning; passes 2000 to LongPressListener as its
     * threshold.
     */
    private static class NavigateToInitializationScreen extends LongPressListener {
        private final KickToScreen kickToScreen;
        private final Runnable showPolyScope;

        public NavigateToInitializationScreen(KickToScreen kickToScreen, Runnable showPolyScope) {
            super(2000);
            this.kickToScreen = kickToScreen;
            this.showPolyScope = showPolyScope;
        }

        /**
         * Left empty, so a short press never leaves the warning screen.
         */
        @Override
        public void onShortPress() {

        }

        @Override
        public void onLongPress() {
            // Hides the warning first, then restores the main frame, then requests the
            // initialization screen.
            BrakePinFailureScreen.frame.setVisible(false);
            showPolyScope.run();
            kickToScreen.kickToInitScreen();
        }
    }
}
