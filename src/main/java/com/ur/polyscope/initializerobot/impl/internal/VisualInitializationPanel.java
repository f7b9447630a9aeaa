/*
 * Shows the robot's initialization status as one of three cards: a five-step progress flow, a
 * neutral banner or a red banner. update() picks the card from the presentation state's
 * initialization mode. For the flow card it passes the state to InitializationFlowPanel, which
 * matches it against fixed reference PresentationStates and sets each step's icon and caption.
 * enter() and exit() start and stop the spinner animations of the two steps that can spin, so
 * callers should pair them. Step panels are transparent so that the gray line painted behind the
 * step circles shows between them.
 */
package com.ur.polyscope.initializerobot.impl.internal;

import static com.ur.polyscope.initializerobot.impl.InitializeRobotPresenter.UserAction.ACTION_JUMP_TO_RECOVERY_TAB;
import static com.ur.polyscope.initializerobot.impl.InitializeRobotPresenter.UserAction.ACTION_POWER_ON;
import static com.ur.polyscope.initializerobot.impl.InitializeRobotPresenter.UserAction.ACTION_START;

import com.ur.log.logentry.robotmessage.RobotModes;
import com.ur.polyscope.initializerobot.impl.i18n.TextResource;
import com.ur.polyscope.initializerobot.impl.images.ImageResource;
import com.ur.polyscope.initializerobot.impl.internal.RobotInitializationPresenter.PresentationState;
import com.ur.polyscope.initializerobot.impl.internal.RobotInitializationPresenter.PresentationStateMessage;
import com.ur.swing.URFontFactory;
import com.ur.swing.card.CardLayoutUtil;
import com.ur.swing.g5.G5LookAndFeel;
import com.ur.util.swing.HTML;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class VisualInitializationPanel extends JPanel {
  /**
   * Card keys for the outer CardLayout; name() is used both when adding and when flipping, so a
   * rename stays consistent.
   */
  private enum InitializationState {
    INIT,
    GOOD,
    BAD
  }
  /**
   * Card keys inside each step's icon panel: SPIN shows the animated sprite and every other key
   * shows a static check image.
   */
  private enum LabelStates {
    PENDING,
    OFF,
    IDLE,
    ON,
    SPIN
  }
  private static final String GREEN_LABEL_NAME = "VisualInitializationPanel.greenLabel";
  private static final String RED_LABEL_NAME = "VisualInitializationPanel.redLabel";
  private static final String INITIALIZE_FLOW_NAME = "VisualInitializationPanel.initializeFlow";
  /**
   * Safety modes whose IDLE-mode state string marks a booting or powering-on robot as halted by a
   * safety stop rather than still booting; see isSafetyStop.
   */
  private static final List<SafetyMode> SAFETY_STOP_MODE_LIST = Arrays
      .asList(SafetyMode.SAFEGUARD_STOP, SafetyMode.AUTOMATIC_MODE_SAFEGUARD_STOP,
              SafetyMode.IMMI_SAFEGUARD_STOP, SafetyMode.SYSTEM_THREE_POSITION_ENABLING_STOP,
              SafetyMode.TP_THREE_POSITION_ENABLING_STOP,
              SafetyMode.PROFISAFE_AUTOMATIC_MODE_SAFEGUARD_STOP, SafetyMode.PROFISAFE_SAFEGUARD_STOP);
  private final RedLabel badLabel;
  private final GreenLabel goodLabel;
  private final InitializationFlowPanel initializationFlowPanel;

  /**
   * The INIT flow card is added first, so CardLayout shows it until update() flips away. The
   * banners' starting texts are placeholders that update() overwrites with the uppercased robot
   * state string.
   */
  VisualInitializationPanel(final TextResource resource, final URFontFactory fontFactory) {
    setLayout(new CardLayout());

    badLabel = new RedLabel(resource.jointsVerification(), fontFactory);
    badLabel.setName(RED_LABEL_NAME);
    goodLabel = new GreenLabel(RobotModes.getString(RobotMode.BACKDRIVE), fontFactory);
    goodLabel.setName(GREEN_LABEL_NAME);
    initializationFlowPanel = new InitializationFlowPanel(fontFactory, resource);

    add(initializationFlowPanel, InitializationState.INIT.name());
    // Each banner sits in the centre of a BorderLayout panel so it stretches to fill the card,
    // leaving a 15 px bottom and 5 px right margin.
    add(new JPanel(new BorderLayout()) {
      {
      add(goodLabel, BorderLayout.CENTER);
      setBorder(BorderFactory.createEmptyBorder(0, 0, 15, 5));
      }
    }, InitializationState.GOOD.name());
    add(new JPanel(new BorderLayout()){
      {
      add(badLabel, BorderLayout.CENTER);
      setBorder(BorderFactory.createEmptyBorder(0, 0, 15, 5));
      }
    }, InitializationState.BAD.name());
  }

  /**
   * Scans outward from the middle (i leftward, j rightward, checking i first) for the space
   * nearest the centre and replaces only that space with <br/>. For "power on now" (length 12)
   * i=j=6 finds no space, then i=5 does, giving "power<br/>on now". Text with no space, and empty
   * or one-character text, comes back unchanged. Index 0 is never checked.
   */
  public static String evenlySplitInto2Rows(String text) {
    int i = text.length() / 2, j = text.length() / 2;
    while ((i > 0) && (j < text.length())) {
      if (text.charAt(i) == ' ') {
        return text.substring(0, i) + "<br/>" + text.substring(i + 1);
      } else if (text.charAt(j) == ' ') {
        return text.substring(0, j) + "<br/>" + text.substring(j + 1);
      }
      i--; j++;
    }
    return text;
  }

  /**
   * Starts the spinner animations; pair with exit() when the panel is left.
   */
  public void enter() {
    initializationFlowPanel.start();
  }

  public void exit() {
    initializationFlowPanel.stop();
  }

  /**
   * Banner modes set the banner text to the uppercased robot state string before flipping.
   * BRAKE_RELEASING and NONE show the flow card and let the flow panel work out the step states.
   * Any mode not listed here throws IllegalStateException, so a new mode must be added to one of
   * the groups.
   */
  public void update(RobotInitializationPresenter.PresentationState state) {
    switch (state.getInitializationMode()) {
      case BACKDRIVE:
      case RECOVERY:
      case SAFE_GUARD_STOP:
      case CONFIRM_SAFETY:
        goodLabel.setText(state.getRobotStateString().toUpperCase());
        CardLayoutUtil.flipToCard(this, InitializationState.GOOD.name());
        break;
      case SAFETY_VIOLATION:
      case NO_CONTROLLER:
      case DISCONNECTED:
      case UPDATING:
      case JOINT_VERIFICATION:
      case WAITING_FOR_PARAMETERS:
      case BRAKE_FAILURE:
        badLabel.setText(state.getRobotStateString().toUpperCase());
        CardLayoutUtil.flipToCard(this, InitializationState.BAD.name());
        break;
      case BRAKE_RELEASING:
      case NONE:
        CardLayoutUtil.flipToCard(this, InitializationState.INIT.name());
        initializationFlowPanel.update(state);
        break;

      default:
        throw new IllegalStateException("Unknown state: " + state.getInitializationMode());
    }
  }

  /**
   * A row of five step panels in flow order: power, booting, idle, brake release, operational.
   */
  private static class InitializationFlowPanel extends JPanel {
    /**
     * Reference states used only through isState. POWERED_OFF and BOOTING differ only in the third
     * constructor argument, as do IDLE and BRAKE_RELEASING, so the enabled flag alone tells those
     * pairs apart.
     */
    private final PresentationState POWERED_OFF =
        new PresentationState(PresentationStateMessage.NONE, ACTION_POWER_ON, true, false);
    private final PresentationState MOUNTING_ERROR =
        new PresentationState(PresentationStateMessage.MOUNTING_ERROR, ACTION_START, false, false);
    private final PresentationState POWER_ON =
        new PresentationState(PresentationStateMessage.NONE, ACTION_START, false, false);
    private final PresentationState BOOTING =
        new PresentationState(PresentationStateMessage.NONE, ACTION_POWER_ON, false, false);
    private final PresentationState IDLE =
        new PresentationState(PresentationStateMessage.RELEASE_BRAKES_WARNING, ACTION_START, true, false);
    private final PresentationState BRAKE_RELEASING =
        new PresentationState(PresentationStateMessage.RELEASE_BRAKES_WARNING, ACTION_START, false, false);
    private final PresentationState RECOVERY =
        new PresentationState(PresentationStateMessage.NONE, ACTION_JUMP_TO_RECOVERY_TAB, true, false);
    private final PresentationState NORMAL =
        new PresentationState(PresentationStateMessage.NONE, ACTION_START, false, true);

    private final InitializationStepPanel powerStep;
    private final InitializationStepPanel bootingStep;
    private final InitializationStepPanel idleStep;
    private final InitializationStepPanel brakeReleaseStep;
    private final InitializationStepPanel operationalStep;
    private final TextResource text;

    /**
     * Each step gets off, idle and on captions. The power step's idle caption is empty because
     * update() never makes it spin. Naming the operational step goes through the overridden
     * setName and so lands on its check-ok label.
     */
    InitializationFlowPanel(final URFontFactory fontFactory, TextResource textResource) {
      this.text = textResource;

      setName(INITIALIZE_FLOW_NAME);
      powerStep = createInitializationStatePanel(fontFactory, textResource.powerOff(), "", textResource.powerOn());
      bootingStep = createInitializationStatePanel(fontFactory, textResource.booting(), textResource.bootingUp(), textResource.bootingComplete());
      idleStep = createInitializationStatePanel(fontFactory, textResource.robotIdle(), textResource.robotActive(), textResource.robotActive());
      brakeReleaseStep = createInitializationStatePanel(fontFactory, textResource.brakeRelease(), textResource.releasingBrakes(), textResource.brakesReleased());
      operationalStep = createInitializationStatePanel(fontFactory, textResource.robotOperational(), textResource.robotOperational(), textResource.robotOperational());
      operationalStep.setName(RobotInitializationPanelDelegate.OK_INDICATOR);

      // One row of five equal columns; the add order below fixes the left-to-right order of the
      // steps.
      setLayout(new GridLayout(1, 5));
      add(powerStep);
      add(bootingStep);
      add(idleStep);
      add(brakeReleaseStep);
      add(operationalStep);
    }

    private InitializationStepPanel createInitializationStatePanel(final URFontFactory fontFactory, String offText, String idleText, String onText) {
      return new InitializationStepPanel(fontFactory, html(offText), html(idleText), html(onText));
    }

    /**
     * Null passes through. Other text is split at its middle space and wrapped as centred HTML so
     * the JLabel renders the <br/> as a line break.
     */
    private String html(String text) {
      if (null == text) return text;
      text = evenlySplitInto2Rows(text);
      return HTML.html(HTML.center(text));
    }

    /**
     * The reference states are tested in order and the first match wins. A state matching none of
     * them leaves every step as it was. For example, BOOTING whose state string equals a listed
     * safety-stop string marks the first four steps done and shows the operational step idle with
     * the safety-mode caption.
     */
    public void update(RobotInitializationPresenter.PresentationState state) {
      if (isState(POWERED_OFF, state)) {
        powerStep.off();
        bootingStep.pending();
        idleStep.pending();
        brakeReleaseStep.pending();
        operationalStep.pending();
      } else if (isState(BOOTING, state) || isState(POWER_ON, state)) {
        if(isSafetyStop(state)){
          powerStep.on();
          bootingStep.on();
          idleStep.on();
          brakeReleaseStep.on();
          operationalStep.idle(html(text.robotInXSafetyMode(state.getRobotStateString())));
        } else {
          powerStep.on();
          bootingStep.spin();
          idleStep.pending();
          brakeReleaseStep.pending();
          operationalStep.pending();
        }
      } else if (isState(IDLE, state) || isState(MOUNTING_ERROR, state)) {
        powerStep.on();
        bootingStep.on();
        idleStep.idle();
        brakeReleaseStep.pending();
        operationalStep.pending();
      } else if (isState(BRAKE_RELEASING, state)) {
        powerStep.on();
        bootingStep.on();
        idleStep.on();
        brakeReleaseStep.spin();
        operationalStep.pending();
      } else if (isState(RECOVERY, state)) {
        powerStep.on();
        bootingStep.on();
        idleStep.on();
        brakeReleaseStep.on();
        operationalStep.idle();
      } else if (isState(NORMAL, state)) {
        powerStep.on();
        bootingStep.on();
        idleStep.on();
        brakeReleaseStep.on();
        operationalStep.on(html(text.robotInXMode(state.getRobotStateString())));
      }
    }

    /**
     * For each listed mode, builds the state string for RobotMode.IDLE with that safety mode and
     * an empty parameter array, then compares it case-insensitively with the presentation's robot
     * state string. Returns false as soon as the list is exhausted without a match.
     */
    private boolean isSafetyStop(PresentationState state) {
      for (SafetyMode safetyMode: SAFETY_STOP_MODE_LIST) {
        String safetyStop = RobotModes.getRobotStateString(RobotMode.IDLE, safetyMode, new int[0]);
        if (state.getRobotStateString().equalsIgnoreCase(safetyStop)) {
          return true;
        }
      }
      return false;
    }

    /**
     * Two states match when they share message, on-action, the enabled flag for their own
     * on-action and the initialized flag. Message and action are compared by reference.
     */
    private boolean isState(PresentationState desired, PresentationState actual) {
      return desired.getMessage() == actual.getMessage() &&
          desired.getOnAction() == actual.getOnAction() &&
              desired.isEnabled(desired.getOnAction()) == actual.isEnabled(actual.getOnAction()) &&
          desired.isInitialized() == actual.isInitialized();
    }

    /**
     * The line is drawn before the children so the step icons paint over it. This relies on the
     * step panels being non-opaque.
     */
    @Override
    protected void paintChildren(Graphics g){
      drawHorizontalLineThroughStateCircles(g);
      super.paintChildren(g);
    }

    /**
     * Fixed coordinates: y=23 is near the vertical centre of the 45-pixel icon row at the top of
     * each step, and the line is inset 60 px at both ends. A 600 px wide panel gets a line from
     * x=60 to x=540.
     */
    private void drawHorizontalLineThroughStateCircles(Graphics g) {
      int horizontalLineY = 23;
      int startX = 60;
      int endX = getWidth() - startX;

      g.setColor(new Color(0xdb, 0xdb, 0xdb));
      g.drawLine(startX, horizontalLineY, endX, horizontalLineY);
    }

    /**
     * Only these two steps are ever set to spin by update(), so only their animations are run.
     */
    public void start() {
      bootingStep.start();
      brakeReleaseStep.start();
    }

    public void stop() {
      bootingStep.stop();
      brakeReleaseStep.stop();
    }
  }

  /**
   * A step icon stacked over a fixed-size caption. pending() and off() show the off caption,
   * idle() and on() show the on caption, and spin() shows the idle caption. The String overloads
   * replace the caption with the given text.
   */
  private static class InitializationStepPanel extends JPanel {
    /**
     * Preferred, minimum and maximum sizes are all set to these values so the vertical BoxLayout
     * neither stretches nor shrinks the icon or caption.
     */
    private final Dimension STATE_ICON_PREFERRED_SIZE = new Dimension(45,45);
    private final Dimension STATE_TEXT_PREFERRED_SIZE = new Dimension(120,120);

    private final JPanel statePanel;
    private final AnimatedImagePanel processingImage;
    private final JLabel stateTextLabel;
    private final JLabel okStateLabel;

    private final String offStateText;
    private final String idleStateText;
    private final String onStateText;

    public InitializationStepPanel(final URFontFactory fontFactory, String offStateText, String idleStateText, String onStateText) {
      this.offStateText = offStateText;
      this.idleStateText = idleStateText;
      this.onStateText = onStateText;

      processingImage = new AnimatedImagePanel(
                            ImageResource.loadingSprite(),
                            STATE_ICON_PREFERRED_SIZE.width,
                            STATE_ICON_PREFERRED_SIZE.height);
      processingImage.setBorder(BorderFactory.createEmptyBorder());

      statePanel = new JPanel();
      statePanel.setLayout(new CardLayout());
      statePanel.setPreferredSize(STATE_ICON_PREFERRED_SIZE);
      statePanel.setMinimumSize(STATE_ICON_PREFERRED_SIZE);
      statePanel.setMaximumSize(STATE_ICON_PREFERRED_SIZE);
      statePanel.setAlignmentX(Component.CENTER_ALIGNMENT);
      statePanel.add(new JLabel(ImageResource.checkPending()), LabelStates.PENDING.name());
      statePanel.add(new JLabel(ImageResource.checkOff()), LabelStates.OFF.name());
      statePanel.add(new JLabel(ImageResource.checkIdle()), LabelStates.IDLE.name());
      // Kept in a field so setName can target the check-ok label.
      statePanel.add(okStateLabel = new JLabel(ImageResource.checkOk()), LabelStates.ON.name());
      statePanel.add(processingImage, LabelStates.SPIN.name());

      // Starts with the off caption, matching the pending look a step has before the first update.
      stateTextLabel = new JLabel(offStateText);
      stateTextLabel.setFont(fontFactory.getRelativeFont(URFontFactory.Size.VERY_SMALL));
      stateTextLabel.setHorizontalAlignment(SwingConstants.CENTER);
      stateTextLabel.setVerticalAlignment(SwingConstants.TOP);
      stateTextLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
      stateTextLabel.setPreferredSize(STATE_TEXT_PREFERRED_SIZE);
      stateTextLabel.setMinimumSize(STATE_TEXT_PREFERRED_SIZE);
      stateTextLabel.setMaximumSize(STATE_TEXT_PREFERRED_SIZE);
      stateTextLabel.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));

      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      add(statePanel);
      add(stateTextLabel);
      // Glue takes up the extra height so the icon and caption stay at the top of the column.
      add(Box.createGlue());

      enableTransparentBackgroundForGrayLine();
    }

    /**
     * Without these, the opaque panels would paint over the gray line drawn by the flow panel.
     */
    private void enableTransparentBackgroundForGrayLine(){
      setOpaque(false);
      statePanel.setOpaque(false);
      processingImage.setOpaque(false);
    }

    /**
     * Redirects the name to the check-ok label, so the step panel itself keeps no name and a
     * lookup by name finds the label.
     */
    @Override
    public void setName(String name) {
      okStateLabel.setName(name);
    }

    public void start() {
      processingImage.start();
    }

    public void stop() {
      processingImage.stop();
    }

    public void pending() {
      CardLayoutUtil.flipToCard(statePanel, LabelStates.PENDING.name());
      stateTextLabel.setText(offStateText);
    }

    public void off() {
      CardLayoutUtil.flipToCard(statePanel, LabelStates.OFF.name());
      stateTextLabel.setText(offStateText);
    }

    public void idle() {
      CardLayoutUtil.flipToCard(statePanel, LabelStates.IDLE.name());
      stateTextLabel.setText(onStateText);
    }

    public void idle(String message) {
      CardLayoutUtil.flipToCard(statePanel, LabelStates.IDLE.name());
      stateTextLabel.setText(message);
    }

    public void on() {
      CardLayoutUtil.flipToCard(statePanel, LabelStates.ON.name());
      stateTextLabel.setText(onStateText);
    }

    public void on(String message) {
      CardLayoutUtil.flipToCard(statePanel, LabelStates.ON.name());
      stateTextLabel.setText(message);
    }

    public void spin() {
      CardLayoutUtil.flipToCard(statePanel, LabelStates.SPIN.name());
      stateTextLabel.setText(idleStateText);
    }
  }

  /**
   * Bold, large, centred black text on an opaque tinted background with a one-pixel error-colour
   * border.
   */
  private static class RedLabel extends JLabel {
    public RedLabel(String text, final URFontFactory fontFactory) {
      setText(text);
      setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD, URFontFactory.Size.LARGE));
      setForeground(Color.BLACK);
      setOpaque(true);
      setHorizontalAlignment(SwingConstants.CENTER);
      setHorizontalTextPosition(SwingConstants.CENTER);
      setBackground(new Color(0xED, 0xCE, 0xCE));
      setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, G5LookAndFeel.ERROR_BORDER_COLOR));
    }
  }

  /**
   * Reuses RedLabel's font and alignment and replaces only the background and border colours.
   */
  private static class GreenLabel extends RedLabel {
    public GreenLabel(String text, final URFontFactory fontFactory) {
      super(text, fontFactory);
      setBackground(new Color(0xFB, 0xEE, 0xC6));
      setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(0xf0, 0xd5, 0x98)));
    }
  }
}
