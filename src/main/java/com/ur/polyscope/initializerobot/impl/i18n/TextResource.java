/*
 * Gives typed access to the initialization screen's localized texts. Each method is tied by its
 * @Key annotation to one resource entry, so callers use a method instead of a key string. The
 * key's spelling is independent of the method name, as with goToRecoveryMode reading
 * GO_TO_RECOVERY_MODE. The last three methods work with raw keys, for lookups that have no method
 * of their own. @ProviderType marks the interface, for OSGi semantic versioning, as implemented by
 * the providing side (here TextResourceImpl, as bound by SafeBreakBinder) and not by its
 * consumers.
 */
package com.ur.polyscope.initializerobot.impl.i18n;

import com.ur.lang.resources.Key;
import com.ur.swing.i18n.LocalizationResource;

import org.osgi.annotation.versioning.ProviderType;

@ProviderType
public interface TextResource extends LocalizationResource {
	
	@Key("jointsFailed") String jointsFailed();
	
	/**
	 * Case differs between method and key here: goToInitializationScreen reads
	 * Go_to_initialization_screen. Renaming the method leaves the lookup unchanged, while editing
	 * the key string changes which entry is read.
	 */
	@Key("Go_to_initialization_screen") String goToInitializationScreen();
	
	@Key("jointsVerificationAction") String jointsVerificationAction();
	
	@Key("warningBrakeFailure") String warningBrakeFailure();
	
	@Key("jointsVerificationMessage") String jointsVerificationMessage();
	
	@Key("robotStatus") String robotStatus();
	
	@Key("allJoints") String allJoints();
	
	@Key("link") String link();
	
	@Key("robotOperational") String robotOperational();
	
	@Key("GO_TO_RECOVERY_MODE") String goToRecoveryMode();
	
	@Key("unlockJointZeroingDescription") String unlockJointZeroingDescription();
	
	/**
	 * Methods with a String parameter put it in place of the entry's placeholder, a mode text or an
	 * image path.
	 */
	@Key("robotInXSafetyMode") String robotInXSafetyMode(String mode);
	
	/**
	 * NotNow, Yes, Exit, TestJoints, Robot, No, START, ON, OK and OFF keep the key's exact
	 * capitalisation as their method name.
	 */
	@Key("NotNow") String NotNow();
	
	/**
	 * Six requires methods each take an image path: three-position device, safeguard reset, safety
	 * restart, e-stop release, robot initialization and safe-brake power-off.
	 * safeBrakeFailureCannotPowerOn takes one too, while robotInXMode and robotInXSafetyMode take
	 * a mode text instead.
	 */
	@Key("requiresThreePositionDeviceToBeHeld") String requiresThreePositionDeviceToBeHeld(String imagePath);
	
	@Key("jumpToMountingTab") String jumpToMountingTab();
	
	@Key("booting") String booting();
	
	@Key("jointsSuccessfullyZeroed") String jointsSuccessfullyZeroed();
	
	@Key("Go_to_problem") String goToProblem();
	
	@Key("Yes") String Yes();
	
	@Key("jointZeroingWarningMessage") String jointZeroingWarningMessage();
	
	@Key("requiresResetOfSafeguard") String requiresResetOfSafeguard(String imagePath);
	
	@Key("brakeRelease") String brakeRelease();
	
	@Key("TestJoints") String TestJoints();
	
	/**
	 * Snake_case keys such as brake_system_title, brake_system_message, brake_system_suggestion,
	 * critical_brake_system_error and scan_qr_code map to camelCase methods.
	 */
	@Key("brake_system_title") String brakeSystemTitle();
	
	@Key("INITIALIZE_robot") String initializeRobot();
	
	@Key("unlockJointZeroing") String unlockJointZeroing();
	
	@Key("jumpToSafetyTab") String jumpToSafetyTab();
	
	@Key("jointsOk") String jointsOk();
	
	@Key("robotActive") String robotActive();
	
	@Key("jointsVerifiedMessage") String jointsVerifiedMessage();
	
	@Key("running") String running();
	
	@Key("robotInXMode") String robotInXMode(String mode);
	
	@Key("Exit") String Exit();
	
	/**
	 * The key keeps its trailing underscore, Load_Installation_, which the method name drops, and
	 * the same holds for The_Robot_Cannot_Proceed_with_Normal_Operation_ further down.
	 */
	@Key("Load_Installation_") String loadInstallation();
	
	@Key("powerOff") String powerOff();
	
	@Key("selectJointsToZero") String selectJointsToZero();
	
	@Key("releasingBrakes") String releasingBrakes();
	
	@Key("bootingUp") String bootingUp();
	
	@Key("switchToLocalControl") String switchToLocalControl();
	
	@Key("Installation_file") String installationFile();
	
	@Key("jointsVerified") String jointsVerified();
	
	@Key("moveAndVerifyTheJoints") String moveAndVerifyTheJoints();
	
	@Key("jumpToTcpTab") String jumpToTcpTab();
	
	@Key("RESTART_CONTROLLER") String restartController();
	
	@Key("powerOn") String powerOn();
	
	@Key("brake_system_message") String brakeSystemMessage();
	
	@Key("brakesReleased") String brakesReleased();
	
	@Key("bootingComplete") String bootingComplete();
	
	@Key("initializationTitle") String initializationTitle();
	
	@Key("errorInSafetySettings") String errorInSafetySettings();
	
	@Key("errorMountingDoesNotMatchAccelerometerData") String errorMountingDoesNotMatchAccelerometerData();
	
	@Key("requiresRestartOfSafety") String requiresRestartOfSafety(String imagePath);
	
	@Key("safeBrakeFailureCannotPowerOn") String safeBrakeFailureCannotPowerOn(String imagePath);
	
	@Key("simulationMode") String simulationMode();
	
	@Key("warningStayClearOfRobotWhenStarting") String warningStayClearOfRobotWhenStarting();
	
	@Key("verifyInstallationAndPayload") String verifyInstallationAndPayload();
	
	@Key("jointsVerification") String jointsVerification();
	
	@Key("paused") String paused();
	
	@Key("zeroJoints") String zeroJoints();
	
	@Key("INITIALIZE_ROBOT_TITLE") String initializeRobotTitle();
	
	@Key("Robot") String Robot();
	
	@Key("No") String No();
	
	@Key("START") String START();
	
	@Key("jointZeroing") String jointZeroing();
	
	@Key("ON") String ON();
	
	@Key("OK") String OK();
	
	@Key("OFF") String OFF();
	
	@Key("requiresReleaseOfEstop") String requiresReleaseOfEstop(String imagePath);
	
	@Key("UNLOCK_PROTECTIVE_STOP") String unlockProtectiveStop();
	
	@Key("requiresRobotInitialization") String requiresRobotInitialization(String imagePath);
	
	@Key("requiresSafeBrakeFailurePowerOff") String requiresSafeBrakeFailurePowerOff(String imagePath);
	
	@Key("brakeFailureInfo") String brakeFailureInfo();
	
	@Key("powerOnFirst") String powerOnFirst();
	
	@Key("robotIdle") String robotIdle();
	
	@Key("scan_qr_code") String scanQrCode();
	
	@Key("The_Robot_Cannot_Proceed_with_Normal_Operation_") String theRobotCannotProceedWithNormalOperation();
	
	@Key("START_CONTROLLER") String startController();
	
	@Key("brake_system_suggestion") String brakeSystemSuggestion();
	
	@Key("INITIALIZE_EXPLANATION") String initializeExplanation();
	
	@Key("critical_brake_system_error") String criticalBrakeSystemError();
	
	@Key("freedrive") String freedrive();
	
	@Key("confirmJointZeroing") String confirmJointZeroing();
	
	@Key("localControlRequiredToRecover") String localControlRequiredToRecover();
	
	/**
	 * Looks up an entry by a key string chosen at run time, as opposed to one fixed in an
	 * annotation.
	 */
	String get(String key);
	
	/**
	 * Lets a caller test whether a key is present before passing it to get.
	 */
	boolean contains(String key);
	
	/**
	 * Lists the keys this resource knows, which a caller can then read one by one with get.
	 */
	Iterable<String> getKeys();
}
