/*
 * Footer card that switches between a centred power-on-first message and a 3D robot view, held in
 * a CardLayout under the names EXPLANATION and ROBOT_VIEW. RobotPresenter decides which card
 * shows: the constructor hands this panel to the presenter, enter starts the presenter and the 3D
 * canvas, and robot-state changes call set3DViewVisible. That method also adds a canvas runnable
 * that holds the view at the installation's zoom factor. exit clears these runnables, restores the
 * zoom updater and stops the canvas. Being a singleton, the same panel is returned each time a
 * footer is created.
 */
package com.ur.polyscope.initializerobot.impl.internal.robotview;

import com.ur.lang.EqualsUtil;
import com.ur.polyscope.initializerobot.impl.i18n.TextResource;
import com.ur.polyscope.robot.configuration.RobotConfigurationProvider;
import com.ur.polyscope.robot.configuration.RobotInstallationInit;
import com.ur.polyscope.visualizer.canvasbehavior.UpdateZoomInCanvas;
import com.ur.polyscope.visualizer.canvasbehavior.ViewBehaviorWrapper;
import com.ur.polyscope.visualizer.element.VisualizerElementType;
import com.ur.polyscope.visualizer.geomfeature.FeaturesLookup;
import com.ur.polyscope.visualizer.geomfeature.ViewableGeomFeature;
import com.ur.polyscope.visualizer.panel.RobotView3DPanel;
import com.ur.swing.URFontFactory;
import com.ur.swing.ViewContext;
import com.ur.swing.card.CardLayoutUtil;
import com.ur.swing.card.EnterExitCard;
import com.ur.swing.extensible.Extension;
import com.ur.swing.extensible.FooterExtension;
import com.ur.swing.g5.CardBorder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.util.Arrays;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Footer panel that shows either a "power on first" message or the 3D robot view.
 */
@Extension("InitializeRobot")
@Singleton
public class RobotDisplayPanel extends JPanel implements FooterExtension, EnterExitCard  {
   
   /**
    * Card names used both when adding the cards and in flipToCard; the two uses must match.
    */
   private static final String ROBOT_VIEW = "3d graphics";
   private static final String EXPLANATION = "power_on";
   private final RobotPresenter presenter;
   
   private RobotView3DPanel view3DPanel;
   private RobotInstallationInit robotInstallationInit;
   private FeaturesLookup featuresLookup;
   
   @Inject
   public RobotDisplayPanel(ViewContext context, RobotPresenter presenter, RobotView3DPanel view3DPanel, RobotConfigurationProvider robot, FeaturesLookup featuresLookup){
      this.view3DPanel = view3DPanel;
      this.presenter = presenter;
      this.robotInstallationInit = robot.getRobotInstallationInit();
      this.featuresLookup = featuresLookup;
      // Only the reference is stored here; the presenter calls back into set3DViewVisible from
      // enter, after construction has finished.
      presenter.setView(this);
      
      setLayout(new CardLayout());
      setBorder(new CardBorder(context.getTextResource(TextResource.class).Robot()));
      // Added first, so CardLayout shows the power-on message until the presenter flips to the 3D
      // view.
      add(getPowerOnMessage(context), EXPLANATION);
      add(getView3DPanel(view3DPanel), ROBOT_VIEW);   
   }

   @Override
   public JComponent createFooter() {
      putClientProperty("placement", 1);
      return this;
   }

   @Override
   public void enter(Object p) {
      // The presenter's enter ends with set3DViewVisible(false), so each entry starts on the
      // power-on message until robot state arrives.
      presenter.enter();
      view3DPanel.getRobotCanvas3D().enter();
   }

   @Override
   public Object exit() {
      presenter.exit();
      // Drops the runnables registered with alwaysRun, since each set3DViewVisible call adds a new
      // one, and registers the zoom updater of the constructor again.
      view3DPanel.getRobotCanvas3D().clearAlwaysRun();
      view3DPanel.getRobotCanvas3D().alwaysRun(new UpdateZoomInCanvas(new ViewBehaviorWrapper(featuresLookup)));
      view3DPanel.getRobotCanvas3D().exit();
      return null;
   }

   public void set3DViewVisible(boolean isVisible) {
      view3DPanel.setActive(isVisible);

      CardLayoutUtil.flipToCard(this, isVisible ? ROBOT_VIEW : EXPLANATION);

      // Registers a new runnable on every call. The runnable holds the view at the installation's
      // zoom: if the first view value differs from getDesiredZoomFactor, a clone of the feature
      // replaces the canvas feature and is moved by the difference, with getYFactor as the third
      // argument. Example: an actual value of 1.0 and a desired value of 1.5 move the copy by 0.5;
      // when the two already match, the feature is left alone.
      view3DPanel.getRobotCanvas3D().alwaysRun(new Runnable() {
         @Override
         public void run() {
            ViewableGeomFeature feature = view3DPanel.getRobotCanvas3D().getViewableGeomFeature();
            Double desiredY = robotInstallationInit.getYFactor();
            Double desiredZoomFactor = robotInstallationInit.getDesiredZoomFactor();
            double actualZoomFactor = feature.getView()[0];
            if (!EqualsUtil.equals(actualZoomFactor, desiredZoomFactor)) {
               feature = (ViewableGeomFeature) feature.clone();
               view3DPanel.getRobotCanvas3D().setViewableGeomFeature(feature);
               feature.moveView(desiredZoomFactor - actualZoomFactor, 0, desiredY);
            }          
         }
      });
   }
   
   private JPanel getPowerOnMessage(ViewContext context) {

      JPanel result = new JPanel(new BorderLayout());
      JLabel explanation = new JLabel(context.getTextResource(TextResource.class).powerOnFirst());
      explanation.setFont(context.getFontFactory().getRelativeFont(URFontFactory.Style.BOLD, URFontFactory.Size.VERY_LARGE));
      explanation.setHorizontalAlignment(JLabel.CENTER);
      explanation.setVerticalAlignment(JLabel.CENTER);
      explanation.setForeground(new Color(0xb3b3b3));
      result.add(explanation, BorderLayout.CENTER);
      
      return result;
   }  
   
   private RobotView3DPanel getView3DPanel(RobotView3DPanel view3DPanel) {
      view3DPanel.setDebugName("Initialize Robot 3D Canvas");      
      view3DPanel.setBorder(BorderFactory.createEmptyBorder());
      // The same zoom updater is registered again in exit after clearAlwaysRun.
      view3DPanel.getRobotCanvas3D().alwaysRun(new UpdateZoomInCanvas(new ViewBehaviorWrapper(featuresLookup)));
      view3DPanel.getRobotCanvas3D().showStaticElements(Arrays.asList(VisualizerElementType.PAYLOAD_COG, VisualizerElementType.TCP));
      return view3DPanel;
   }

}
