/*
 * Shows or hides the 3D robot in RobotDisplayPanel from robot state while the card is entered.
 * enter subscribes a listener to RobotStateListener events and starts with the 3D view hidden;
 * exit disposes that subscription and hides the view again. setView must be called before enter or
 * exit, since both of them call the view.
 */
package com.ur.polyscope.initializerobot.impl.internal.robotview;

import com.ur.lang.EqualsUtil;
import com.ur.log.logentry.robotmessage.RobotModes;
import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.util.event.EventManager;
import com.ur.util.event.Subscription;
import com.ur.view.constants.dev.RobotMode;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RobotPresenter {
   private final EventManager eventManager;
   private RobotDisplayPanel view;

   private Subscription subscription = Subscription.NULL;

   @Inject
   RobotPresenter(EventManager eventManager) {
      this.eventManager = eventManager;
   }

   public void setView(RobotDisplayPanel view) {
      this.view = view;
   }

   public void enter() {

      subscription = eventManager.addStrongListener(RobotStateListener.class, new RobotStateListener() {
         // Starts false to match the hidden view set right after subscribing. The view is called
         // only when the result changes: IDLE while hidden shows the robot, a following RUNNING
         // state returns early, and any other mode without brake release hides it.
         boolean showRobot = false;

         @Override
         public void updateRobotState(RobotState robotState) {

            boolean brakeRelease = RobotModes.isInBreakRelease(robotState.jointMode);
            boolean currentShowRobot = EqualsUtil.equalsOneOf(robotState.robotMode, RobotMode.IDLE, RobotMode.RUNNING) || brakeRelease;

            if (currentShowRobot == showRobot) {
               return;
            }
            showRobot = currentShowRobot;
            view.set3DViewVisible(showRobot);
         }
      });
      view.set3DViewVisible(false);
   }

   public void exit() {
      subscription.dispose();
      // Reset so that the field holds no disposed subscription until the next enter replaces it.
      subscription = Subscription.NULL;
      view.set3DViewVisible(false);
   }
}
