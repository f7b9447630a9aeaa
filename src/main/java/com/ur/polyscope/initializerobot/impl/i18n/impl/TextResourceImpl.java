/*
 * Serves the translated texts of the robot initialization screens from language files loaded
 * through a UTF-8 reading control. The constructor loads two bundles with the same base name: one
 * for the requested locale, and one for the root locale. Every accessor reads only the locale
 * bundle. On any exception, including a missing key, an accessor returns its key wrapped in
 * exclamation marks, so a gap shows up as visible text instead of an error. Accessors that take a
 * parameter substitute it for a placeholder in the looked-up text. getDefaultLocale hands out a
 * second instance built on the root bundle alone.
 */
package com.ur.polyscope.initializerobot.impl.i18n.impl;

import com.ur.lang.resources.LocaleProvider;
import com.ur.lang.resources.UTF8Control;
import com.ur.polyscope.initializerobot.impl.i18n.TextResource;
import com.ur.util.IterableEnumerationWrapper;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.inject.Inject;

/**
 *
 * Loads and provides access to language files.
 * Accessor methods look up a key in a language file and returns the corresponding string.
 */

public class TextResourceImpl implements TextResource {

	// Base name of the language files, relative to the resources folder
     private final String fileName = "i18n/polyscope-initializerobot-impl_translation";

     // language file for current user language selection.
     private ResourceBundle resource;
     // language file for the root locale.
      private ResourceBundle defaultResource;
	

	/**
	 * Injection entry point, which delegates to the locale constructor. The locale is asked for
	 * once here, so this instance keeps answering in that language for its whole life.
	 */
	@Inject
	public TextResourceImpl(LocaleProvider provider) {
		this(provider.getLocale());
	}

	/**
	 * ResourceBundle.getBundle throws MissingResourceException when no bundle for the base name
	 * can be found, so construction fails outright rather than producing a half-built object. The
	 * root bundle is loaded first and kept only for getDefaultLocale.
	 */
	public TextResourceImpl( Locale locale )
	{
		defaultResource = ResourceBundle.getBundle ( fileName,  Locale.ROOT, new UTF8Control() );
		resource = ResourceBundle.getBundle ( fileName,  locale, new UTF8Control() );
	}

	/**
	 * Used only by getDefaultLocale. Both fields point at the same bundle, so the new instance
	 * answers every lookup from that bundle.
	 */
	private TextResourceImpl( ResourceBundle defaultBundle ) {
		defaultResource = defaultBundle;
		resource = defaultBundle;
	}

	@Override
	public String jointsFailed() {
		// Pattern shared by the plain accessors. The catch takes any Exception: a
		// MissingResourceException for an absent key, or a ClassCastException if the value is not
		// a String. For example, if the file has no "jointsFailed" entry, the result is
		// "!jointsFailed!".
		try{ return resource.getString("jointsFailed"); } catch(Exception e){ return "!jointsFailed!"; }
	}

	@Override
	public String goToInitializationScreen() {
		// The key string, not the method name, must match the language file. Here it is
		// "Go_to_initialization_screen", so renaming the method needs no change to the files.
		try{ return resource.getString("Go_to_initialization_screen"); } catch(Exception e){ return "!Go_to_initialization_screen!"; }
	}

	@Override
	public String jointsVerificationAction() {
		try{ return resource.getString("jointsVerificationAction"); } catch(Exception e){ return "!jointsVerificationAction!"; }
	}

	@Override
	public String warningBrakeFailure() {
		try{ return resource.getString("warningBrakeFailure"); } catch(Exception e){ return "!warningBrakeFailure!"; }
	}

	@Override
	public String jointsVerificationMessage() {
		try{ return resource.getString("jointsVerificationMessage"); } catch(Exception e){ return "!jointsVerificationMessage!"; }
	}

	@Override
	public String robotStatus() {
		try{ return resource.getString("robotStatus"); } catch(Exception e){ return "!robotStatus!"; }
	}

	@Override
	public String allJoints() {
		try{ return resource.getString("allJoints"); } catch(Exception e){ return "!allJoints!"; }
	}

	@Override
	public String link() {
		try{ return resource.getString("link"); } catch(Exception e){ return "!link!"; }
	}

	@Override
	public String robotOperational() {
		try{ return resource.getString("robotOperational"); } catch(Exception e){ return "!robotOperational!"; }
	}

	@Override
	public String goToRecoveryMode() {
		// The key is upper case while the method name is camel case. Lookups are case-sensitive,
		// so the file entry must be spelled exactly as here.
		try{ return resource.getString("GO_TO_RECOVERY_MODE"); } catch(Exception e){ return "!GO_TO_RECOVERY_MODE!"; }
	}

	@Override
	public String unlockJointZeroingDescription() {
		try{ return resource.getString("unlockJointZeroingDescription"); } catch(Exception e){ return "!unlockJointZeroingDescription!"; }
	}
	@Override
	public String robotInXSafetyMode(String mode) {
		// replaceAll treats its first argument as a regex, so the braces are escaped to match the
		// literal text "{mode:String}". Each occurrence is replaced, and a value without the
		// placeholder is returned unchanged. For example, a value of "Robot in {mode:String}" with
		// mode "Normal" gives "Robot in Normal". A null mode becomes the text "null" through the
		// string concatenation.
		try{ String res = resource.getString("robotInXSafetyMode");
			 // The replacement string is itself parsed by replaceAll: "$" starts a group reference
			 // and "\" escapes the next character. A mode containing a lone "$" therefore makes
			 // replaceAll throw, and the catch below returns "!robotInXSafetyMode!" instead of the
			 // text.
			 res = res.replaceAll("\\{mode\\:String\\}", ""+ mode);
			 return res;
		} catch(Exception e){ return "!robotInXSafetyMode!"; }
	}


	@Override
	public String NotNow() {
		try{ return resource.getString("NotNow"); } catch(Exception e){ return "!NotNow!"; }
	}
	@Override
	public String requiresThreePositionDeviceToBeHeld(String imagePath) {
		// Same substitution, with the placeholder "{imagePath:String}". A backslash in the path is
		// read as an escape by replaceAll: "a\b" is inserted as "ab", and a trailing backslash
		// throws, which sends the call to the fallback.
		try{ String res = resource.getString("requiresThreePositionDeviceToBeHeld");
			 res = res.replaceAll("\\{imagePath\\:String\\}", ""+ imagePath);
			 return res;
		} catch(Exception e){ return "!requiresThreePositionDeviceToBeHeld!"; }
	}


	@Override
	public String requiresSafeBrakeFailurePowerOff(String imagePath) {
		// The placeholder is again "{imagePath:String}", so a language file entry written with a
		// different placeholder name is returned with the placeholder left in.
		try{ String res = resource.getString("requiresSafeBrakeFailurePowerOff");
			 res = res.replaceAll("\\{imagePath\\:String\\}", ""+ imagePath);
			 return res;
		} catch(Exception e){ return "!requiresSafeBrakeFailurePowerOff!"; }
	}


	@Override
	public String booting() {
		try{ return resource.getString("booting"); } catch(Exception e){ return "!booting!"; }
	}

	@Override
	public String jointsSuccessfullyZeroed() {
		try{ return resource.getString("jointsSuccessfullyZeroed"); } catch(Exception e){ return "!jointsSuccessfullyZeroed!"; }
	}

	@Override
	public String goToProblem() {
		try{ return resource.getString("Go_to_problem"); } catch(Exception e){ return "!Go_to_problem!"; }
	}

	@Override
	public String Yes() {
		try{ return resource.getString("Yes"); } catch(Exception e){ return "!Yes!"; }
	}

	@Override
	public String jointZeroingWarningMessage() {
		try{ return resource.getString("jointZeroingWarningMessage"); } catch(Exception e){ return "!jointZeroingWarningMessage!"; }
	}

	@Override
	public String requiresResetOfSafeguard(String imagePath) {
		// Substitutes the image path into the safeguard-reset text, with the same regex
		// replacement rules as the other image-path messages.
		try{ String res = resource.getString("requiresResetOfSafeguard");
			 res = res.replaceAll("\\{imagePath\\:String\\}", ""+ imagePath);
			 return res;
		} catch(Exception e){ return "!requiresResetOfSafeguard!"; }
	}


	@Override
	public String brakeRelease() {
		try{ return resource.getString("brakeRelease"); } catch(Exception e){ return "!brakeRelease!"; }
	}

	@Override
	public String TestJoints() {
		try{ return resource.getString("TestJoints"); } catch(Exception e){ return "!TestJoints!"; }
	}

	@Override
	public String brakeSystemTitle() {
		try{ return resource.getString("brake_system_title"); } catch(Exception e){ return "!brake_system_title!"; }
	}

	@Override
	public String initializeRobot() {
		try{ return resource.getString("INITIALIZE_robot"); } catch(Exception e){ return "!INITIALIZE_robot!"; }
	}

	@Override
	public String unlockJointZeroing() {
		try{ return resource.getString("unlockJointZeroing"); } catch(Exception e){ return "!unlockJointZeroing!"; }
	}

	@Override
	public String jumpToSafetyTab() {
		try{ return resource.getString("jumpToSafetyTab"); } catch(Exception e){ return "!jumpToSafetyTab!"; }
	}

	@Override
	public String jointsOk() {
		try{ return resource.getString("jointsOk"); } catch(Exception e){ return "!jointsOk!"; }
	}

	@Override
	public String robotActive() {
		try{ return resource.getString("robotActive"); } catch(Exception e){ return "!robotActive!"; }
	}

	@Override
	public String jointsVerifiedMessage() {
		try{ return resource.getString("jointsVerifiedMessage"); } catch(Exception e){ return "!jointsVerifiedMessage!"; }
	}

	@Override
	public String running() {
		try{ return resource.getString("running"); } catch(Exception e){ return "!running!"; }
	}

	@Override
	public String robotInXMode(String mode) {
		try{ String res = resource.getString("robotInXMode");
			 // Uses the same "{mode:String}" placeholder as robotInXSafetyMode, but looks up a
			 // different key.
			 res = res.replaceAll("\\{mode\\:String\\}", ""+ mode);
			 return res;
		} catch(Exception e){ return "!robotInXMode!"; }
	}


	@Override
	public String Exit() {
		try{ return resource.getString("Exit"); } catch(Exception e){ return "!Exit!"; }
	}

	@Override
	public String loadInstallation() {
		// The key ends in an underscore ("Load_Installation_"). Dropping it in the file would make
		// this return "!Load_Installation_!".
		try{ return resource.getString("Load_Installation_"); } catch(Exception e){ return "!Load_Installation_!"; }
	}

	@Override
	public String powerOff() {
		try{ return resource.getString("powerOff"); } catch(Exception e){ return "!powerOff!"; }
	}

	@Override
	public String selectJointsToZero() {
		try{ return resource.getString("selectJointsToZero"); } catch(Exception e){ return "!selectJointsToZero!"; }
	}

	@Override
	public String releasingBrakes() {
		try{ return resource.getString("releasingBrakes"); } catch(Exception e){ return "!releasingBrakes!"; }
	}

	@Override
	public String bootingUp() {
		try{ return resource.getString("bootingUp"); } catch(Exception e){ return "!bootingUp!"; }
	}

	@Override
	public String switchToLocalControl() {
		try{ return resource.getString("switchToLocalControl"); } catch(Exception e){ return "!switchToLocalControl!"; }
	}

	@Override
	public String installationFile() {
		try{ return resource.getString("Installation_file"); } catch(Exception e){ return "!Installation_file!"; }
	}

	@Override
	public String jointsVerified() {
		try{ return resource.getString("jointsVerified"); } catch(Exception e){ return "!jointsVerified!"; }
	}

	@Override
	public String moveAndVerifyTheJoints() {
		try{ return resource.getString("moveAndVerifyTheJoints"); } catch(Exception e){ return "!moveAndVerifyTheJoints!"; }
	}

	@Override
	public String jumpToTcpTab() {
		try{ return resource.getString("jumpToTcpTab"); } catch(Exception e){ return "!jumpToTcpTab!"; }
	}

	@Override
	public String restartController() {
		// The key is upper case with underscores, unlike the method name.
		try{ return resource.getString("RESTART_CONTROLLER"); } catch(Exception e){ return "!RESTART_CONTROLLER!"; }
	}

	@Override
	public String powerOn() {
		try{ return resource.getString("powerOn"); } catch(Exception e){ return "!powerOn!"; }
	}

	@Override
	public String brakeSystemMessage() {
		try{ return resource.getString("brake_system_message"); } catch(Exception e){ return "!brake_system_message!"; }
	}

	@Override
	public String brakesReleased() {
		try{ return resource.getString("brakesReleased"); } catch(Exception e){ return "!brakesReleased!"; }
	}

	@Override
	public String bootingComplete() {
		try{ return resource.getString("bootingComplete"); } catch(Exception e){ return "!bootingComplete!"; }
	}

	@Override
	public String initializationTitle() {
		try{ return resource.getString("initializationTitle"); } catch(Exception e){ return "!initializationTitle!"; }
	}

	@Override
	public String errorInSafetySettings() {
		try{ return resource.getString("errorInSafetySettings"); } catch(Exception e){ return "!errorInSafetySettings!"; }
	}

	@Override
	public String errorMountingDoesNotMatchAccelerometerData() {
		try{ return resource.getString("errorMountingDoesNotMatchAccelerometerData"); } catch(Exception e){ return "!errorMountingDoesNotMatchAccelerometerData!"; }
	}

	@Override
	public String requiresRestartOfSafety(String imagePath) {
		// Substitutes the image path into the safety-restart text. A failed lookup and a failed
		// replacement both produce the same fallback string.
		try{ String res = resource.getString("requiresRestartOfSafety");
			 res = res.replaceAll("\\{imagePath\\:String\\}", ""+ imagePath);
			 return res;
		} catch(Exception e){ return "!requiresRestartOfSafety!"; }
	}

	@Override
	public String theRobotCannotProceedWithNormalOperation() {
		// The key keeps a trailing underscore, which the fallback text repeats.
		try{ return resource.getString("The_Robot_Cannot_Proceed_with_Normal_Operation_"); } catch(Exception e){ return "!The_Robot_Cannot_Proceed_with_Normal_Operation_!"; }
	}	

	@Override
	public String safeBrakeFailureCannotPowerOn(String imagePath) {
		// Substitution works the same way as in the other image-path messages; the fallback is
		// "!safeBrakeFailureCannotPowerOn!".
		try{ String res = resource.getString("safeBrakeFailureCannotPowerOn");
			 res = res.replaceAll("\\{imagePath\\:String\\}", ""+ imagePath);
			 return res;
		} catch(Exception e){ return "!safeBrakeFailureCannotPowerOn!"; }
	}

	@Override
	public String simulationMode() {
		try{ return resource.getString("simulationMode"); } catch(Exception e){ return "!simulationMode!"; }
	}

	@Override
	public String warningStayClearOfRobotWhenStarting() {
		try{ return resource.getString("warningStayClearOfRobotWhenStarting"); } catch(Exception e){ return "!warningStayClearOfRobotWhenStarting!"; }
	}

	@Override
	public String verifyInstallationAndPayload() {
		try{ return resource.getString("verifyInstallationAndPayload"); } catch(Exception e){ return "!verifyInstallationAndPayload!"; }
	}

	@Override
	public String jointsVerification() {
		try{ return resource.getString("jointsVerification"); } catch(Exception e){ return "!jointsVerification!"; }
	}

	@Override
	public String paused() {
		try{ return resource.getString("paused"); } catch(Exception e){ return "!paused!"; }
	}

	@Override
	public String zeroJoints() {
		try{ return resource.getString("zeroJoints"); } catch(Exception e){ return "!zeroJoints!"; }
	}

	@Override
	public String initializeRobotTitle() {
		// Looked up under "INITIALIZE_ROBOT_TITLE", which is a different key from the
		// "INITIALIZE_robot" read by initializeRobot.
		try{ return resource.getString("INITIALIZE_ROBOT_TITLE"); } catch(Exception e){ return "!INITIALIZE_ROBOT_TITLE!"; }
	}

	@Override
	public String Robot() {
		try{ return resource.getString("Robot"); } catch(Exception e){ return "!Robot!"; }
	}

	@Override
	public String No() {
		try{ return resource.getString("No"); } catch(Exception e){ return "!No!"; }
	}

	@Override
	public String START() {
		try{ return resource.getString("START"); } catch(Exception e){ return "!START!"; }
	}

	@Override
	public String jointZeroing() {
		try{ return resource.getString("jointZeroing"); } catch(Exception e){ return "!jointZeroing!"; }
	}

	@Override
	public String ON() {
		try{ return resource.getString("ON"); } catch(Exception e){ return "!ON!"; }
	}

	@Override
	public String OK() {
		try{ return resource.getString("OK"); } catch(Exception e){ return "!OK!"; }
	}

	@Override
	public String OFF() {
		try{ return resource.getString("OFF"); } catch(Exception e){ return "!OFF!"; }
	}

	@Override
	public String requiresReleaseOfEstop(String imagePath) {
		try{ String res = resource.getString("requiresReleaseOfEstop");
			 // Substitutes the image path into the emergency-stop release text.
			 res = res.replaceAll("\\{imagePath\\:String\\}", ""+ imagePath);
			 return res;
		} catch(Exception e){ return "!requiresReleaseOfEstop!"; }
	}


	@Override
	public String unlockProtectiveStop() {
		try{ return resource.getString("UNLOCK_PROTECTIVE_STOP"); } catch(Exception e){ return "!UNLOCK_PROTECTIVE_STOP!"; }
	}

	
	@Override
	public String requiresRobotInitialization(String imagePath) {
		// Substitutes the image path into the initialization-required text, with the same regex
		// replacement and fallback behaviour.
		try{ String res = resource.getString("requiresRobotInitialization");
			 res = res.replaceAll("\\{imagePath\\:String\\}", ""+ imagePath);
			 return res;
		} catch(Exception e){ return "!requiresRobotInitialization!"; }
	}


	@Override
	public String brakeFailureInfo() {
		try{ return resource.getString("brakeFailureInfo"); } catch(Exception e){ return "!brakeFailureInfo!"; }
	}

	@Override
	public String powerOnFirst() {
		try{ return resource.getString("powerOnFirst"); } catch(Exception e){ return "!powerOnFirst!"; }
	}

	@Override
	public String robotIdle() {
		try{ return resource.getString("robotIdle"); } catch(Exception e){ return "!robotIdle!"; }
	}

	@Override
	public String scanQrCode() {
		// Reads the snake_case key "scan_qr_code".
		try{ return resource.getString("scan_qr_code"); } catch(Exception e){ return "!scan_qr_code!"; }
	}

	@Override
	public String startController() {
		try{ return resource.getString("START_CONTROLLER"); } catch(Exception e){ return "!START_CONTROLLER!"; }
	}

	@Override
	public String brakeSystemSuggestion() {
		try{ return resource.getString("brake_system_suggestion"); } catch(Exception e){ return "!brake_system_suggestion!"; }
	}
	@Override
	public String jumpToMountingTab() {
		try{ return resource.getString("jumpToMountingTab"); } catch(Exception e){ return "!jumpToMountingTab!"; }
	}

	@Override
	public String initializeExplanation() {
		try{ return resource.getString("INITIALIZE_EXPLANATION"); } catch(Exception e){ return "!INITIALIZE_EXPLANATION!"; }
	}

	@Override
	public String criticalBrakeSystemError() {
		try{ return resource.getString("critical_brake_system_error"); } catch(Exception e){ return "!critical_brake_system_error!"; }
	}

	@Override
	public String freedrive() {
		try{ return resource.getString("freedrive"); } catch(Exception e){ return "!freedrive!"; }
	}

	@Override
	public String confirmJointZeroing() {
		try{ return resource.getString("confirmJointZeroing"); } catch(Exception e){ return "!confirmJointZeroing!"; }
	}

	@Override
	public String localControlRequiredToRecover() {
		try{ return resource.getString("localControlRequiredToRecover"); } catch(Exception e){ return "!localControlRequiredToRecover!"; }
	}

	@Override
	@Deprecated
	public String get( String key ) {
		// Generic lookup by any key, with the fallback built from the key itself. A null key makes
		// getString throw NullPointerException, which is caught, so the call returns "!null!".
		try{ return resource.getString(key); } catch(Exception e){ return "!" + key + "!"; }
	}
	
	@Override
	public boolean contains( String key ) {
		// No try/catch here, unlike the accessors. ResourceBundle.containsKey throws
		// NullPointerException for a null key, and that exception reaches the caller. It also
		// reports keys found in the bundle's parent chain.
		return resource.containsKey( key );
	}

	@Override
	public Iterable<String> getKeys() {
		// ResourceBundle.getKeys enumerates the keys of this bundle and its parents. Passing that
		// enumeration to IterableEnumerationWrapper gives the Iterable return type the interface
		// requires.
		return new IterableEnumerationWrapper<String>( resource.getKeys() );
	}
	
	public TextResource getDefaultLocale() {
		// Returns a new instance on every call. Each one wraps the root bundle loaded by the
		// constructor rather than loading it again, and answers all lookups in the root language
		// whatever locale this instance uses.
		return new TextResourceImpl( defaultResource );
	}
}
